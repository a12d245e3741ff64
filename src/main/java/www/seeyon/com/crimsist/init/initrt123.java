/*
 * Loads external-link plug-in configuration from the outterLink/ext folder under the JSP root,
 * then builds the default menu. Returns false if either step throws.
 */
package www.seeyon.com.crimsist.init;

import java.io.File;

import net.btdz.oa.outterLink.Link_SystemInit;
import net.btdz.oa.outterLink.OutterLinkConfigUtil;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.oainitManager;

public class initrt123 implements IOAInit {
	
	public boolean doinit() {
		try {
			String file_path = oainitManager.getInstance().getOaInfo().getJSPRootPath();
			String separator = File.separator;
			// The root path is joined without adding a separator, so it must end in one. For
			// example, /app/jsp/ gives /app/jsp/outterLink/ext/.
			String LinkUrl = file_path+"outterLink"+separator+"ext"+separator;
			
			OutterLinkConfigUtil.init_plugIn(LinkUrl);
			
			Link_SystemInit.initNormalMenu();
			
			TOutMsg.outSystem("初始化关联系统成功!");
		} catch (Exception ex) {
			TOutMsg.outSystem("初始化关联系统失败!");
			return false;
		}
		return true;
	}
	
	
	
}

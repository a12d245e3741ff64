/*
 * Initialises plugins from the plugin JSP root path, but only when proch() returns L, Z or M in
 * either case. getPlugInManager is called every time and its result is discarded. Any exception is
 * logged and gives false.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.plugIn.PlugInConfigUtil;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.oainitManager;

/**
 * 初始化插件
 * 
 *
 */
public class inithi8851 implements IOAInit {

	/* (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {

		try{

			String plugInPath = oainitManager.getInstance().getOaInfo().getPlugInJSPRootPath();
			String ftemp = crimsistN.getInstance().proch();
			oainitManager.getPlugInManager();
			if (ftemp.equalsIgnoreCase("L") || ftemp.equalsIgnoreCase("Z")
					|| ftemp.equalsIgnoreCase("M")) {
				PlugInConfigUtil.init_plugIn(plugInPath);	
			}
			
		} catch ( Exception ex ) {
			TOutMsg.outErr(ex);
			return false;
		}
		return true;
	}

}

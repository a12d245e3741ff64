/*
 * Initialises the person-selection manager created by TSelectPersonMgr.newInstance(null). On any
 * exception it prints the stack trace and a failure message, then returns false.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.common.HtmlFrameWork.SelectPersonHtml.TSelectPersonMgr;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 初始化选人类
 *
 */
 
public class initgt388 implements IOAInit {

	/*
	 *  (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {
		try {
			TSelectPersonMgr.newInstance(null).init();
			
			TOutMsg.outSystem("选人界面初始化成功!");
			
			return true;
		} catch ( Exception ex ) {
			ex.printStackTrace();
			
			TOutMsg.outSystem("选人界面初始化失败!");
			return false;
		}
	}

}

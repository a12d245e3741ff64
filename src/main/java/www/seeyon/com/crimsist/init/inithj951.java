/*
 * Loads post data through OcupationFinder.init. It prints a success message and returns true, or
 * prints a failure message and returns false on any exception.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.system.OcupationFinder;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 初始化岗位信息
 *
 */
public class inithj951 implements IOAInit {

	/* (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {
		try {
			OcupationFinder.init();
			
			TOutMsg.outSystem("岗位信息装载完毕!");
			
			return true;
		} catch ( Exception ex ) {
			TOutMsg.outSystem("初始化岗位信息失败!");
			
			return false;
		}
	}

}

/*
 * Loads position level data through OTypeFinder.init. It prints a success message and returns
 * true, or prints a failure message and returns false on any exception.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.system.OTypeFinder;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 装载职务信息及其层次的数据
 *
 */
public class initggi123  implements IOAInit {

	public boolean doinit() {
		try {
			OTypeFinder.init();
			
			TOutMsg.outSystem("职务级别信息装载完毕!");
			
			return true;
		} catch ( Exception ex ) {
			TOutMsg.outSystem("初始化职务级别信息失败!");
			
			return false;
		}
	}

}

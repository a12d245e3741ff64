/*
 * Reads the document manager id through Standard and returns false if the read throws.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.common.Standard;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 文档管理员信息的装载
 */

public class inityjk541 implements IOAInit {
	public boolean doinit() {
		try {
			// Success prints no message; only failure is reported.
			Standard.readDocManager_id();
		} catch (Exception ex) {
			TOutMsg.outSystem("初始化文档管理员信息失败!");
			return false;
		}
		return true;
	}
}

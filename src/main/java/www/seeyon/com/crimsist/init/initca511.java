/*
 * Initialises the person document cache manager at startup; any exception is swallowed, so doinit
 * always returns true and never blocks later initialisers.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.documents.doccachemanager.TDocumentPersonCacheManager;

import www.seeyon.com.crimsist.IOAInit;

/**
 * 初始化文档Manager接口
 * 
 *
 */
public class initca511  implements IOAInit {

	
	/* (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {
		try {
			TDocumentPersonCacheManager docCacheMgr = TDocumentPersonCacheManager.getPersonCancheManager();
			
			docCacheMgr.init();
			
		} catch (Exception ex ) {
			// 若出问题,与Servlet的初始化无关
		}
		return true;
	}

	

}

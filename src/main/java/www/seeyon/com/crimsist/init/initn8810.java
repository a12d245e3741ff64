/*
 * Initializes the SMS provider manager and registers a provider that writes to system output.
 * Returns false if either step throws.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.sms.TSmsProviderManager;
import net.btdz.oa.sms.TSmsProvider_Systemout;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 短信接口初始化
 */
public class initn8810 implements IOAInit {

  public boolean doinit() {
      try {
          TSmsProviderManager smsMgr = TSmsProviderManager.getManager();
          smsMgr.init();
          // Registration uses the same manager instance that was just initialized.
          smsMgr.regProvider( new TSmsProvider_Systemout());
          TOutMsg.outSystem("初始化短讯接口成功!");
      } catch (Exception e) {
          TOutMsg.outSystem("初始化短讯接口失败!");
          return false;
      }
      return true;
  }

}

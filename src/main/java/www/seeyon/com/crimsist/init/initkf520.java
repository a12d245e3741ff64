/*
 * Loads system right data through SystemRightFinder and returns false if loading throws.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.system.SystemRightFinder;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 系统权限信息的装载
 */

public class initkf520 implements IOAInit {
  public boolean doinit() {
    try {
      SystemRightFinder.init();
      TOutMsg.outSystem("系统权限信息装载完毕！！");
    } catch (Exception ex) {
      // The exception itself is dropped; only this message is printed.
      TOutMsg.outSystem("初始化系统权限信息失败!");
      return false;
    }
    return true;
  }
}

/*
 * Loads function structure data and then function-right relation data. One message covers both
 * steps.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.system.Fun_right_relationFinder;
import net.btdz.oa.system.Fun_structureFinder;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 系统结构信息的装载
 */

public class initu5911 implements IOAInit {
  public boolean doinit() {
    try {
      //fun_structure的信息装载
      Fun_structureFinder.init();
      
      //fun_right_relation的信息装载
      Fun_right_relationFinder.init();
      // If the structure load throws, the relation load is skipped and false is returned.
      TOutMsg.outSystem("系统结构关系信息装载完毕！！");
    } catch (Exception ex) {
      TOutMsg.outSystem("初始化系统结构关系信息失败!");
      return false;
    }
    return true;
  }
}

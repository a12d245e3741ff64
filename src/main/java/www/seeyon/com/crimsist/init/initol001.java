/*
 * Loads department data through DepartmentFinder, printing success or failure, and returns false
 * when loading throws.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.system.DepartmentFinder;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;

/**
 * 部门信息的装载
 */

public class initol001 implements IOAInit {
  public boolean doinit() {
    try {
      DepartmentFinder.init();
      TOutMsg.outSystem("部门信息装载完毕！！");
    } catch (Exception ex) {
      TOutMsg.outSystem("初始化部门信息失败!");
      return false;
    }
    return true;
  }
}

package net.btdz.oa.common;

import www.seeyon.com.crimsist.IConnectionCreater;

/**
 * OA 宿主程序连接提供者接口的替身(stand-in for the OA host): 即项目自己的 IConnectionCreater.
 */
public interface IOAConnectionProvider extends IConnectionCreater {
}

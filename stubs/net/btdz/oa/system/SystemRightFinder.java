package net.btdz.oa.system;

/** OA 宿主程序 SystemRightFinder 的替身(stand-in for the OA host): 系统权限缓存的装载, 没有读取它的代码, 所以不装载任何东西. */
public class SystemRightFinder {
    public static void init() {
    }
}

package net.btdz.oa.system;

/** OA 宿主程序 Fun_structureFinder 的替身(stand-in for the OA host): 功能结构缓存的装载, 没有读取它的代码, 所以不装载任何东西. */
public class Fun_structureFinder {
    public static void init() {
    }
}

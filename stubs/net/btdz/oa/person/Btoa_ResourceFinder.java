package net.btdz.oa.person;

/** OA 宿主程序 Btoa_ResourceFinder 的替身(stand-in for the OA host): 公共资源缓存的装载, 没有读取它的代码, 所以不装载任何东西. */
public class Btoa_ResourceFinder {
    public static void init() {
    }
}

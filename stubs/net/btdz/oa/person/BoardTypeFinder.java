package net.btdz.oa.person;

/** OA 宿主程序 BoardTypeFinder 的替身(stand-in for the OA host): 讨论区版块缓存的装载, 没有读取它的代码, 所以不装载任何东西. */
public class BoardTypeFinder {
    public static void init() {
    }
}

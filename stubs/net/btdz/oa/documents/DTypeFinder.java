package net.btdz.oa.documents;

/** OA 宿主程序 DTypeFinder 的替身(stand-in for the OA host): 协同公文格式缓存的装载, 没有读取它的代码, 所以不装载任何东西. */
public class DTypeFinder {
    public static void init() {
    }
}

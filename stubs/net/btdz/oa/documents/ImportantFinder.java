package net.btdz.oa.documents;

/** OA 宿主程序 ImportantFinder 的替身(stand-in for the OA host): 文档重要程度缓存的装载, 没有读取它的代码, 所以不装载任何东西. */
public class ImportantFinder {
    public static void init() {
    }
}

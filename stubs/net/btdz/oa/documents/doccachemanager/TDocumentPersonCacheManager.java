package net.btdz.oa.documents.doccachemanager;

/** OA 宿主程序 TDocumentPersonCacheManager 的替身(stand-in for the OA host): 文档人员缓存, 没有读取它的代码, 所以不装载任何东西. */
public class TDocumentPersonCacheManager {
    private static final TDocumentPersonCacheManager fInstance = new TDocumentPersonCacheManager();

    public static TDocumentPersonCacheManager getPersonCancheManager() {
        return fInstance;
    }

    public void init() {
    }
}

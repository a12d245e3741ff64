package net.btdz.oa.outterLink;

/** OA 宿主程序 OutterLinkConfigUtil 的替身(stand-in for the OA host): 关联系统的配置属于宿主的页面, 这里没有要做的. */
public class OutterLinkConfigUtil {
    public static void init_plugIn(String aPath) {
    }
}

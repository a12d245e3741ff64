package net.btdz.oa.outterLink;

/** OA 宿主程序 Link_SystemInit 的替身(stand-in for the OA host): 关联系统菜单属于宿主的页面, 这里没有要做的. */
public class Link_SystemInit {
    public static void initNormalMenu() {
    }
}

package net.btdz.oa.plugIn;

/** OA 宿主程序 PlugInConfigUtil 的替身(stand-in for the OA host): 插件页面的配置属于宿主的页面, 这里没有要做的. */
public class PlugInConfigUtil {
    public static void init_plugIn(String aPlugInPath) {
    }
}

package net.btdz.oa.tools;

/**
 * OA 宿主程序 OAAppInfo 的替身(stand-in for the OA host): OA 的各个路径, 由宿主设置.
 */

import java.io.File;
import java.net.InetAddress;

import www.seeyon.com.crimsist.IOAInfo;

public class OAAppInfo implements IOAInfo {
    private static OAAppInfo instance = new OAAppInfo();

    public static OAAppInfo getInstance() {
        return instance;
    }

    private String jspRootPath = "";
    private String userConfigPath = "";
    private String installPath = "";
    private String uploadPath = "";

    /**
     * 由 WEB-INF 的路径得出 JSP 根目录 (WEB-INF 的上一级)
     */
    public void init(String aWebInfPath) {
        jspRootPath = new File(aWebInfPath).getAbsoluteFile().getParent() + File.separator;
    }

    /**
     * 开发机用: 直接给出 JSP 根目录与用户配置目录
     */
    public void initDev(String aJSPRootPath, String aUserConfigPath) {
        jspRootPath = aJSPRootPath;
        userConfigPath = aUserConfigPath;
    }

    public void setInstallPath(String aPath) {
        installPath = aPath;
    }

    public void setUploadPath(String aPath) {
        uploadPath = aPath;
    }

    public String getInstallPath() {
        return installPath;
    }

    public String getJSPRootPath() {
        return jspRootPath;
    }

    /**
     * 插件的 JSP 目录: JSP 根目录下的 plugIn
     */
    public String getPlugInJSPRootPath() {
        return jspRootPath + "plugIn" + File.separator;
    }

    public String getUserConfigPath() {
        return userConfigPath;
    }

    /**
     * 本机的主机名
     */
    public String getDefaultServerIp() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            return "";
        }
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getOAPort() {
        return "";
    }

    public String getProtectShowName() {
        return "";
    }

    public String getProtectVerName() {
        return "";
    }
}

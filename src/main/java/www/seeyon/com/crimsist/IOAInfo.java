/*
 * Declares the source of installation and JSP paths, user config and upload locations, server IP,
 * port and protection names. It is filled either by init from a WEB-INF path or by initDev from
 * explicit paths.
 */
package www.seeyon.com.crimsist;

public interface IOAInfo {
    /**
     *
     * @param aWebInfPath String 注意,传入的路径大小写必须正确.
     */
    void init(final String aWebInfPath);
    /**
     * 初始化开发机专用的路径,这是开发仔专用方法.
     */
    void initDev(String aClassPath,String aOAWebPath);
    public String getInstallPath();
    public String getJSPRootPath();
    public String getPlugInJSPRootPath();
    public String getUserConfigPath();
    public String getDefaultServerIp();
    public String getUploadPath();
    public String getOAPort();
    public String getProtectShowName();
    public String getProtectVerName();
}

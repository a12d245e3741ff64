/*
 * Registers a plug-in subclass with the plug-in manager using a key file, then hands control to
 * onInit. init takes a package segment from the concrete class name and reads the file <JSP
 * root>/<segment>/<segment>.key. It registers those bytes with the manager, looks up the resulting
 * plug-in record and calls onInit. unInit deregisters by plug-in ID and then calls onUninit.
 * getPlugName and getPluginID read the record found during init, so they work only after init has
 * found one.
 */
package www.seeyon.com.crimsist.out;

import java.io.File;

import www.seeyon.com.crimsist.IOAInfo;
import www.seeyon.com.crimsist.IPlugIn;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.oainitManager;

public abstract class TBaseOAPlugIn {
    protected IPlugIn fPlugInInfo; //指向所属的插件信息对象
    private static final String PLUGIN_PACKAGE_PREFIX = "net.btdz.oa.ext.";
    private IPluginLoader pluginLoader; //插件加载助手类

    /**
     * 此函数用于获取插件的包路径名称
     * @return String
     */
    private String getPluginPackageName() {
        // Example: for net.btdz.oa.ext.mail.TMailPlugin, removing the prefix leaves
        // mail.TMailPlugin, and the text before the first dot gives mail. A class outside the
        // prefix, or one directly under it with no further dot, gives the empty string.
        String result = "";
        String ftemp = this.getClass().getName();
        //去掉固定的包名前缀
        if (!ftemp.startsWith(PLUGIN_PACKAGE_PREFIX)) {
            return result;
        }
        ftemp = ftemp.substring(PLUGIN_PACKAGE_PREFIX.length());
        int fpos = ftemp.indexOf(".");
        if (fpos > 0) {
            result = ftemp.substring(0, fpos);
        }
        return result;
    }

    public IPluginLoader getInstance() {
        return pluginLoader;
    }

    /**
     * Platform separator placed between the package folder and the key file name.
     */
    private String fileSeparator = java.io.File.separator;
    private static final String KEY_FILE_SUFFIX = ".key";

    /**
     * 初始化子类
     * @param aOaInfo IOAInfo
     * @return boolean
     */
    public boolean init(IOAInfo aOaInfo) { //装载插件时用来初始化
        // Every early return below leaves fstate at the loading value, and so does an exception.
        // Only the result of onInit moves fstate to ready or error.
        fstate = IPlugIn.C_iState_Loadding; //开始加载
        try {
            String fKeyfileName = this.getPluginPackageName();
            // Example: with JSP root /plugins/ and segment mail, this builds
            // /plugins/mail/mail.key. The root therefore has to end with a separator.
            fKeyfileName = aOaInfo.getPlugInJSPRootPath() + fKeyfileName
                           + this.fileSeparator + fKeyfileName + KEY_FILE_SUFFIX;
            File fkeyFile = new File(fKeyfileName);
            if (!fkeyFile.exists()) {
                TOutMsg.outSystem("插件的配置文件 '" + fKeyfileName
									+ "' 不存在!");
                return false;
            }
            byte[] fbyte = oainitManager.getInstance().readFile(fKeyfileName);
            // A key file that is null or empty stops loading here.
            if ( (fbyte == null) || (fbyte.length <= 0)) {
				TOutMsg.outSystem("插件管理器未装载!");
                return false;
            }
            if (oainitManager.getPlugInManager() == null) {
                TOutMsg.outSystem("插件管理器未装载!");
                return false;
            }
            long fid = oainitManager.getPlugInManager().regPlugin(fbyte, this);
            // A negative ID from regPlugin means the registration was refused.
            if (fid < 0) {
                return false;
            }
            fPlugInInfo = oainitManager.getPlugInManager().findPluginByID(fid);
            fPlugInInfo = oainitManager.getPlugInManager().findPluginByID(getPluginID());
            if (fPlugInInfo == null) {
				TOutMsg.outSystem("指定的插件注册信息未找到！");
                return false;
            }
            TOutMsg.outSystem(getPlugName() + " 装载中...");
            boolean fflage = onInit(aOaInfo); //初始化
            if (fflage) {
                fstate = IPlugIn.C_iState_Ready; //已经加载
            }
            else {
                fstate = IPlugIn.C_iState_Err; //加载失败
            }
            return fflage;
        }catch (Exception ex) {
            ex.printStackTrace();
			TOutMsg.outSystem("装载插件失败! ex=" + ex.getMessage());
        }
        return false;
    }
    public void unInit(IOAInfo aOaInfo) {
            // Does nothing when the manager is absent or init never found a record, so onUninit
            // runs only after a successful registration.
            if ((oainitManager.getPlugInManager() == null) || (fPlugInInfo == null)) {
                return;
            }
            oainitManager.getPlugInManager().unRegPlugin(getPluginID());
        onUninit(aOaInfo);
    }
    protected abstract boolean onInit(IOAInfo aOaInfo); //装载插件时用来初始化
    protected abstract void onUninit(IOAInfo aOaInfo); //卸载插件时调用

    public String getPlugName() {
        return fPlugInInfo.getPlugName();
    }

    public long getPluginID() {  //插件ID号
        return fPlugInInfo.getPluginID();
    }

    /**
     * Starts as not loaded. It is protected, so subclasses can change it as well as init.
     */
    protected int fstate = IPlugIn.C_iState_NotLoad;
    /**
     * Last error code; in this class only setLastErr assigns it.
     */
    protected int fErrCode;
    public int getState() {
        return fstate;
    }
    public int getLastErr() {
        return fErrCode;
    }
    public void setLastErr(int aErrCode) {
        fErrCode = aErrCode;
    }
}

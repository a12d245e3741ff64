package www.seeyon.com.crimsist.out;

import www.seeyon.com.crimsist.IOAInfo;

/**
 * <p><strong>插件的辅助类 </strong></p>
 * <p>此辅助类的作用：为了给插件管理界面提供必要的数据</p>
 */
public interface IPluginLoader {
    /**
     * @return int 返回 fstate,当前的状态
     */
    public int getState();
    /**
     * @return int 返回 fErrCode,最后一次错误代码
     */
    public int getLastErr();
    /**
     *
     * @param aOaInfo IOAInfo
     * @return boolean
     */
    public boolean init(IOAInfo aOaInfo);
    /**
     * Counterpart of init, given the same kind of IOAInfo when the plugin is unloaded.
     */
    public void unInit(IOAInfo aOaInfo);
}

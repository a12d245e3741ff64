package www.seeyon.com.crimsist;

/**
 * The long returned by regPlugin is the ID that unRegPlugin and findPluginByID take.
 */
public interface IPluginManager {
  /**
   * 注册插件
   *
   * @param aPlugInBytes byte[]
   * @param aParam1 Object 正在申请插件的对象.
   * @return long
   */
  long regPlugin(byte[] aPlugInBytes,Object aParam1);
  /**
   * 删除插件
   *
   * @param aPlugInID long
   * @return boolean
   */
  boolean unRegPlugin(long aPlugInID);
  /**
   * 根据ID查找插件
   *
   * @param aPlugInID long
   * @return IPlugIn
   */
  IPlugIn findPluginByID(long aPlugInID);
}

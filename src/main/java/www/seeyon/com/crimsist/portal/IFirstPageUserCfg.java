/*
 * Describes the layout resolved for one user, read as four corner areas or by a show-area name.
 */
package www.seeyon.com.crimsist.portal;

public interface IFirstPageUserCfg {
  public int getUserID();// 该模板对应的用户id,如果为系统模板,则为-1

  public IPageAreaCfg[] getLeftTopPageArea();// 上门户配置区域

  public IPageAreaCfg[] getrightTopPageArea();// 上门户配置区域

  public IPageAreaCfg[] getleftBootomPageArea();// 下左

  public IPageAreaCfg[] getrightBootomPageArea();// 下右

  /**
   * Returns the area configurations stored under the given show-area name.
   */
  public IPageAreaCfg[] getAreaCfgByArea(String showarea);
}

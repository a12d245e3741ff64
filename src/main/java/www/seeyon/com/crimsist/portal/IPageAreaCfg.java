/*
 * One portlet placement in a layout: key, order number, show area, the stored config text and its
 * parsed data node, and flags for default use and user customisation.
 */
package www.seeyon.com.crimsist.portal;

import org.w3c.dom.Node;

/**
 * 某一特定门户上的模板配置
 * 
 * 
 */
public interface IPageAreaCfg {
  public int getid();// 主键

  public int getxh();// 顺序号码

  /**
   * True marks a configuration used by default, false one that is not used.
   */
  public boolean getisDefault();// true 默认使用, false:不使用这个配置

  public boolean getAllowusercfg();// 是否允许用户配置该门户

  public String getPageAreaName();

  public void setxh(int value);

  public void setPageAreaName(String value);

  public void setAllowusercfg(boolean value);

  // 配置信息. db....存储的格式..
  public String getConfigInfo();

  public void setConfigInfo(String info);

  public void setShowarea(String value);

  public String getShowarea();

  /**
   * Parsed data node taken from the stored config text.
   */
  public Node getCfgDatanode();

  public void setCfgDatanode(Node value);

  // 用于定位使用的..
  public void setKeyName(String value);

  public String getKeyName();

}

/*
 * Contract for one home-page portlet: it is set up from a web request and session, told its area,
 * page type and tab order, and writes itself as XML.
 */
package www.seeyon.com.crimsist.portal;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

/**
 * 首页门户区域 一个门户
 */
public interface IPortaletPageArea {

  /**
   * Returns false when setup from the request fails, with the reason available from getLastErr.
   */
  public boolean initByWeb(HttpServletRequest req);

  public String getLastErr();

  /**
   * Writes this portlet's XML to the given writer.
   */
  public void toXML(PrintWriter pw);

  // 不要是数字...
  public String getName();

  // 描述
  public String getDescription();

  // 配置..
  public void setCfg(Node value);

  public boolean companyPortalet();// 是否允许 企业门户配置

  public boolean personPortalet();// 是否允许 个人门户配置

  public boolean hasExtSetup();

  public String getShowName();

  public String getIcon();

  public String getSetupUrl();

  // 获取到配置..
  public String getCfg();

  public void setSession(HttpServletRequest req);

  public void setArea(int va);

  public void setPageType(int va);

  public void setTabXh(int va);
}

/*
 * A page chosen per user, with a name and a URL.
 */
package www.seeyon.com.crimsist.portal;

/**
 * 某个特定的页面
 */
public interface IPortalPage {
  public String getPageName();
  public boolean useThisPage(int userid) ;
  public String getURL(int userid);
}

/*
 * Base page with an empty name that never claims a user and gives an empty URL; subclasses set
 * fPageName and override these methods.
 */
package www.seeyon.com.crimsist.portal;

public class TBasePortalPage implements IPortalPage {
  public String getPageName() {
    return fPageName;
  }

  protected String fPageName = "";

  public boolean useThisPage(int userid) {
    return false;
  }

  public String getURL(int userid) {
    return "";
  }
}

/*
 * Abstract portlet base that holds the description, display name, icon and setup URL, and supplies
 * defaults: no extended setup, no stored config, and use in both company and personal portals.
 */
package www.seeyon.com.crimsist.portal;

import org.w3c.dom.Node;

public abstract class TBasePortaletPageArea implements IPortaletPageArea {
   protected String fDescription;
   protected String fShowName;
   protected String fIcon;
   protected String fSetupUrl;
  public String getDescription() {
    return fDescription;
  }
  public boolean hasExtSetup()
  {
    return false;
  }
  public String getShowName() {
    return fShowName;
  }

  public String getIcon() {
    return fIcon;
  }
  public String getSetupUrl() {
    return fSetupUrl;
  }
  /**
   * Ignores the config node, which matches getCfg returning null.
   */
  public void setCfg(Node value){
   
  }
  public String getCfg() {
    return null;
  }
  public boolean companyPortalet()
  {
    return true;
  }

  public boolean personPortalet()
  {
    return true;
  }
}

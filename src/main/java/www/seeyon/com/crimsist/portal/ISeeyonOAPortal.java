/*
 * Gives the system and personal portal URLs for a user.
 */
package www.seeyon.com.crimsist.portal;

public interface ISeeyonOAPortal {
  public String getSystemPortalURL(int userid);

  public String getPersonPortalURL(int userid);
}

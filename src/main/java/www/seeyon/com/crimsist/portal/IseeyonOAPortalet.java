/*
 * Declares no members and serves only as a type marker.
 */
package www.seeyon.com.crimsist.portal;

public interface IseeyonOAPortalet {
}

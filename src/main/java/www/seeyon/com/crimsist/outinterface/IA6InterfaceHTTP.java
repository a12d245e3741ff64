package www.seeyon.com.crimsist.outinterface;

import javax.servlet.http.HttpServletRequest;

/**
 * Entry point that hands an HTTP request to a registered call.
 */
public interface IA6InterfaceHTTP {
    /**
     *
     * @param aPerid int
     * @param aReq HttpServletRequest
     * @return String
     */
    public String doHttpReq(int aPerid, HttpServletRequest aReq);
}

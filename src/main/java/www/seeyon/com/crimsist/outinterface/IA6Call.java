/*
 * Named command that takes a person ID and the HTTP request and returns its reply as a string.
 */
package www.seeyon.com.crimsist.outinterface;

import javax.servlet.http.HttpServletRequest;

public interface  IA6Call {
    public String doCall(int aPerid,HttpServletRequest aReq);
    public String getCallName();
}

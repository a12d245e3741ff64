/*
 * Mutable holder passed to ICheckLoginEventBase.checkLoginEvent. It carries the request, the
 * submitted credentials and the client IP, plus errMsg for a handler to report a failure reason.
 */
package www.seeyon.com.crimsist.out;

import javax.servlet.http.HttpServletRequest;

public class TCheckLoginEventParamBase {
    public HttpServletRequest request;
    public String userName;
    public String userPass;
    public String userIP;
    public String errMsg; //错误信息
    public TCheckLoginEventParamBase() {
        super();
    }
}

/*
 * Sends an HTTP request to the command named by its cmdName parameter, using the shared
 * A6Interface registry from TStaticInit. A missing parameter, or a name that is not registered,
 * throws RuntimeException. Otherwise the command's reply is returned unchanged.
 */
package www.seeyon.com.crimsist.outinterface;

import javax.servlet.http.HttpServletRequest;

import www.seeyon.com.crimsist.common.TStaticInit;

public class TA6InterfaceHTTP implements IA6InterfaceHTTP {
    public TA6InterfaceHTTP() {
        super();
    }
    @Override
        public String doHttpReq(int aPerid, HttpServletRequest aReq) {
        IA6Interface finf = (IA6Interface)TStaticInit.getInstance("A6Interface");
        String fCmdName = aReq.getParameter("cmdName");
                if (fCmdName == null) {
                    throw (new RuntimeException("没有传入命令名!"));
                }
                IA6Call fcall = finf.getCall(fCmdName);
                if (fcall == null) {
                    throw (new RuntimeException("传入命令没有指定对象! name=" + fCmdName));
                }
                return fcall.doCall(aPerid,aReq);
    }
}

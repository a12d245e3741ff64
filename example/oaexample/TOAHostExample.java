/*
 * Starts the OA core against a directory on disk, then serves three servlets on the loopback
 * address through embedded Jetty. main first fills the shared OAAppInfo singleton with paths under
 * the home directory and runs the init steps through oainitManager, and only then builds the
 * server, so no servlet runs before the core is set up. /login passes the request straight to the
 * crimsistN core. /a6 and /portal go through TprvCheckedPage, which asks the same core whether the
 * session is logged in and hands the session's user id to the page.
 */
package oaexample;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.btdz.oa.tools.OAAppInfo;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.oainitManager;
import www.seeyon.com.crimsist.outinterface.TA6InterfaceHTTP;
import www.seeyon.com.crimsist.portal.TPortalManager;

/**
 * OA 宿主程序的示例: 用示例 OA 目录 (example/oa/) 启动 OA 核心, 并在 127.0.0.1 上提供用户调用的页面:
 * /login (登录), /a6 (A6精灵接口), /portal (Portalet 查询). 登录以外的页面先检查 Session.
 * 设置: -Doa.home (OA 目录, 默认 example/oa), -Doa.port (端口, 默认 8080)
 */
public class TOAHostExample {
    /**
     * Platform path separator. Every path built in main ends with it, so appending a name always
     * gives a child path.
     */
    private static final String sf = File.separator;

    private static class TprvLogin extends HttpServlet {
        /**
         * The GBK type is set before procb writes, so the login answer is encoded as GBK.
         */
        protected void service(HttpServletRequest aReq, HttpServletResponse aResp) throws IOException {
            aResp.setContentType("text/html; charset=GBK");
            crimsistN.getInstance().procb(aReq, aResp);
        }
    }

    /**
     * 检查 Session 后才执行的页面
     */
    private static abstract class TprvCheckedPage extends HttpServlet {
        protected void service(HttpServletRequest aReq, HttpServletResponse aResp) throws IOException {
            aResp.setContentType("text/xml; charset=GBK");
            // getSession(true) always returns a session, so a first visitor gets a fresh one and
            // then fails the login check instead of meeting a null session.
            HttpSession fsession = aReq.getSession(true);
            try {
                // A false result answers 401 and doPage is not run. Exceptions from the check are
                // wrapped as IOException, the only checked exception service declares.
                if (!crimsistN.getInstance().proci().CheckUserLogin(aReq, aResp, fsession)) {
                    aResp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "请先登录");
                    return;
                }
            } catch (Exception ex) {
                throw new IOException(ex);
            }
            // Read only after a passed check. The attribute is turned into text and parsed, so a
            // stored Integer 2 or a String "2" both give user id 2.
            doPage(Integer.parseInt(fsession.getAttribute("btoa_userId").toString()), aReq, aResp);
        }

        protected abstract void doPage(int aUserId, HttpServletRequest aReq, HttpServletResponse aResp) throws IOException;
    }

    private static class TprvA6 extends TprvCheckedPage {
        protected void doPage(int aUserId, HttpServletRequest aReq, HttpServletResponse aResp) throws IOException {
            // The A6 answer arrives as one whole string and is written under the text/xml GBK type
            // set by the base class.
            aResp.getWriter().write(new TA6InterfaceHTTP().doHttpReq(aUserId, aReq));
        }
    }

    private static class TprvPortal extends TprvCheckedPage {
        protected void doPage(int aUserId, HttpServletRequest aReq, HttpServletResponse aResp) throws IOException {
            // This has to run before getWriter is called, because a servlet response cannot change
            // its charset after the writer is obtained.
            aResp.setContentType("text/xml; charset=UTF-8"); //Portalet 的 XML 声明 UTF-8
            TPortalManager.getInstance().doWetQuery(aReq, aResp);
        }
    }

    public static void main(String[] args) throws Exception {
        // Example: with no -Doa.home and working directory /w on a '/' system, fhome becomes
        // /w/example/oa/ with a trailing separator.
        String fhome = new File(System.getProperty("oa.home", "example" + sf + "oa")).getAbsolutePath() + sf;
        OAAppInfo finfo = OAAppInfo.getInstance();
        finfo.initDev(fhome + "defaultroot" + sf, fhome + "usercfg" + sf);
        finfo.setInstallPath(fhome);
        finfo.setUploadPath(fhome + "upload" + sf);
        // initAll runs every step and only logs failures, so startup continues even if a step
        // fails.
        oainitManager.getInstance().initAll(finfo);

        int fport = Integer.parseInt(System.getProperty("oa.port", "8080"));
        Server fserver = new Server(new InetSocketAddress("127.0.0.1", fport));
        // SESSIONS turns on HttpSession support, which the login and the checked pages depend on.
        ServletContextHandler fcontext = new ServletContextHandler(ServletContextHandler.SESSIONS);
        fcontext.addServlet(new ServletHolder(new TprvLogin()), "/login");
        fcontext.addServlet(new ServletHolder(new TprvA6()), "/a6");
        fcontext.addServlet(new ServletHolder(new TprvPortal()), "/portal");
        fserver.setHandler(fcontext);
        fserver.start();
        System.out.println("OA 示例已启动: http://127.0.0.1:" + fport + "/login");
        // Blocks the main thread until the server stops.
        fserver.join();
    }
}

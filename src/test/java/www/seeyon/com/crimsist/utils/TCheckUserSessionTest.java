/*
 * Tests session management. Users log in through TOASeesionUtils.checkit, are checked with
 * CheckUserLogin and are logged out, with the online count, user list and session list compared
 * throughout. The first tests use the shared manager from crimsistN, which other tests also use,
 * so they compare against counts taken at the start. The later tests build a fresh
 * TCheckUserSession with six known sessions to test kicking, session renewal and a check that runs
 * while a kick is in progress.
 */
package www.seeyon.com.crimsist.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import www.seeyon.com.crimsist.TOATestFixture;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;

/**
 * 作业 6: Session 管理 (TCheckUserSession)
 */
public class TCheckUserSessionTest {
    private static ICheckUserSessionBase sessions() throws Exception {
        // Starts the test fixture, which sets up the environment, before the shared session
        // manager is fetched.
        TOATestFixture.start();
        return crimsistN.getInstance().proci();
    }

    /**
     * 授权之后登录, 返回带着这个 Session 编号的请求
     */
    private static MockHttpServletRequest login(String aUserName) throws Exception {
        MockHttpServletRequest freq = new MockHttpServletRequest();
        // Logs in with password "123456" and a licence callback that always returns 0; the test
        // requires flage 10 on this path.
        assertEquals(10, TOASeesionUtils.checkit(freq, aUserName, "123456", (c, lic) -> 0, 0, null).flage);
        // The request claims the session it has just been given, which is what CheckUserLogin
        // compares against.
        freq.setRequestedSessionId(freq.getSession().getId());
        return freq;
    }

    private static boolean check(MockHttpServletRequest aReq) throws Exception {
        return crimsistN.getInstance().proci().CheckUserLogin(aReq, new MockHttpServletResponse(), aReq.getSession());
    }

    private static void logout(MockHttpServletRequest aReq) throws Exception {
        crimsistN.getInstance().proci().LogoutUser(aReq, aReq.getSession());
    }

    private static int listed(Vector aList, String aUserName) {
        int fresult = 0;
        for (int i = 0; i < aList.size(); i++) {
            // Counts matches instead of stopping at the first one, so a user listed twice gives 2.
            if (((ICheckUserSessionBase.IOnlineUserInfo) aList.get(i)).getUserName().equals(aUserName)) {
                fresult++;
            }
        }
        return fresult;
    }

    private static String query(String aSql) throws Exception {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            ResultSet frs = fcon.createStatement().executeQuery(aSql);
            // Returns the first column of the first row, or null when there are no rows.
            return frs.next() ? frs.getString(1) : null;
        } finally {
            fcon.close();
        }
    }

    @Test
    public void loginCheckAndLogout() throws Exception {
        ICheckUserSessionBase fs = sessions();
        // Counts are taken before the login, because other tests may have left users online on the
        // shared manager.
        int fcount = fs.getOnlineUserCount();
        String flogs = "select count(*) from oa_loginlog where userid=3 and logtype=1 and loginfo like '王五%退出系统%'";
        int fbefore = Integer.parseInt(query(flogs));
        MockHttpServletRequest freq = login("wangwu");
        assertTrue(check(freq));
        assertEquals(fcount + 1, fs.getOnlineUserCount());
        assertEquals(1, listed(fs.getOnlineUsers(), "wangwu"));
        assertTrue(fs.isOnline(3));
        // The newest session is the last element; its id and login name are compared as one
        // string.
        ICheckUserSessionBase.IOnlineSessionInfo finfo = (ICheckUserSessionBase.IOnlineSessionInfo) fs.getSessionList().lastElement();
        assertEquals(freq.getSession().getId() + "wangwu", finfo.getSessionID() + finfo.getLoginName());

        logout(freq);
        assertFalse(check(freq));
        assertFalse(fs.isOnline(3));
        assertEquals(fcount, fs.getOnlineUserCount());
        assertEquals(0, listed(fs.getOnlineUsers(), "wangwu"));
        // Logout must write the logout time into the login record whose id was stored in the
        // session under btoa_logRecordId.
        assertTrue(query("select logouttime from oa_loginrecord where id=" + freq.getSession().getAttribute("btoa_logRecordId")) != null);
        assertEquals("" + (fbefore + 1), query(flogs));
    }

    @Test
    public void secondLoginEndsTheFirstAndTheListsAgree() throws Exception {
        ICheckUserSessionBase fs = sessions();
        int fcount = fs.getOnlineUserCount();
        MockHttpServletRequest ffirst = login("zhangsan");
        MockHttpServletRequest fsecond = login("zhangsan");
        // The second login of the same user makes the first session fail its check.
        assertFalse(check(ffirst));
        assertTrue(check(fsecond));
        // The count, the user list and the session list all grow by exactly one, not two.
        assertEquals(fcount + 1, fs.getOnlineUserCount());
        assertEquals(fcount + 1, fs.getOnlineUsers().size());
        assertEquals(fcount + 1, fs.getSessionList().size());
        assertEquals(1, listed(fs.getOnlineUsers(), "zhangsan"));
        logout(fsecond);
        assertFalse(fs.isOnline(1));
    }

    @Test
    public void aRefilledSessionGetsTheWebmailSettingsAndTheUserStaysListedOnce() throws Exception {
        ICheckUserSessionBase fs = sessions();
        Connection fcon = ConnectionPoolBean.getConnection();
        // Gives lisi webmail settings that the refilled session must pick up; the finally block
        // deletes the row.
        fcon.createStatement().executeUpdate("insert into userconfig(userid,prefix_reply,signflag,signature) values('lisi','回复:','1','李四敬上')");
        try {
            MockHttpServletRequest freq = login("lisi");
            //容器换了 Session: 请求带来旧的编号
            MockHttpSession fnew = new MockHttpSession();
            freq.setSession(fnew);
            assertTrue(check(freq));
            // The new session has been filled with lisi's user id (2) and the stored reply prefix
            // and signature.
            assertEquals(2, fnew.getAttribute("btoa_userId"));
            assertEquals("回复:", fnew.getAttribute("prefix_reply"));
            assertEquals("李四敬上", fnew.getAttribute("signature"));
            assertEquals(1, listed(fs.getOnlineUsers(), "lisi"));
            // Logout needs the requested id to match the new session before it can remove lisi.
            freq.setRequestedSessionId(fnew.getId());
            logout(freq);
            assertEquals(0, listed(fs.getOnlineUsers(), "lisi"));
            assertFalse(fs.isOnline(2));
        } finally {
            fcon.createStatement().executeUpdate("delete from userconfig where userid='lisi'");
            fcon.close();
        }
    }

    @Test
    public void trackingWritesTheDaysLogs() throws Exception {
        TCheckUserSession fs = (TCheckUserSession) sessions();
        // The logs are kept per day under the OA home as Service/LOGS/yyyyMMdd_LoginTrack.log and
        // yyyyMMdd_CheckSession.log.
        String fday = TOATestFixture.getOAHome() + "Service" + File.separator + "LOGS" + File.separator
                + new SimpleDateFormat("yyyyMMdd").format(new Date());
        fs.startTrack();
        try {
            MockHttpServletRequest freq = login("wangwu");
            HttpSession fsession = freq.getSession();
            logout(freq);
            // A check after logout fails, which is what writes the session-failure entry read
            // below.
            assertFalse(check(freq));
            String flogin = new String(Files.readAllBytes(new File(fday + "_LoginTrack.log").toPath()), "UTF-8");
            assertTrue(flogin, flogin.contains("userName=王五  登录系统 sessionid=" + fsession.getId()));
            assertTrue(flogin, flogin.contains("userName=王五  退出系统 sessionid=" + fsession.getId()));
            String fcheck = new String(Files.readAllBytes(new File(fday + "_CheckSession.log").toPath()), "UTF-8");
            // Entries in the check log are separated by CRLF.
            assertTrue(fcheck, fcheck.contains("验证Session失败!\r\nClientAdress=127.0.0.1"));
            assertTrue(fcheck, fcheck.contains("sessionid=" + fsession.getId() + "\r\n"));
        } finally {
            fs.endTrack();
        }
    }
    /**
     * Indexes 0 to 4 get user ids 1 to 5; "system" gets user id 0.
     */
    private static final String[] SIX = {"zhangsan", "lisi", "wangwu", "zhaoliu", "sunqi", "system"};

    /**
     * 新的 Session 管理里六个用户登录, Session 编号 A1..F6, 王五用 iPhone (登录方式 3)
     */
    private static TCheckUserSession sixLoggedIn(List aEvents) throws Exception {
        TOATestFixture.start();
        TCheckUserSession fs = new TCheckUserSession();
        // Each login event is recorded as "userId/loginType/action".
        fs.regLoginEvent((aUserId, aLoginType, aAction) -> aEvents.add(aUserId + "/" + aLoginType + "/" + aAction));
        for (int i = 0; i < SIX.length; i++) {
            MockHttpServletRequest freq = new MockHttpServletRequest();
            // Session ids are a letter and a digit: A1 for zhangsan through F6 for system.
            freq.setSession(new MockHttpSession(null, "ABCDEF".charAt(i) + "" + (i + 1)));
            freq.getSession().setAttribute("btoa_userId", i < 5 ? i + 1 : 0);
            // Only wangwu (index 2) logs in with login type 3.
            fs.LoginUser(freq, freq.getSession(), SIX[i], i == 2 ? 3 : 0);
        }
        return fs;
    }

    @Test
    public void aKickLeavesTheCountAndTheListAlike() throws Exception {
        TCheckUserSession fs = sixLoggedIn(new ArrayList());
        //在线列表还没建过
        assertTrue(fs.logoutUser("lisi"));
        // Six users less one kicked gives 5.
        assertEquals(5, fs.getOnlineUserCount());
        assertEquals(0, listed(fs.getOnlineUsers(), "lisi"));
        assertTrue(fs.logoutUser("zhaoliu"));
        assertEquals(4, fs.getOnlineUserCount());
        // Once the list has been built, the count and the list size must still agree after the
        // next kick.
        assertEquals(4, fs.getOnlineUsers().size());
    }

    @Test
    public void aRenewedSessionPassesAndListenersGetTypeThenAction() throws Exception {
        List fevents = new ArrayList();
        TCheckUserSession fs = sixLoggedIn(fevents);
        //容器把王五的 Session C3 换成 0W
        MockHttpServletRequest freq = new MockHttpServletRequest();
        freq.setRequestedSessionId("C3");
        freq.setSession(new MockHttpSession(null, "0W"));
        // The first check arrives with the old id C3 on the new session 0W and passes. The second
        // check uses 0W itself and must also pass.
        assertTrue(fs.CheckUserLogin(freq, new MockHttpServletResponse(), freq.getSession()));
        freq.setRequestedSessionId("0W");
        assertTrue(fs.CheckUserLogin(freq, new MockHttpServletResponse(), freq.getSession()));

        // wangwu's login was reported as user 3, type 3, action 0; the type comes before the
        // action.
        assertTrue(fevents.contains("3/3/0"));
        fs.logoutUser("zhangsan");
        // Kicking zhangsan reports user 1, type 0, action 3 as the last event.
        assertEquals("1/0/3", fevents.get(fevents.size() - 1));
    }

    @Test
    public void aCheckDuringAKickWaitsAndTheKickRemovesTheRightSession() throws Exception {
        TCheckUserSession fs = sixLoggedIn(new ArrayList());
        //踢赵六 (D4) 时, 另一个请求上李四的 Session 换成了 0L
        MockHttpServletRequest freq = new MockHttpServletRequest();
        freq.setRequestedSessionId("B2");
        freq.setSession(new MockHttpSession(null, "0L"));
        Thread fcheck = new Thread(() -> {
            try {
                fs.CheckUserLogin(freq, new MockHttpServletResponse(), freq.getSession());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // This is the second registered listener. It reacts only to action 3, starting the check
        // thread while the kick is still in progress and waiting at most 500 ms for it.
        fs.regLoginEvent((aUserId, aLoginType, aAction) -> {
            if (aAction != 3) {
                return;
            }
            fcheck.start();
            try {
                fcheck.join(500);
            } catch (InterruptedException ex) {
            }
        });
        assertTrue(fs.logoutUser("zhaoliu"));
        fcheck.join();
        // Checks by session id alone: D4 must be gone, C3 must be untouched, and the renewed 0L
        // must be valid, so the kick removed zhaoliu and not lisi.
        assertFalse(fs.CheckUserLogin("D4", null, null));
        assertTrue(fs.CheckUserLogin("C3", null, null));
        assertTrue(fs.CheckUserLogin("0L", null, null));
    }
}

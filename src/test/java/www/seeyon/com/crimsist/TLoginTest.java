/*
 * JUnit tests of the login path of the crimsistN core, run against the fixture started by
 * TOATestFixture. They cover web login answers, program login codes, licence queries, the session
 * attributes, log rows and online state set by TOASeesionUtils.checkit, and the login extension
 * manager. Every test starts the fixture first. Tests that log users in log them out at the end,
 * so online state does not carry over. Database counts are taken before and after a login to check
 * that exactly one row was added.
 */
package www.seeyon.com.crimsist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import www.seeyon.com.crimsist.out.ICheckLoginEventBase;
import www.seeyon.com.crimsist.out.TCheckLoginEventParamBase;
import www.seeyon.com.crimsist.utils.TOASeesionUtils;

/**
 * 作业 4, 5, 7, 9: 登录 (授权之下被拒绝; 授权之后的 checkit), 程序登录, 登录扩展, 授权查询
 */
public class TLoginTest {
    /**
     * The alert script the web login writes when the licence check refuses. It is compared after
     * trimming.
     */
    private static final String C_SystemRight = "alert('系统没有授权或授权已失效, 请与系统管理员联系!');";
    /**
     * A checker that always answers 0. With it, valid logins below return flag 10 or 11.
     */
    private static final TOASeesionUtils.ICheckOutDate C_InForce = (c, lic) -> 0;

    /**
     * 宿主的登录页 (GBK) 上的 procb/procj 的回答
     */
    private static String login(boolean aProcj, String aUserName, String aLoginType) throws Exception {
        MockHttpServletRequest freq = new MockHttpServletRequest();
        freq.setParameter("userName", aUserName);
        // The same encoded password form is accepted by checkit in the wangwu case below.
        freq.setParameter("password", "MTIzNDU2");
        freq.setParameter("logintype", aLoginType);
        MockHttpServletResponse fresp = new MockHttpServletResponse();
        fresp.setCharacterEncoding("GBK");
        if (aProcj) {
            crimsistN.getInstance().procj(freq, fresp);
        } else {
            crimsistN.getInstance().procb(freq, fresp);
        }
        // A refused login must leave no session on the request and no redirect on the response.
        assertNull(freq.getSession(false));
        assertNull(fresp.getRedirectedUrl());
        // Trimmed, so whitespace or line breaks around the script do not affect the comparisons.
        return fresp.getContentAsString().trim();
    }

    /**
     * 授权之后的登录, 返回 flage
     */
    private static int checkit(MockHttpServletRequest aReq, String aUserName, String aPass,
                               TOASeesionUtils.ICheckOutDate aChecker) throws Exception {
        // Every call here passes 0 and null as the last two arguments, and only the flage field is
        // read. Flags seen below: 10 for a user, 11 for system, 1 for a wrong password, and 2 when
        // the checker answers 2.
        return TOASeesionUtils.checkit(aReq, aUserName, aPass, aChecker, 0, null).flage;
    }

    static void logout(MockHttpServletRequest aReq) throws Exception {
        // The request is given its own session id as the requested id, and then logout receives
        // both the request and that session.
        aReq.setRequestedSessionId(aReq.getSession().getId());
        crimsistN.getInstance().proci().LogoutUser(aReq, aReq.getSession());
    }

    private static int count(String aSql) throws Exception {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            ResultSet frs = fcon.createStatement().executeQuery(aSql);
            // count(*) always returns exactly one row, so the result of next is not checked.
            frs.next();
            return frs.getInt(1);
        } finally {
            // Closed in finally, so the connection is closed even if the query fails.
            fcon.close();
        }
    }

    @Test
    public void webLoginAnswersTheSystemRightText() throws Exception {
        TOATestFixture.start();
        // Without a licence, procb gives the refusal text even to an ordinary user.
        assertEquals(C_SystemRight, login(false, "lisi", null));
    }

    @Test
    public void webLoginRefusesEveryoneButTheA6WizardSystemLoginGetsItsOwnAlert() throws Exception {
        TOATestFixture.start();
        // procj, the A6Wizard login type and the system user all get the same refusal text.
        assertEquals(C_SystemRight, login(true, "lisi", null));
        assertEquals(C_SystemRight, login(false, "lisi", "A6Wizard"));
        assertEquals(C_SystemRight, login(false, "system", null));
        //A6精灵的 system 登录在授权检查之前就被拒绝; 这句按代码的约定以 GBK 字节写出 (ChineseToUnicode)
        MockHttpServletRequest freq = new MockHttpServletRequest();
        freq.setParameter("userName", "system");
        freq.setParameter("logintype", "a6wizard");
        // Unlike login(), no response encoding is set here, so the check reads the raw bytes as
        // GBK.
        MockHttpServletResponse fresp = new MockHttpServletResponse();
        crimsistN.getInstance().procb(freq, fresp);
        assertEquals("alert('系统管理员不能使用A6精灵登录!');", new String(fresp.getContentAsByteArray(), "GBK"));
    }

    @Test
    public void programLoginAnswers1001AndRefusesBadTypesFirst() throws Exception {
        TOATestFixture.start();
        Icrimsist fc = crimsistN.getInstance();
        // Login type 0 answers 1001. Type -1 is refused with -1, ahead of any other check.
        assertEquals(1001L, fc.prock("lisi", "123456", "10.0.0.1", 0, new MockHttpServletRequest()));
        assertEquals(-1L, fc.prock("lisi", "123456", "10.0.0.1", -1, new MockHttpServletRequest()));
        //手机登录: 没有与产品版本相符的移动插件
        assertEquals(4005L, fc.prock("lisi", "123456", "10.0.0.1", 2, new MockHttpServletRequest()));
        // The refused mobile login must not mark user 2, lisi, as online.
        assertFalse(fc.proci().isOnline(2));
    }

    @Test
    public void licenceQueriesGiveTheRefusingAnswers() throws Exception {
        TOATestFixture.start();
        Icrimsist fc = crimsistN.getInstance();
        assertFalse(fc.isDev());
        assertFalse(fc.isTG());
        // procc is the same licence check TPlugInManager makes before registering a plugin.
        assertFalse(fc.procc());
        assertEquals("0", fc.proca());
        assertNull(fc.proce6());
        String[] fvalues = {fc.proc2(), fc.proce(), fc.proc6(), fc.procf(), fc.procg(), fc.proch(), fc.proce7()};
        // All seven text answers are empty strings rather than null, while proce6 above is null.
        assertArrayEquals(new String[] {"", "", "", "", "", "", ""}, fvalues);
    }

    @Test
    public void userLoginBehindTheGateFillsTheSessionWritesTheLogsAndGoesOnline() throws Exception {
        TOATestFixture.start();
        // Counted before the login, so the later check still holds when rows from earlier runs
        // exist. The pattern matches the name, the address and 'PC' in loginfo.
        int flogs = count("select count(*) from oa_loginlog where userid=2 and logtype=0 and loginfo like '李四%10.0.0.9%PC%'");
        MockHttpServletRequest freq = new MockHttpServletRequest();
        freq.setRemoteAddr("10.0.0.9");
        //登录之前就有的 Session 编号在登录后不再有效
        String fold = freq.getSession().getId();
        freq.setRequestedSessionId(fold);
        assertEquals(10, checkit(freq, "lisi", "123456", C_InForce));
        HttpSession fs = freq.getSession();
        assertNotEquals(fold, fs.getId());
        assertFalse(crimsistN.getInstance().proci().CheckUserLogin(fold, null, null));
        // assertEquals boxes the int, so these attributes must be stored as Integer values equal
        // to 2.
        assertEquals(2, fs.getAttribute("btoa_userId"));
        assertEquals(2, fs.getAttribute("btoa_departmentId"));
        assertEquals("李四", fs.getAttribute("btoa_trueName"));
        assertEquals("技术部", fs.getAttribute("btoa_department"));
        assertEquals("公司总部/技术部", fs.getAttribute("btoa_departmentName"));
        assertEquals(flogs + 1, count("select count(*) from oa_loginlog where userid=2 and logtype=0 and loginfo like '李四%10.0.0.9%PC%'"));
        // Exactly one open login record, with no logout time, must exist for this session's record
        // id and address.
        assertEquals(1, count("select count(*) from oa_loginrecord where userid=2 and clientaddr='10.0.0.9' and logouttime is null and id="
                + fs.getAttribute("btoa_logRecordId")));
        assertTrue(crimsistN.getInstance().proci().isOnline(2));
        // Logs out so user 2 is not left online for the other tests.
        logout(freq);
    }

    @Test
    public void checkitFlagsForBase64WrongSystemExternalAndOutOfDate() throws Exception {
        TOATestFixture.start();
        MockHttpServletRequest fb64 = new MockHttpServletRequest();
        // wangwu passes with the encoded password form that login() also sends.
        assertEquals(10, checkit(fb64, "wangwu", "MTIzNDU2", C_InForce));
        MockHttpServletRequest fout = new MockHttpServletRequest();
        assertEquals(10, checkit(fout, "sunqi", "123456", C_InForce));
        // sunqi belongs to an external unit, so the department path starts from that unit instead
        // of the company root.
        assertEquals("合作伙伴", fout.getSession().getAttribute("btoa_department"));
        assertEquals("外部单位/合作伙伴", fout.getSession().getAttribute("btoa_departmentName"));
        MockHttpServletRequest fsys = new MockHttpServletRequest();
        // system gets flag 11 instead of 10 and then shows as online under user id 0.
        assertEquals(11, checkit(fsys, "system", "MTIzNDU2", C_InForce));
        assertEquals("system", fsys.getSession().getAttribute("btoa_userName"));
        assertTrue(crimsistN.getInstance().proci().isOnline(0));

        MockHttpServletRequest fwrong = new MockHttpServletRequest();
        // One request is reused for all the refused logins, and none of them stores a user id in
        // its session.
        assertEquals(1, checkit(fwrong, "zhangsan", "654321", C_InForce));
        assertEquals(1, checkit(fwrong, "system", "654321", C_InForce));
        // The password is correct, but a checker answering 2 makes the login return flag 2 instead
        // of 10.
        assertEquals(2, checkit(fwrong, "zhangsan", "123456", (c, lic) -> 2));
        assertNull(fwrong.getSession().getAttribute("btoa_userId"));
        assertFalse(crimsistN.getInstance().proci().isOnline(1));
        // Only the three accepted logins are logged out.
        logout(fb64);
        logout(fout);
        logout(fsys);
    }

    /**
     * Extension stub whose JSP snippets carry its name, so the joined output shows the order. The
     * stub named "2" gives no setup snippet.
     */
    private static class TprvEvent implements ICheckLoginEventBase {
        private final String name;

        TprvEvent(String aName) {
            name = aName;
        }

        public boolean checkLoginEvent(TCheckLoginEventParamBase aParam) {
            return true;
        }

        public String addIndexJSP_init() {
            return "init" + name;
        }

        public String addIndexJSP_InputValue() {
            return "input" + name;
        }

        public String addIndexJSP_onsubmit() {
            return "submit" + name;
        }

        public String addSetupJSP() {
            return name.equals("2") ? null : "setup" + name;
        }
    }

    @Test
    public void loginExtensionsAreListedJoinedAndRemoved() throws Exception {
        TOATestFixture.start();
        TCheckLoginEventManagerbase fm = TCheckLoginEventManagerbase.getManager();
        ICheckLoginEventBase fe1 = new TprvEvent("1");
        ICheckLoginEventBase fe2 = new TprvEvent("2");
        fm.regEvent(fe1);
        fm.regEvent(fe2);
        // Registering fe1 a second time must not add a duplicate, as the list check below shows.
        fm.regEvent(fe1);
        try {
            assertArrayEquals(new Object[] {fe1, fe2}, fm.getEventList());
            // Snippets are joined in registration order with no separator.
            assertEquals("init1init2", fm.getJSPInit());
            assertEquals("input1input2", fm.getJSPInputValue());
            assertEquals("submit1submit2", fm.getJSPonSubmit());
            // fe2's null setup snippet is left out rather than written as 'null'.
            assertEquals("setup1", fm.getSetupJSP());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the stubs in the
            // shared manager.
            fm.unRegEvent(fe1);
            fm.unRegEvent(fe2);
        }
        // With nothing registered, the list is null but the joined JSP text is empty.
        assertNull(fm.getEventList());
        assertEquals("", fm.getJSPInit());
    }
}

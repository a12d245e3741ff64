/*
 * Tests the A6 interface handler against the test database. a6 builds a mock request with cmdName
 * and A6WizardVersion and calls TA6InterfaceHTTP.doHttpReq for a person id directly, with no
 * login; assertNodes looks for exact element text in the returned XML. callHostPage instead drives
 * the example host's servlet through a dynamic proxy response, which needs a session registered by
 * a real login. setSwitch edits kaiguan_option rows to flip switches, and each test that flips one
 * restores it in finally. The cases cover login type, system rights derived from rights numbers,
 * switches and version, user info for external and system users, and error XML versus thrown
 * errors.
 */
package www.seeyon.com.crimsist.outinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import www.seeyon.com.crimsist.TOATestFixture;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.utils.TOASeesionUtils;

/**
 * 作业 24: A6 精灵接口
 */
public class TA6InterfaceHTTPTest {
    /**
     * Starts the OA first, so each test can call this without its own start.
     */
    private static String a6(int aPerid, String aCmdName, String aVersion) throws Exception {
        TOATestFixture.start();
        MockHttpServletRequest freq = new MockHttpServletRequest();
        freq.setParameter("cmdName", aCmdName);
        freq.setParameter("A6WizardVersion", aVersion);
        return new TA6InterfaceHTTP().doHttpReq(aPerid, freq);
    }

    /** aNodeValues: 节点名, 值, 节点名, 值 ... */
    private static void assertNodes(String aXml, String... aNodeValues) {
        // Steps by two over name and value pairs; an odd count would throw at aNodeValues[i + 1].
        for (int i = 0; i < aNodeValues.length; i += 2) {
            // Matches the whole element, e.g. <HasCheckSN>true</HasCheckSN>, so a value cannot
            // match as the start of a longer one.
            String fnode = "<" + aNodeValues[i] + ">" + aNodeValues[i + 1] + "</" + aNodeValues[i] + ">";
            assertTrue(fnode + "\n" + aXml, aXml.contains(fnode));
        }
    }

    private static void execSql(String aSql) throws Exception {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            Statement fst = fcon.createStatement();
            fst.executeUpdate(aSql);
            fst.close();
        } finally {
            fcon.close();
        }
    }

    private static void setSwitch(String aId, String aValue) throws Exception {
        // Only the row with sort 0 of switch aId is changed.
        execSql("update kaiguan_option set opt_value='" + aValue + "' where kg_id='" + aId + "' and sort=0");
    }

    /**
     * 示例宿主的页面 /a6 的一次调用, 回答 "状态码 内容"
     * (MockHttpServletResponse.setContentType 要用 spring-web 的 MediaType, 这里没有, 故用代理记下页面所做的)
     */
    private static String callHostPage(MockHttpServletRequest aReq) throws Exception {
        // The servlet is a nested class of the example host, loaded by name, with its declared
        // no-arg constructor opened through setAccessible.
        Constructor fmaker = Class.forName("oaexample.TOAHostExample$TprvA6").getDeclaredConstructor();
        fmaker.setAccessible(true);
        // Status defaults to 200 and only sendError changes it; one-element arrays let the lambda
        // write to them.
        final int[] fstatus = {200};
        final StringWriter fout = new StringWriter();
        HttpServletResponse fresp = (HttpServletResponse) Proxy.newProxyInstance(TA6InterfaceHTTPTest.class.getClassLoader(),
                new Class[] {HttpServletResponse.class}, (aProxy, aMethod, aArgs) -> {
                    if (aMethod.getName().equals("sendError")) {
                        fstatus[0] = ((Integer) aArgs[0]).intValue();
                    }
                    // Every getWriter call gets a new PrintWriter over the same StringWriter; all
                    // other methods return null, so a page calling a method with a primitive
                    // result would throw.
                    return aMethod.getName().equals("getWriter") ? new PrintWriter(fout) : null;
                });
        ((HttpServlet) fmaker.newInstance()).service(aReq, fresp);
        return fstatus[0] + " " + fout;
    }

    @Test
    public void hostA6PageAnswersForTheUserOfTheSession() throws Exception {
        TOATestFixture.start();
        MockHttpServletRequest freq = new MockHttpServletRequest("GET", "/a6");
        freq.setParameter("cmdName", "getUserInfo");
        // Without a session the page answers 401 with an empty body.
        assertEquals("401 ", callHostPage(freq));

        //授权之后 (ICheckOutDate 回答 0) 登录, session 已注册
        MockHttpServletRequest flogin = new MockHttpServletRequest();
        // flage 10 is what checkit answers for this successful login of zhangsan.
        assertEquals(10, TOASeesionUtils.checkit(flogin, "zhangsan", "123456", (aUsers, aLeft) -> 0, 0, null).flage);
        HttpSession fsession = flogin.getSession();
        freq.setSession(fsession);
        // Both the session and the requested id are set so the page finds the session registered
        // by the login.
        freq.setRequestedSessionId(fsession.getId());
        try {
            String fpage = callHostPage(freq);
            assertTrue(fpage, fpage.startsWith("200 <?xml"));
            assertNodes(fpage, "UserID", "1", "UserName", "zhangsan", "TrueName", "张三",
                    "DepartmentName", "公司总部", "OTypeName", "高级", "OCUName", "经理",
                    "firstPage", "indexPass.jsp?id=1", "MyArcid", "1");
        } finally {
            // Logging out in finally removes the registered session so later tests do not meet it.
            crimsistN.getInstance().proci().LogoutUser(freq, fsession);
        }
    }

    @Test
    public void loginTypeFollowsTheSerialNumberSwitchWithoutAUserCheck() throws Exception {
        //不检查用户: 不存在的人员也得到回答; 加密狗插件没有装载
        assertNodes(a6(99, "getLoginType", null), "HasCheckSN", "false", "HasCheckDog", "false");
        // Switch 1 governs HasCheckSN; it is set back to false in finally.
        setSwitch("1", "true");
        try {
            assertNodes(a6(99, "getLoginType", null), "HasCheckSN", "true");
            assertNodes(a6(2, "getSystemRight", null), "HasCheckSN", "true", "HasCheckDog", "false");
        } finally {
            setSwitch("1", "false");
        }
    }

    @Test
    public void systemRightFromRightsSoundSwitchVersionAndFileSize() throws Exception {
        //权限 50001: 发起流程、个人档案, 有 201 故可收发公文; 声音开关打开且本人要声音
        assertNodes(a6(2, "getSystemRight", "1.0"), "HasSendFlow", "true", "HasMyArc", "true", "HasCompanyArc", "false",
                "HasDocIn", "true", "HasDocSend", "true", "PlayMsgSound", "true", "VersionPass", "True",
                "AttMax", "10485760", "HasOfficePlugin", "false");
        //权限 50002: 只有发起流程; 本人不要声音; 没有给版本
        assertNodes(a6(3, "getSystemRight", null), "HasSendFlow", "true", "HasMyArc", "false", "HasDocIn", "false",
                "PlayMsgSound", "false", "VersionPass", "False");
        //权限 2 (公文管理员): 收发公文, 没有功能权限
        assertNodes(a6(1, "getSystemRight", null), "HasDocIn", "true", "HasSendFlow", "false");
        //外部人员: 权限号中含 1 可发起流程, 含 2 有个人档案; 不能收发公文
        assertNodes(a6(5, "getSystemRight", null), "HasSendFlow", "true", "HasMyArc", "true", "HasCompanyArc", "false",
                "HasDocIn", "false");
        // With switch 2 off, PlayMsgSound is false even for person 2, who wants sound.
        setSwitch("2", "false");
        try {
            assertNodes(a6(2, "getSystemRight", null), "PlayMsgSound", "false");
        } finally {
            setSwitch("2", "true");
        }
        //1.5 以下为通过检查的老版本
        TA6Version fversion = (TA6Version) TStaticInit.getInstance("A6Version");
        // Both 1.5 and a non-numeric string fail checkVersion, while 1.0 gave VersionPass True
        // above.
        assertFalse(fversion.checkVersion("1.5"));
        assertFalse(fversion.checkVersion("A6"));
    }

    @Test
    public void userInfoOfExternalPersonsAndTheSystemUser() throws Exception {
        assertNodes(a6(5, "getUserInfo", null), "UserName", "sunqi", "DepartmentID", "2", "DepartmentName", "合作伙伴",
                "OTypeID", "0", "OTypeName", "", "OCUID", "0", "OCUName", "", "MyArcid", "5");
        // Person id -1 answers as the system user, with its own first page and archive id -1.
        assertNodes(a6(-1, "getUserInfo", null), "UserName", "system", "TrueName", "系统管理员",
                "DepartmentID", "-1", "firstPage", "indexPass_system.htm", "MyArcid", "-1");
    }

    @Test
    public void userChecksAnswerTheErrorXmlAndBadCommandsThrow() throws Exception {
        String fxml = a6(99, "getUserInfo", null);
        // Person 99 does not exist, so the user check fails and the error is answered as XML
        // instead of thrown.
        assertTrue(fxml, fxml.contains("<A6Call hasErr=\"true\">"));
        assertNodes(fxml, "ErrMsg", "调用方法 'getUserInfo' 授权未通过，不允许调用!");
        //系统用户通过检查, 但没有人员记录: 出错也回答错误 XML
        assertTrue(a6(-1, "getSystemRight", null).contains("<A6Call hasErr=\"true\">"));
        //命令名不分大小写
        assertNodes(a6(1, "GETUSERINFO", null), "UserName", "zhangsan");
        // A null or unknown command name is not answered as XML: each throws a RuntimeException
        // with exactly the paired message.
        String[] fcmds = {null, "noSuchCall"};
        String[] fmsgs = {"没有传入命令名!", "传入命令没有指定对象! name=noSuchCall"};
        for (int i = 0; i < fcmds.length; i++) {
            try {
                a6(1, fcmds[i], null);
                fail(fmsgs[i]);
            } catch (RuntimeException ex) {
                assertEquals(fmsgs[i], ex.getMessage());
            }
        }
    }
}

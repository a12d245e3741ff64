/*
 * Tests the per-user reminder settings and the online, mail and SMS message filters that read
 * them. Settings objects come from the registry instance named "AwakeMgr", and filters are looked
 * up by name from the same registry. Each test changes settings, either through a submitted form
 * or through setters, and then checks what checkSend lets through. Every test restores the
 * settings in a finally block, by saving the default form or by reloadCfg, because the database
 * rows and the user's settings object are shared with other tests.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static www.seeyon.com.crimsist.symessage.TSyMessageTest.creater;
import static www.seeyon.com.crimsist.symessage.TSyMessageTest.exec;
import static www.seeyon.com.crimsist.symessage.TSyMessageTest.query;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;
import www.seeyon.com.crimsist.symessage.IMessageFilter;
import www.seeyon.com.crimsist.symessage.ISyMessageCreater;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISyAppMessage;

/**
 * 作业 15: 用户的提醒设置, 以及三个过滤器按设置放行
 */
public class TAwakeMgrTest {
    /**
     * Looks up the shared manager by name on every call, so all tests and filters work against the
     * same registered instance.
     */
    private static IAwakeMgr mgr() {
        return (IAwakeMgr) TStaticInit.getInstance("AwakeMgr");
    }

    private static IMessageFilter filter(String aName) {
        return (IMessageFilter) TStaticInit.getInstance(aName);
    }

    /** 在线提醒设置的表单: 与 t_awake 的默认相同, 再加上 aMore (名, 值, ...) */
    private static MockHttpServletRequest defaultOnlineForm(String... aMore) {
        MockHttpServletRequest freq = new MockHttpServletRequest();
        // Every switch that is on by default is ticked, so a form built only from this list
        // reproduces the defaults.
        String[] fon = {"flow_notify", "flow_managedtemplate", "doc_notify", "doc_input", "doc_output", "doc_qianbao",
            "bulletin_notify", "bbs_notify", "research_notify", "meeting_notify", "plan_notify", "plan_day", "plan_week",
            "plan_month", "plan_temp", "news_notify"};
        for (int i = 0; i < fon.length; i++) {
            freq.addParameter(fon[i], "on");
        }
        // aMore is read in name/value pairs, so an odd count throws at aMore[i + 1]; for example
        // ("bulletin_type", "6") adds one parameter.
        for (int i = 0; i < aMore.length; i += 2) {
            freq.addParameter(aMore[i], aMore[i + 1]);
        }
        return freq;
    }

    @Test
    public void settingsStartFromTheDefaultsAndOnlyWhatDiffersIsSavedAndReadBack() throws Exception {
        ISyMessageCreater fc = creater();
        // User 5 is used here and user 1 in the next test, so this test's saved rows do not leak
        // into the in-memory checks there.
        IAwakeUserCfg fcfg = mgr().getOnlineAwakeUser(5);
        IMessageFilter ffilter = filter("OnlineMsgFilter");
        // Settings that were never saved must compare equal to the system defaults.
        assertTrue(fcfg.compareDefaultCfg(mgr().getOnlineAwake()));
        try {
            // Only two values differ from the defaults: onlyimportant for flows and bulletin type
            // 6.
            fcfg.setByReq(defaultOnlineForm("flow_onlyimportant", "on", "bulletin_type", "6"));
            fcfg.saveCfg();
            // Only two rows are stored for user 5, which the test name ties to the two settings
            // that differ from the defaults.
            assertEquals("1;3;", query("select awake_id from t_awake_user where user_id=5 order by awake_id"));
            // Both values are spoiled in memory first, so the reload below must restore them from
            // the stored rows.
            fcfg.getFlowCfg().setonlyimportant(false);
            fcfg.getBulletinCfg().setBulletinTypeid(null);
            fcfg.reloadCfg();
            assertTrue(fcfg.getFlowCfg().getonlyimportant());
            assertEquals("[6]", Arrays.toString(fcfg.getBulletinCfg().getBulletinTypeid()));
            // qianbao was not in the extra pairs but is on in the defaults, so it still reads as
            // on after the reload.
            assertTrue(fcfg.getDocCfg().getqianbao());
            // The last argument is the importance; 1 is not above 1, so onlyimportant blocks it.
            // The second argument of checkSend is the recipient.
            assertFalse(ffilter.checkSend(1, 5, fc.createFlowMsg("", 1, 1, 5, 1, 0, 1)));
            assertTrue(ffilter.checkSend(1, 5, fc.createBulletinMsg("", 1, 1, 5, 1, 6)));
            // With bulletin type 6 selected, type 6 passes and type 7 is blocked.
            assertFalse(ffilter.checkSend(1, 5, fc.createBulletinMsg("", 1, 1, 5, 1, 7)));
        } finally {
            // Saving the plain default form must delete the rows again, which the query after the
            // finally block checks.
            fcfg.setByReq(defaultOnlineForm());
            fcfg.saveCfg();
        }
        assertEquals("", query("select awake_id from t_awake_user where user_id=5"));
    }

    @Test
    public void filtersFollowEachModulesSettings() throws Exception {
        ISyMessageCreater fc = creater();
        // User 1's settings are changed only in memory and never saved, and the filter still
        // follows them; the finally block reloads them to drop the changes.
        IAwakeUserCfg fcfg = mgr().getOnlineAwakeUser(1);
        IMessageFilter ffilter = filter("OnlineMsgFilter");
        try {
            //协同: 只提醒重要的 (重要程度 > 1); 管理模板的调用按自己的设置
            fcfg.getFlowCfg().setonlyimportant(true);
            fcfg.getFlowCfg().setmanagedtemplate(false);
            // Importance 1 is blocked and importance 2 passes while onlyimportant is on.
            assertFalse(ffilter.checkSend(2, 1, fc.createFlowMsg("", 1, 2, 1, 1, 0, 1)));
            assertTrue(ffilter.checkSend(2, 1, fc.createFlowMsg("", 1, 2, 1, 1, 0, 2)));
            // The trailing 1 marks a managed-template call. With managedtemplate off it is blocked
            // even at importance 2, and with it on, importance 1 passes below.
            assertFalse(ffilter.checkSend(2, 1, fc.createFlowMsg("", 1, 2, 1, 1, 0, 2, 1)));
            fcfg.getFlowCfg().setmanagedtemplate(true);
            assertTrue(ffilter.checkSend(2, 1, fc.createFlowMsg("", 1, 2, 1, 1, 0, 1, 1)));
            fcfg.getFlowCfg().setnotify(false);
            // With notify off, even an important flow message is blocked.
            assertFalse(ffilter.checkSend(2, 1, fc.createFlowMsg("", 1, 2, 1, 1, 0, 2)));

            //公文: 收文 (12) / 发文 (11) / 签报 (13); 只提醒紧急的 (紧急程度 > 1)
            TAwakeUser_Doc fdoc = fcfg.getDocCfg();
            fdoc.setoutput(false);
            fdoc.setqianbao(false);
            // The sixth argument is the document kind: incoming (12) stays on, while outgoing (11)
            // and qianbao (13) were just switched off.
            assertTrue(ffilter.checkSend(2, 1, fc.createDocMsg("", 1, 2, 1, 1, 12, 0, 1)));
            assertFalse(ffilter.checkSend(2, 1, fc.createDocMsg("", 1, 2, 1, 1, 11, 0, 1)));
            assertFalse(ffilter.checkSend(2, 1, fc.createDocMsg("", 1, 2, 1, 1, 13, 0, 1)));
            fdoc.setonlyimperative(true);
            // The last argument is the urgency; with onlyimperative on, 1 is blocked and 2 passes.
            assertFalse(ffilter.checkSend(2, 1, fc.createDocMsg("", 1, 2, 1, 1, 12, 0, 1)));
            assertTrue(ffilter.checkSend(2, 1, fc.createDocMsg("", 1, 2, 1, 1, 12, 0, 2)));

            //计划: 日 (0) / 周 (1) / 月 (2) / 临时 (3)
            fcfg.getPlanCfg().setweekplan(false);
            fcfg.getPlanCfg().setmonthplan(false);
            fcfg.getPlanCfg().settempplan(false);
            // The last argument is the plan kind: day (0) stays on and week (1) is off.
            assertTrue(ffilter.checkSend(2, 1, fc.createPlanMsg("", 1, 2, 1, 1, 0)));
            assertFalse(ffilter.checkSend(2, 1, fc.createPlanMsg("", 1, 2, 1, 1, 1)));

            //公告, 新闻, 讨论, 调查: 所选的类别或版块, 没有选 = 全部
            for (int fboard = 3; fboard <= 4; fboard++) {
                ISyAppMessage[] fmsgs = {fc.createBulletinMsg("", 1, 2, 1, 1, fboard), fc.createNewsMsg("", 1, 2, 1, 1, fboard),
                    fc.createBbsMsg("", 1, 2, 1, 1, fboard, 0), fc.createResearchMsg("", 1, 2, 1, 1, fboard)};
                for (int i = 0; i < fmsgs.length; i++) {
                    assertTrue(ffilter.checkSend(2, 1, fmsgs[i]));
                }
                fcfg.getBulletinCfg().setBulletinTypeid(new int[] {3});
                fcfg.getNewsCfg().setBoardids(new int[] {3});
                fcfg.getBbsCfg().setBoardids(new int[] {3});
                fcfg.getResearchCfg().setBoardids(new int[] {3});
                for (int i = 0; i < fmsgs.length; i++) {
                    assertEquals("板块 " + fboard + " 消息 " + i, fboard == 3, ffilter.checkSend(2, 1, fmsgs[i]));
                }
                // Reloading drops the selection, so the second round again starts with nothing
                // selected, and everything passes at the first check.
                fcfg.reloadCfg();
            }
            fcfg.getResearchCfg().setnotify(false);
            // Turning off notify blocks research messages even for board 3.
            assertFalse(ffilter.checkSend(2, 1, fc.createResearchMsg("", 1, 2, 1, 1, 3)));

            //会议只看是否提醒; 文本消息总是在线提醒
            fcfg.getMeetingCfg().setnotify(false);
            assertFalse(ffilter.checkSend(2, 1, fc.createMeetingMsg("", 1, 2, 1, 1, -1)));
            assertTrue(ffilter.checkSend(2, 1, fc.createMsg("")));
        } finally {
            fcfg.reloadCfg();
        }
    }

    @Test
    public void mailAndSmsFiltersWantAnAppMessageAReachableRecipientWhoIsNotOnline() throws Exception {
        ISyMessageCreater fc = creater();
        IMessageFilter fmail = filter("MailMsgFilter");
        IMessageFilter fsms = filter("SmsMsgFilter");
        ISyAppMessage fmeeting = fc.createMeetingMsg("", 1, 2, 1, 1, -1);
        // The company mail row for company 1 is added so that mail can be sent at all; the finally
        // block at the end deletes it.
        exec("insert into enprisemail (com_id, username) values (1, 'oa@example.com')");
        try {
            // User 1 is reachable and not online, so both filters pass a meeting message.
            assertTrue(fmail.checkSend(2, 1, fmeeting));
            assertTrue(fsms.checkSend(2, 1, fmeeting));
            //文本消息; 王五没有 email2 和手机; 表单消息不提醒
            ISyAppMessage fform = fc.createFormMsg("", 1, 2, 1, 1, 0, 3, 1);
            IMessageFilter[] ffilters = {fmail, fsms};
            for (int i = 0; i < ffilters.length; i++) {
                assertFalse(ffilters[i].checkSend(2, 1, fc.createMsg("")));
                // Recipient 3 has no second email and no mobile number, so both channels are
                // refused.
                assertFalse(ffilters[i].checkSend(2, 3, fmeeting));
                assertFalse(ffilters[i].checkSend(2, 1, fform));
            }

            //开关 12 打开时, 在线的用户不再收到邮件和短信
            ICheckUserSessionBase fsessions = crimsistN.getInstance().proci();
            MockHttpSession fsession = new MockHttpSession();
            // The session carries user id 1 so that the login below marks user 1 as online.
            fsession.setAttribute("btoa_userId", "1");
            exec("update kaiguan set flag=1 where id='12'");
            try {
                // Logging zhangsan in puts user 1 online; with switch 12 on, mail and SMS to user
                // 1 are then refused.
                fsessions.LoginUser(new MockHttpServletRequest(), fsession, "zhangsan", 0);
                assertFalse(fmail.checkSend(2, 1, fmeeting));
                assertFalse(fsms.checkSend(2, 1, fmeeting));
                // The switch only affects recipients who are online; recipient 2 still gets mail.
                assertTrue(fmail.checkSend(1, 2, fmeeting));
            } finally {
                // Logs out and clears the switch before the mail row is removed, so later tests
                // start with nobody online and the switch off.
                fsessions.logoutUser("zhangsan");
                exec("update kaiguan set flag=0 where id='12'");
            }
        } finally {
            exec("delete from enprisemail");
        }
    }
}

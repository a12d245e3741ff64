/*
 * Checks the messaging subsystem end to end on the fixture database: sending to persons and roles,
 * typed application messages and their source fields, the online reminder, mail and SMS reminders,
 * failure handling among providers, and the clearing schedule. A message thread delivers messages
 * after the send call returns, so tests poll the database or the recorded mails and SMS with
 * waitFor before asserting. query and exec run SQL on pooled connections, sent() collects recorded
 * mails and SMS by prefix, and describe() renders an application message's source. Rows are tagged
 * with prefixes such as j10 or j16 and deleted before or after use, because all tests share one
 * database.
 */
package www.seeyon.com.crimsist.symessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import net.btdz.oa.common.ConnectionPoolBean;
import net.btdz.oa.common.EnprisemailInfo;
import net.btdz.oa.person.Btoa_event;
import net.btdz.oa.sms.ISmsMessage;
import net.btdz.oa.sms.TSmsProvider_Systemout;

import org.junit.Test;

import www.seeyon.com.crimsist.TOATestFixture;
import www.seeyon.com.crimsist.common.IOAScheduleMgr;
import www.seeyon.com.crimsist.common.IRole;
import www.seeyon.com.crimsist.common.IRoleCreater;
import www.seeyon.com.crimsist.common.TRoleInstance;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISyAppMessage;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISySendMsg;

/**
 * 作业 10-14, 16: 发送消息, 类型消息, 在线/邮件/短信提醒, 清理旧消息
 */
public class TSyMessageTest {
    /**
     * Reads the current counter of the ONLINEMESSAGE sequence. Tests derive expected ids and
     * unused ids from it.
     */
    private static final String C_sSeq = "select seq_count from all_sequences where tab_name='ONLINEMESSAGE'";

    /** 启动 OA, 返回消息创建者 */
    public static ISyMessageCreater creater() throws Exception {
        // Each test calls creater() first, so the OA is started before any message manager is
        // fetched.
        TOATestFixture.start();
        return TSMGInstance.MessageMgrInstance().getMsgCreater();
    }

    /** 查询结果: 列以 "," 分隔, 每行以 ";" 结束 */
    public static String query(String aSql) throws Exception {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            ResultSet frs = fcon.createStatement().executeQuery(aSql);
            StringBuilder fout = new StringBuilder();
            while (frs.next()) {
                for (int i = 1; i <= frs.getMetaData().getColumnCount(); i++) {
                    fout.append(i > 1 ? "," : "").append(frs.getString(i));
                }
                fout.append(";");
            }
            return fout.toString();
        } finally {
            fcon.close();
        }
    }

    public static void exec(String aSql) throws Exception {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            fcon.createStatement().executeUpdate(aSql);
        } finally {
            fcon.close();
        }
    }

    /** 等待消息线程送出 (最多 20 秒) */
    private static void waitFor(Callable aDone) throws Exception {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once. Otherwise it polls every 100 ms and fails once 20 seconds have passed.
        long fend = System.currentTimeMillis() + 20000;
        while (!((Boolean) aDone.call()).booleanValue()) {
            assertTrue("消息线程没有在 20 秒内送出", System.currentTimeMillis() < fend);
            Thread.sleep(100);
        }
    }

    /** 替身记下的邮件 (发信人|收信人|标题|内容) 与短信 (发送者|号码|内容) 中以 aPrefix 开头的 */
    private static String sent(String aPrefix) {
        List fout = new ArrayList();
        // The loop iterates over a copy made by toArray. Each mail is a String[] whose element 2
        // is the title, and the prefix is matched against that title.
        for (Object fmail : EnprisemailInfo.sentMails.toArray()) {
            if (((String[]) fmail)[2].startsWith(aPrefix)) {
                fout.add(String.join("|", (String[]) fmail));
            }
        }
        for (Object fsms : TSmsProvider_Systemout.sentMsgs.toArray()) {
            ISmsMessage fmsg = (ISmsMessage) fsms;
            // SMS messages are matched by their text.
            if (fmsg.getSmsMsg().startsWith(aPrefix)) {
                fout.add(fmsg.getSenderid() + "|" + fmsg.getPhoneNumber() + "|" + fmsg.getSmsMsg());
            }
        }
        // List.toString gives "[a, b]", and "[]" when nothing matches, which is why the callers
        // wait for a length above 2.
        return fout.toString();
    }

    /**
     * fail() throws an AssertionError, which is not a RuntimeException, so it is not caught here
     * and the test fails when nothing is thrown.
     */
    private static void assertFails(String aMsg, Runnable aRun) {
        try {
            aRun.run();
            fail();
        } catch (RuntimeException ex) {
            assertEquals(aMsg, ex.getMessage());
        }
    }

    /** 应用消息的来源: 类型,编号,动作:标志 0-9 (去掉末尾的 -1) */
    private static String describe(ISyMessageMgr.ISyMessage aMsg) {
        ISyAppMessage fmsg = (ISyAppMessage) aMsg;
        StringBuilder fout = new StringBuilder(fmsg.getSourceType() + "," + fmsg.getSourceID() + "," + fmsg.getAction() + ":");
        // Flags 0 to 9 are appended, and then the trailing run of ",-1" is removed. For example,
        // flags 1,2,-1,...,-1 give "1,2". When every flag is -1 the first "-1" stays, because the
        // pattern needs a leading comma, which gives "-1,-1,0:-1".
        for (int i = 0; i < 10; i++) {
            fout.append(i > 0 ? "," : "").append(fmsg.getSourceFlag(i));
        }
        return fout.toString().replaceAll("(,-1)+$", "");
    }

    @Test
    public void sendingReachesEachRolesMembersWhoAreNotAwayWithIdsFromTheSequence() throws Exception {
        ISyMessageCreater fc = creater();
        TSyMessageMgr_Out fout = TSMGInstance.MsgMgrInc();
        IRoleCreater froles = TRoleInstance.getInstance();
        // Earlier j10 rows are removed from both tables, so the counts below cover only this run.
        exec("delete from onlinemessage where messages like 'j10%'");
        exec("delete from messagehistory where MESSAGE like 'j10%'");
        // The counter value before sending is the lower bound for the new ids.
        int fbefore = Integer.parseInt(query(C_sSeq).replace(";", ""));
        //赵六离开, 但直接发给他; 技术部的孙七是外部人员; 市场部只有赵六
        fout.sendMsg_toPerson(1, 4, "j10 person");
        // The expected receivers show that a role send reaches its members except person 4, who
        // gets only the message addressed to that person directly.
        fout.sendAppMsg_toDepartment(1, 2, fc.createSysMsg("j10 department"));
        fout.sendAppMsg_toOType(1, 2, fc.createSysMsg("j10 otype"));
        fout.sendAppMsg_toOCU(1, 2, fc.createSysMsg("j10 ocupation"));
        fout.sendAppMsg_toGroup(1, 1, fc.createSysMsg("j10 group"));
        fout.sendAppMsg_toAllUser(1, fc.createSysMsg("j10 all"));
        // The null entry in the role array adds no receiver, and department 3 adds none either.
        // Only person 5 receives the broadcast.
        fout.sendAppMsg_Broadcast(1, new IRole[] {froles.getPerson(5), null, froles.getDepartment(3)}, fc.createSysMsg("j10 broadcast"));
        // The receivers add up to 4 for all users, plus 1 broadcast, 2 department, 2 group, 2
        // occupation, 1 type and 1 person, giving 13 rows.
        waitFor(() -> query("select count(*) from onlinemessage where messages like 'j10%'").equals("13;"));
        assertEquals("j10 all,1,2,3,5;j10 broadcast,5;j10 department,2,3;j10 group,1,3;j10 ocupation,2,3;j10 otype,2;j10 person,4;",
                query("select messages, group_concat(receiverId order by receiverId) from onlinemessage"
                        + " where messages like 'j10%' and senderId=1 group by messages order by messages"));
        // Every online row has an identical history row, with its columns read under different
        // names.
        assertEquals(query("select ID, senderId, receiverId, messages, msgType, sendobjtype from onlinemessage where messages like 'j10%' order by ID"),
                query("select ID, SENDERID, TARGETID, MESSAGE, MSGTYPE, SENDOBJTYPE from messagehistory where MESSAGE like 'j10%' order by ID"));
        int fafter = Integer.parseInt(query(C_sSeq).replace(";", ""));
        // The ids range from the old counter plus 1 to the new counter, and all 13 are distinct.
        assertEquals((fbefore + 1) + "," + fafter + ",13;",
                query("select min(ID), max(ID), count(distinct ID) from onlinemessage where messages like 'j10%'"));

        ISyMessageMgr fmgr = TSMGInstance.MessageMgrInstance();
        // The sender must be a person, and an unsupported role type is rejected with its number in
        // the message.
        assertFails("消息的发起者必须是一个用户", () -> fmgr.sendMsg(froles.getDepartment(1), froles.getPerson(2), fc.createMsg("")));
        assertFails("不支持的角色类型,RoleType=7", () -> fmgr.sendMsg(froles.getPerson(1), froles.getByCategory(7, 1), fc.createMsg("")));
    }

    @Test
    public void typedMessagesCarryTheirSourceAndFlowMessagesReadTheDocumentRows() throws Exception {
        ISyMessageCreater fc = creater();
        TSyMessageCreater_out fout = TSMGInstance.MsgCreater();
        //协同 9001 (节点 9001) 与发文 9002 (格式 11, 节点成员 9002)
        exec("insert into document (id, per_id, sort, f1, sec_id, imp_id) values (9001, 2, 0, '12', 1, 3), (9002, 3, 1, '11', 2, 1)");
        exec("insert into flownode (id, doc_id) values (9001, 9001)");
        exec("insert into flownode_member (id, doc_id) values (9002, 9002)");
        try {
            Btoa_event fevent = new Btoa_event();
            fevent.id = 21;
            fevent.per_id = 1;
            // Each message is paired by index with its expected describe() string in fexpected.
            ISyAppMessage[] fmsgs = {fc.createSysMsg("m"),
                fc.createFlowMsg("m", 11, 1, 2, 2, 3, 2, 1),
                fc.createDocMsg("m", 12, 1, 2, 1, 13, 3, 2),
                fc.createPlanMsg("m", 13, 1, 2, 1, 3),
                fc.createBulletinMsg("m", 14, 1, 2, 1, 6),
                fc.createNewsMsg("m", 15, 1, 2, 1, 6),
                fc.createBbsMsg("m", 16, 1, 2, 1, 6, 7),
                fc.createResearchMsg("m", 17, 1, 2, 1, 6),
                fc.createFormMsg("m", 19, 1, 2, 2, 3, 8, 1),
                fc.createCalendarMsg("m", 20, 1, 2, 1),
                fc.createExchangeDocFongfaMsg("m", 22, 1, 9),
                fout.createFlowByDocid_View(1, "m", 2, 5),
                fout.createFlowByNodeId_Proc(9001, "m", 3, 6),
                fout.createFlowByMemberid_View(9002, "m", 1, 7),
                fout.createFlowByMemberid_Proc(1, "m", 3),
                fout.createMeetingbyEvent_view(fevent, "m", 2)};
            String[] fexpected = {"-1,-1,0:-1",
                "2,11,2:1,2,3,0,0,2,0,0,1",
                "5,12,1:1,2,3,2,0,0,2",
                "4,13,1:1,2,0,3",
                "6,14,1:1,2,0,6",
                "104,15,1:1,2,0,6",
                "7,16,1:1,2,0,6,7",
                "8,17,1:1,2,0,6",
                "101,19,2:1,2,3,0,8,1",
                "15,20,1:1,2",
                "16,22,2:1,0,0,0,0,0,0,9",
                "5,1,1:1,2,5,1,0,0,1",
                "2,9001,2:2,3,6,0,0,3",
                "5,9002,1:3,1,7,0,0,0,2",
                "5,1,2:1,3,1,1,0,0,1",
                "13,21,1:1,2,0,0"};
            for (int i = 0; i < fmsgs.length; i++) {
                assertEquals("消息 " + i, fexpected[i], describe(fmsgs[i]));
                // Every application message built here has message type 1, while a plain createMsg
                // gives type 3.
                assertEquals(1, fmsgs[i].getMsgType());
            }
            assertEquals(3, fc.createMsg("m").getMsgType());
            // A document id with no row raises a runtime exception that names the id.
            assertFails("docid对应的记录未找到,docid=9999", () -> fout.createFlowByDocid_Proc(9999, "m", 2, 5));
        } finally {
            exec("delete from flownode where id=9001");
            exec("delete from flownode_member where id=9002");
            exec("delete from document where id in (9001, 9002)");
        }
    }

    @Test
    public void onlineReminderIsSignalledOnceAndTheListIsReadAndRemoved() throws Exception {
        ISyMessageCreater fc = creater();
        TSyOnlineMsgProvider fonline = (TSyOnlineMsgProvider) TStaticInit.getInstance("SyOnlineMsgProvider");
        exec("delete from messagehistory where MESSAGE='j12 bbs'");
        exec("delete from onlinemessage where receiverId=3");
        // The first call uses up any signal left over from earlier sends to user 3, so the false
        // that follows does not depend on earlier tests.
        fonline.getUserInfo(3);
        assertFalse(fonline.getUserInfo(3));
        ISyAppMessage fmsg = fc.createBbsMsg("j12 bbs", 31, 1, 3, 1, 4, 5);
        TSMGInstance.MsgMgrInc().sendAppMsg_toPerson(1, 3, fmsg);
        waitFor(() -> query("select count(*) from onlinemessage where messages='j12 bbs'").equals("1;"));
        // The signal is true once after a new message and false on the next call.
        assertTrue(fonline.getUserInfo(3));
        assertFalse(fonline.getUserInfo(3));

        // Reading the list returns the message and removes user 3's online rows, so a second read
        // is empty.
        ISySendMsg[] flist = fonline.getUserMsgList(3);
        assertEquals(1, flist.length);
        ISySendMsg fread = flist[0];
        // The message read back matches the one sent in sender, first recipient, content, type and
        // source fields.
        assertEquals("1,3,j12 bbs,1," + describe(fmsg), fread.getFrom() + "," + fread.getTo()[0] + "," + fread.getMsg().getMsgContent() + ","
                + fread.getMsg().getMsgType() + "," + describe(fread.getMsg()));
        // The message id equals the id of the matching history row.
        assertEquals(query("select ID from messagehistory where MESSAGE='j12 bbs'"), fread.getMsgID() + ";");
        assertEquals("0;", query("select count(*) from onlinemessage where receiverId=3"));
        assertEquals(0, fonline.getUserMsgList(3).length);
    }

    @Test
    public void storedTimeAndPushMessagesAreReadWithTheirType() throws Exception {
        creater();
        TSyOnlineMsgProvider fonline = (TSyOnlineMsgProvider) TStaticInit.getInstance("SyOnlineMsgProvider");
        // The ids are set 2000 above the counter, so they do not clash with ids the sequence hands
        // out during the run.
        int fid = Integer.parseInt(query(C_sSeq).replace(";", "")) + 2000;
        exec("delete from onlinemessage where receiverId=2");
        exec("insert into onlinemessage (ID, senderId, receiverId, msgType, sendDate, messages) values (" + fid + ", 1, 2, 4, now(), 'j12 time'),"
                + " (" + (fid + 1) + ", 1, 2, 5, now() - interval 1 minute, 'j12 push')");
        ISySendMsg[] flist = fonline.getUserMsgList(2);
        // Both stored messages are read back, with types 4 then 5.
        assertEquals("2:4,5", flist.length + ":" + flist[0].getMsg().getMsgType() + "," + flist[1].getMsg().getMsgType());
    }

    /** 记下消息 (aSent) 或发送时出错 (aSent 为 null) 的 Provider */
    private static ISyProvider provider(String aName, List aSent) {
        // A dynamic proxy that records sendMsg's first argument, or throws when aSent is null. It
        // answers getProviderName with aName and returns Boolean.FALSE from every other method,
        // sendMsg included.
        return (ISyProvider) Proxy.newProxyInstance(ISyProvider.class.getClassLoader(), new Class[] {ISyProvider.class},
                (aProxy, aMethod, aArgs) -> {
                    if (aMethod.getName().equals("sendMsg")) {
                        if (aSent == null) {
                            throw new RuntimeException("j20 Provider 出错");
                        }
                        aSent.add(aArgs[0]);
                    }
                    return aMethod.getName().equals("getProviderName") ? aName : Boolean.FALSE;
                });
    }

    @Test
    public void aFailingProviderKeepsNoOtherProviderFromTheBatch() throws Exception {
        creater();
        ISyMessageMgr fmgr = TSMGInstance.MessageMgrInstance();
        // A Vector is used because the message thread adds to the list while the test reads its
        // size.
        List fsent = new Vector();
        // The failing provider is registered before the recording one. The recording provider
        // still getting the message shows that the exception did not stop the batch.
        fmgr.regProvider(provider("j20 failing", null));
        fmgr.regProvider(provider("j20 recording", fsent));
        try {
            TSMGInstance.MsgMgrInc().sendMsg_toPerson(2, 1, "j20");
            waitFor(() -> fsent.size() == 1);
        } finally {
            // Both providers are unregistered in finally, so later tests do not reach them.
            fmgr.unregProvider("j20 failing");
            fmgr.unregProvider("j20 recording");
            exec("delete from onlinemessage where messages='j20'");
            exec("delete from messagehistory where MESSAGE='j20'");
        }
    }

    @Test
    public void mailReminderRecordsOneMailForAnAllowedRecipientWhenAnAccountIsSet() throws Exception {
        ISyMessageCreater fc = creater();
        ISyAppMessage fplan = fc.createPlanMsg("j13 plan", 41, 1, 2, 1, 0);
        // Without a mail account the filter refuses the plan message.
        assertFalse(((IMessageFilter) TStaticInit.getInstance("MailMsgFilter")).checkSend(1, 2, fplan));
        exec("insert into enprisemail (com_id, username) values (1, 'oa@example.com')");
        try {
            TSyMessageMgr_Out fout = TSMGInstance.MsgMgrInc();
            //邮件的公告提醒默认关闭; 这些消息的短信提醒默认都关闭
            fout.sendAppMsg_toPerson(1, 2, fc.createBulletinMsg("j13 bulletin", 42, 1, 2, 1, 1));
            // For this flow message the mail content is the content column of document 1, not the
            // message text.
            fout.sendAppMsg_toPerson(1, 2, TSMGInstance.MsgCreater().createFlowByDocid_Proc(1, "j13 doc", 2, 1));
            fout.sendAppMsg_toPerson(1, 2, fplan);
            // The plan message is sent last, and the test waits until its mail is recorded.
            waitFor(() -> sent("j13 plan").length() > 2);
            // Exactly two mails are recorded, for the flow message and the plan message. The
            // bulletin produces none.
            assertEquals("[C360 OA系统|lisi@example.com|j13 doc|" + query("select content from document where id=1").replace(";", "")
                    + ", C360 OA系统|lisi@example.com|j13 plan|j13 plan]", sent("j13"));
        } finally {
            // The account row is removed in finally, so later tests send no mail.
            exec("delete from enprisemail");
        }
    }

    @Test
    public void smsReminderGoesToTheHandPhoneWhenTheSettingsAllowIt() throws Exception {
        ISyMessageCreater fc = creater();
        TSyMessageMgr_Out fout = TSMGInstance.MsgMgrInc();
        //短信的计划提醒默认关闭
        fout.sendAppMsg_toPerson(1, 2, fc.createPlanMsg("j14 plan", 51, 1, 2, 1, 0));
        // The flow message from user 2 to user 1 is the only one expected to produce an SMS.
        fout.sendAppMsg_toPerson(2, 1, fc.createFlowMsg("j14 flow", 52, 2, 1, 2, 1, 1));
        waitFor(() -> sent("j14").length() > 2);
        // The SMS carries the sender id, the recipient's phone number and the message text.
        assertEquals("[2|13800000001|j14 flow]", sent("j14"));
    }

    @Test
    public void clearingRemovesAwayAndOldMessagesAndKeepsTheNewest50HistoryRows() throws Exception {
        creater();
        // The ids are set 1000 above the counter, clear of the ids in use.
        int fid = Integer.parseInt(query(C_sSeq).replace(";", "")) + 1000;
        // The online rows are one to receiver 4 dated now, and two to receiver 2 aged 40 days and
        // 20 days. Only the 20-day row should survive.
        exec("insert into onlinemessage (ID, senderId, receiverId, msgType, sendDate, messages) values (" + fid + ", 1, 4, 3, now(), 'j16'),"
                + " (" + (fid + 1) + ", 1, 2, 3, now() - interval 40 day, 'j16'), (" + (fid + 2) + ", 1, 2, 3, now() - interval 20 day, 'j16')");
        // The history rows are one to receiver 4 with id fid, plus 55 to receiver 1 with ids fid+1
        // to fid+55.
        StringBuilder fsql = new StringBuilder("insert into messagehistory (ID, SENDERID, TARGETID, MSGTYPE, SENDDATE, MESSAGE) values ("
                + fid + ", 1, 4, 3, now(), 'j16')");
        for (int i = 1; i <= 55; i++) {
            fsql.append(", (" + (fid + i) + ", 2, 1, 3, now(), 'j16')");
        }
        exec(fsql.toString());
        try {
            ((IOAScheduleMgr.IOASchedule) TStaticInit.getInstance("SyMsgClearSchedule")).doit();
            //离开的人员的与超过一个月的在线消息; 离开的人员的与每人最新 50 条以外的历史
            assertEquals((fid + 2) + ";", query("select ID from onlinemessage where messages='j16'"));
            // The row to receiver 4 and the five oldest rows to receiver 1, fid+1 to fid+5, are
            // removed. That leaves the 50 rows fid+6 to fid+55.
            assertEquals("50," + (fid + 6) + ";", query("select count(*), min(ID) from messagehistory where MESSAGE='j16'"));
            assertEquals("50;", query("select count(*) from messagehistory where TARGETID=1"));
            // After clearing, the counter stands at fid+56, one above the highest history id
            // fid+55.
            assertEquals((fid + 56) + ";", query(C_sSeq));
        } finally {
            // The j16 rows are deleted in finally, whatever the assertions did.
            exec("delete from onlinemessage where messages='j16'");
            exec("delete from messagehistory where MESSAGE='j16'");
        }
    }
}

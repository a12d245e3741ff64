/*
 * Contract of the message manager: send one message to one role or broadcast it to several, hand
 * out the message creator, and register or unregister delivery providers by name. Nested
 * interfaces describe a plain message (content and type code), an application message tied to a
 * source object (source type, source id, default action and indexed flags), and ISySendMsg, the
 * envelope that providers receive with id, date, sender and recipient ids.
 */
package www.seeyon.com.crimsist.symessage;

import www.seeyon.com.crimsist.common.IRole;

/**
 * 系统消息管理者。向外提供发消息的接口
 */
public interface ISyMessageMgr
{
    /**
     * 向某个通讯角色发送消息。
     * 具体的方式和规则，由实现类决定。
     * @param aFromRole IRole
     * @param aTORole IRole
     * @param aMsg ISyMessage
     */
    public abstract void sendMsg(IRole aFromRole, IRole aTORole, ISyMessage aMsg);

    /**
     * 向某组通讯角色发送消息
     * @param aFromRole IRole
     * @param aTORoles IRole
     * @param aMsg ISyMessage
     */
    public abstract void sendMsg_Broadcast(IRole aFromRole, IRole[] aTORoles, ISyMessage aMsg);

    /**
     * 封装系统消息
     */

    public interface ISyMessage
    {
        /**
         * Codes returned by getMsgType.
         */
        public static final int C_iMsgType_AppMsg = 1;
        public static final int C_iMsgType_PopMsg = 3;
        public static final int C_iMsgType_Time = 4;
        public static final int C_iMsgType_Push = 5;
        /**
         * 对于SMS消息，不应长于255个字符
         * @return String
         */
        public abstract String getMsgContent();
        /**
         * 消息类型，见上面的定义
         * @return int
         */
        public abstract int getMsgType();
    }

    /**
     * 所属应用程序的消息。
     */
    public interface ISyAppMessage extends ISyMessage
    {
        /**
         * Codes returned by getSourceType. C_iSourceType_None (-1) marks a message without a
         * source object. TSyMailMsgProvider treats Flow (2) and Doc (5) specially by mailing the
         * document content.
         */
        public static final int C_iSourceType_None = -1;
        public static final int C_iSourceType_File = 0;
        public static final int C_iSourceType_Folder = 1;
        public static final int C_iSourceType_Flow = 2;
        public static final int C_iSourceType_Link = 3;
        /**
         * 计划，有子类型：日计划，周计划，月计划，临时计划
         */
        public static final int C_iSourceType_Plan = 4;
        /**
         * 在线文档
         */
        public static final int C_iSourceType_Doc = 5;
        public static final int C_iSourceType_Bulletin = 6;
        public static final int C_iSourceType_Bbs = 7;
        /**
         * 调研
         */
        public static final int C_iSourceType_Research = 8;
        public static final int C_iSourceType_SysTemplet = 9;

        public static final int C_iSourceType_Html = 10;
        public static final int C_iSourceType_Word = 11;
        public static final int C_iSourceType_Excel = 12;
        public static final int C_iSourceType_Meeting = 13;
        public static final int C_iSourceType_Mail = 14;
        public static final int C_iSourceType_calendar = 15;
        /**
         * Values from 101 upward form a separate range from the 0–17 codes, so new codes must
         * avoid both ranges.
         */
        public static final int C_iSourceType_Form = 101;
        public static final int C_iSourceType_Project = 102;
        public static final int C_iSourceType_pro_people = 103;
        public static final int C_iSourceType_news = 104;
        public static final int C_iSourceType_TaskTrigger = 105;

        //对外发文直接发送
        public static final int C_iSourceType_ExchangeDoc_Fongfa = 16;
        public static final int C_iSourceType_ExchangeDoc_Signin = 17;

        /**
         * 计划类型
         */
        public static final int C_iPlanType_day = 0;
        public static final int C_iPlanType_week = 1;
        public static final int C_iPlanType_month = 2;
        public static final int C_iPlanType_temp = 3;

        /**
         * 来源对象的编号
         * @return int
         */
        public abstract int getSourceID();
        /**
         * 来源对象的类型
         * @return int
         */
        public abstract int getSourceType();
        /**
         * Codes returned by getAction; the creator methods take them as aAction.
         */
        public static final int C_iAction_None = 0;//不响应
        public static final int C_iAction_View = 1;//查看
        public static final int C_iAction_Proc = 2;//处理

        /**
         * 执行消息对应的默认动作
         */
        public int getAction();

        /**
         * The index comes from the C_iSourceFlag_* constants in ISyMessageCreater, and its meaning
         * depends on the kind of message. Index 0 is the creator id for flow messages but the
         * project id for project messages.
         */
        public int getSourceFlag(int aIndex);

        /**
         * Flag values: -1 when the flag has no value, and 1 or 0 for flags used as booleans.
         */
        public static final int C_iSourceFlagValue_NoValue = -1;
        public static final int C_iSourceFlagValue_True = 1;
        public static final int C_iSourceFlagValue_False = 0;
    }

    /**
     * 消息创建者
     */
    public ISyMessageCreater getMsgCreater();

    /**
     * 发送的消息对象。
     */

    public interface ISySendMsg
    {
        public int getMsgID();

        /**
         * The id can be set after the envelope is built.
         */
        public void setMsgID(int aMsgID);

        public String getSendDate();

        public void setSendDate(String aSendDate);

        public int getFrom();

        /**
         * A message can have several recipients, but TSyMailMsgProvider reads only element 0.
         */
        public int[] getTo();

        public ISyMessage getMsg();
    }

    /**
     * 增加提供者
     * @param aProvider ISyProvider
     */
    public void regProvider(ISyProvider aProvider);

    /**
     * Takes the same name that ISyProvider.getProviderName returns.
     */
    public void unregProvider(String aProviderName);
}

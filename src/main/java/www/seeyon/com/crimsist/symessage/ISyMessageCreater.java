package www.seeyon.com.crimsist.symessage;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 系统消息创建者
 */
public interface ISyMessageCreater
{
    /**
     * 创建消息。媒体细节由实现类决定。
     * @param aContent String 消息内容
     * @return ISyMessage
     */
    public ISyMessageMgr.ISyMessage createMsg(String aContent);
    /**
     * 创建系统消息。
     * @param aContent String 消息内容
     * @return ISyMessage
     */
    public ISyMessageMgr.ISyAppMessage createSysMsg(String aContent);
    //流程
    public static final int C_iSourceFlag_CreaterID = 0;
    /**
     * Source flag constants are indexes for ISyAppMessage.getSourceFlag. The same index means
     * different things for different message kinds: 0 is the creator for flow messages, the
     * project for project messages and the business type for task messages.
     */
    public static final int C_iSourceFlag_ProcessUserID = 1;
    /**
     * 创建流程消息。
     * @param aContent String 消息内容
     * @param aFormID int 表单ID 表单新建的流程为-1
     * @param aProcessID int 本流程ID
     * @param aCreaterID int 创建者ID
     * @param aProcessUserID int 跳转到的处理用户ID
     * @param aAction int 本消息要执行的默认动作
     * @return ISyMessage
     */
    public ISyMessageMgr.ISyAppMessage createFlowMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUserID,int aAction,int aFormID,int aFlowType);
    /**
     * This overload takes eight ints after aContent and the other takes seven. All are positional
     * ints, so an argument swap compiles without error.
     */
    public ISyMessageMgr.ISyAppMessage createFlowMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUserID,int aAction,int aMemID,int aImportant,int aManagedTemplate);

    /**
     * 创建文档消息
     * @param aContent String
     * @param aDocID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aImportant boolean
     * @param aImperative int
     * @param aDepartId int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createDocMsg(String aContent,int aDocID,int aCreaterID,int aProcessUSerID,int aAction,boolean aImportant,int aImperative,int aDepartId);

    /**
     * 创建文档消息
     * @param aContent String
     * @param aDocID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aImportant int
     * @param aImperative int
     * @param aDepartId int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createDocMsg(String aContent,int aDocID,int aCreaterID,int aProcessUSerID,int aAction,int aImportant,int aImperative,int aDepartId);

    /**
     * Project messages reuse indexes 0 and 1. Read them only for project source types.
     */
    public static final int C_iSourceFlag_projectID = 0;
    public static final int C_iSourceFlag_pjmsgType = 1;
    /**
     * 创建项目消息
     * @param aContent String msg
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aProjectID int 项目ID
     * @param aPJMSGType int 消息类型
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createProjectLeaveMsg(String aContent,int aCreaterID,int aProcessUSerID,int aAction,int aProjectID,int aPJMSGType);

    /**
     * 从一个SQL结果里面生成消息
     * @param aRs ResultSet
     * @return ISyMessage
     */
    public ISyMessageMgr.ISyMessage createMsgByRs(ResultSet aRs) throws SQLException;

    public static final int C_iSourceFlag_MemID = 2;
    /**
     * Index 3 is shared by InputOut, PlanType and BoradID. Its meaning depends on the message's
     * source type.
     */
    public static final int C_iSourceFlag_InputOut = 3;//发文和收文消息提醒

    public static final int C_iSourceFlag_PlanType = 3;
    /**
     * 创建计划消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aPlanType int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createPlanMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUSerID,int aAction,int aPlanType);

    public static final int C_iSourceFlag_BoradID = 3;
    public static final int C_iSourceFlag_ReplyID = 4;

    /**
     * Indexes 5 to 8 are shared across kinds. Yes/no flags at these indexes are read against the
     * C_iSourceFlagValue_* constants.
     */
    public static final int C_iSourceFlag_important = 5;
    public static final int C_iSourceFlag_imperative = 6;
    public static final int C_iSourceFlag_DepartId = 7;//部门主管发出的重要性消息
    public static final int C_iSourceFlag_managedtemplate = 8;//管理性模板公告

    /**
     * 创建公告消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aBoradID int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createBulletinMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUSerID,int aAction,int aBoradID);

    /**
     * 创建新闻消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aNewsID int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createNewsMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUSerID,int aAction,int aNewsID);

    /**
     * Value for aProcessUSerID when a message has no processing user. It differs from
     * C_iSourceFlagValue_NoValue (-1).
     */
    public static final int C_iProcessUserID_NoUser = -999;

    /**
     * 创建论坛消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aBoardID int
     * @param aReplyID int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createBbsMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUSerID,int aAction,int aBoardID,int aReplyID);


    /**
     * 创建调研消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aResearchID int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createResearchMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUSerID,int aAction,int aResearchID);

    /**
     * 创建会议消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aMettingID int
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createMeetingMsg(String aContent,int aProcessID,int aCreaterID,int aProcessUSerID,int aAction,int aMettingID);

    /**
     * Index 4 is also used by C_iSourceFlag_ReplyID for board messages.
     */
    public static final int C_iSourceFlag_FormID = 4;
    /**
     * 创建表单消息新方法，包含格式
     * @param aContent String
     * @param aMsgID int
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aFormID int
     * @param aImportance :是否重要 1:重要 0：不重要
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createFormMsg(String aContent, int aMsgID, int aProcessID, int aCreaterID, int aProcessUSerID, int aAction, int aFormID,int aImportance);

    /**
     * 创建一个日程消息
     * @param aContent String
     * @param aCalaendarID int 记录id
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @return   ISyMessageMgr.ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createCalendarMsg(String aContent, int aCalaendarID, int aCreaterID, int aProcessUSerID, int aAction);
    /**
     * 创建任务分发或发布消息
     * @param aContent String
     * @param aProcessID int
     * @param aCreaterID int
     * @param aProcessUSerID int
     * @param aAction int
     * @param aTaskID int
     * @return ISyAppMessage
     */
    public static final int C_iSourceFlag_TaskBusinessType = 0;
    /**
     * Task trigger messages use indexes 0 to 2.
     */
    public static final int C_iSourceFlag_TaskRelProjectId = 1;
    public static final int C_iSourceFlag_TaskTrackFlag = 2;
    /**
     * All seven arguments after aContent are ints, so their order must match this declaration
     * exactly.
     */
    public ISyMessageMgr.ISyAppMessage createTaskTriggerMsg(String aContent,int aBusinessId,int aConditionType,int aImportant,int aRelProjectId,int aTrackFlag,int aAction);


    /**
     * 直接输出系统内部的对外发文消息
     * @param aContent String
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createExchangeDocFongfaMsg(String aContent,int aExchangeDocID,int aCreaterID,int aProcessUSerID);

    /**
     * 直接输出系统内部的from对外发文消息中的签收提醒
     * @param aContent String
     * @return ISyAppMessage
     */
    public ISyMessageMgr.ISyAppMessage createExchangeDocWaitSigninMsg(String aContent,int aExchangeDocID,int aCreaterID,int aProcessUSerID);
}

/*
 * Builds message objects for the message manager: a pop-up message that carries only text, or an
 * application message that also carries a source type, a source ID, an action and an int array of
 * source flags. Time and push messages are application messages that differ only in the message
 * type they report. The source-specific create methods each fill a fresh flag array at the
 * ISyAppMessage index constants and wrap it in a TPrvAppMessage; slots they do not set stay 0.
 * createMsgByRs rebuilds the same kinds of message from a database row, choosing the class by its
 * msgType column.
 */
package www.seeyon.com.crimsist.symessage;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TSyMessageCreater implements ISyMessageCreater {
	/**
	 * Document kinds accepted by the int-typed createDocMsg, which maps each of them to a
	 * different InputOut flag value.
	 */
	private static final int DOC_TYPE_OUT = 11;
	private static final int DOC_TYPE_IN = 12;
	private static final int DOC_TYPE_INNER = 13;

	/**
	 * Text-only message and base of the application message classes, which reuse its text handling
	 * and override only getMsgType.
	 */
	private class TPrvBaseMessage implements ISyMessageMgr.ISyMessage {
		private String msgContent = "";

		/**
		 * A null text is replaced by an empty string, so getMsgContent never returns null; for
		 * example a SQL NULL messages column read in createMsgByRs ends up as an empty string.
		 */
		private TPrvBaseMessage(String aMsg) {

			msgContent = aMsg;
			if (msgContent == null) {
				msgContent = "";
			}

		}

		public final String getMsgContent() {

			return msgContent;
		}

		public int getMsgType() {
			return ISyMessageMgr.ISyMessage.C_iMsgType_PopMsg;
		}

	}

	/**
	 * Adds the message source and per-source flags; which array index holds which flag is fixed by
	 * the index constants each create method writes through.
	 */
	private class TPrvAppMessage extends TPrvBaseMessage implements ISyMessageMgr.ISyAppMessage
	 {
		public int fSourceType;
		public int fSourceID;
		public int fAction;
		/**
		 * Holds the array that was passed in, not a copy, so later changes the caller makes to
		 * that array show through getSourceFlag.
		 */
		public int[] fSourceFlag;

		public TPrvAppMessage(String aMsg, int aSourceType, int aSourceID,
				int aAction, int[] aSourceFlag) {
			super(aMsg);

			this.fSourceID = aSourceID;
			this.fSourceType = aSourceType;
			this.fSourceID = aSourceID;
			this.fAction = aAction;
			this.fSourceFlag = aSourceFlag;


		}

		public int getSourceType() {

			return this.fSourceType;
		}

		public int getSourceID() {

			return this.fSourceID;
		}

		public int getAction() {

			return this.fAction;
		}

		public int getSourceFlag(final int aFlagID) {

			// A null array or an index at or past the array length returns NoValue instead of
			// throwing; for example index 5 on the 4-slot plan array gives NoValue, while an
			// unwritten slot inside the array gives 0.
			if (fSourceFlag != null && fSourceFlag.length > aFlagID) {
				return fSourceFlag[aFlagID];
			} else {

				return ISyMessageMgr.ISyAppMessage.C_iSourceFlagValue_NoValue;
			}
		}
		@Override
		public int getMsgType() {
			return ISyMessageMgr.ISyMessage.C_iMsgType_AppMsg;
		}

	}

	/**
	 * Same data as TPrvAppMessage; only the reported message type differs, and createMsgByRs
	 * relies on that type to rebuild time messages.
	 */
	private class TPrvTimeMessage extends TPrvAppMessage implements ISyMessageMgr.ISyAppMessage

	 {

		public TPrvTimeMessage(String aMsg, int aSourceType, int aSourceID,
				int aAction, int[] aSourceFlag) {
			super(aMsg, aSourceType, aSourceID, aAction, aSourceFlag);

		}

		@Override
		public int getMsgType() {
			return ISyMessageMgr.ISyMessage.C_iMsgType_Time;
		}

	}

	/**
	 * Same data as TPrvAppMessage; only the reported push type differs, and createMsgByRs relies
	 * on it to rebuild push messages.
	 */
	private class TPrvPushMessage extends TPrvAppMessage implements ISyMessageMgr.ISyAppMessage

	 {

		public TPrvPushMessage(String aMsg, int aSourceType, int aSourceID,
				int aAction, int[] aSourceFlag) {
			super(aMsg, aSourceType, aSourceID, aAction, aSourceFlag);

		}

		@Override
		public int getMsgType() {
			return ISyMessageMgr.ISyMessage.C_iMsgType_Push;
		}

	}

	/**
	 * System message with no source, source ID -1, no action and an empty flag array, so every
	 * getSourceFlag call on it returns NoValue.
	 */
	public ISyMessageMgr.ISyAppMessage createSysMsg(String aMsgContent) {
		int[] fflage = new int[0];
		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_None, -1, ISyMessageMgr.ISyAppMessage.C_iAction_None, fflage);
	}

	public ISyMessageMgr.ISyMessage createMsg(String aMsgContent) {
		return new TPrvBaseMessage(aMsgContent);
	}

	public ISyMessageMgr.ISyAppMessage createFlowMsg(String aMsgContent,
			int aFlowID, int aCreaterID, int aProcessUserID, int aAction,
			int aMemID, int aImportant) {
		// The array length must exceed every index constant written here, or the store throws
		// ArrayIndexOutOfBoundsException; unwritten slots stay 0, and getSourceFlag returns them
		// as 0, not NoValue.
		int[] fFlage = new int[6];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_MemID] = aMemID;

		fFlage[C_iSourceFlag_important] = aImportant;

		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Flow,
				aFlowID, aAction, fFlage);

	}

	public ISyMessageMgr.ISyAppMessage createDocMsg(String aMsgContent,
			int aDocID, int aCreaterID, int aProcessUserID, int aAction,
			boolean aInputOut, int aMemID, int aImperative) {
		int[] fFlage = new int[7];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_MemID] = aMemID;
		// Maps the boolean to 1 or 0; the int-typed overload below writes the same slot and adds
		// the values 2 and -1.
		if (aInputOut) {
			fFlage[C_iSourceFlag_InputOut] = 1;
		} else {
			fFlage[C_iSourceFlag_InputOut] = 0;
		}

		fFlage[C_iSourceFlag_imperative] = aImperative;

		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Doc,
				aDocID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createPlanMsg(String aMsgContent,
			int aPlanID, int aCreaterID, int aProcessUserID, int aAction,
			int aPlanType) {
		// The plan type goes in its own slot of a 4-slot array; reading any index from 4 upward
		// gives NoValue.
		int[] fFlage = new int[4];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_PlanType] = aPlanType;

		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Plan,
				aPlanID, aAction, fFlage);
	}

	/**
	 * Bulletin, news and research messages share one layout of creator, processing user and board
	 * ID, and differ only in source type.
	 */
	public ISyMessageMgr.ISyAppMessage createBulletinMsg(String aMsgContent,
			int aBulletinID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID) {
		int[] fFlage = new int[4];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_BoradID] = aBoradID;

		return new TPrvAppMessage(aMsgContent,
				ISyMessageMgr.ISyAppMessage.C_iSourceType_Bulletin, aBulletinID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createNewsMsg(String aMsgContent,
			int aNewsID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID) {
		int[] fFlage = new int[4];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_BoradID] = aBoradID;

		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_news,
				aNewsID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createBbsMsg(String aMsgContent,
			int aBbsID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID, int aReplyID) {
		// Adds the reply ID to the board layout, which is why the array has 5 slots.
		int[] fFlage = new int[5];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_BoradID] = aBoradID;
		fFlage[C_iSourceFlag_ReplyID] = aReplyID;

		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Bbs,
				aBbsID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createResearchMsg(String aMsgContent,
			int aResearchID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID) {
		int[] fFlage = new int[4];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_BoradID] = aBoradID;

		return new TPrvAppMessage(aMsgContent,
				ISyMessageMgr.ISyAppMessage.C_iSourceType_Research, aResearchID, aAction, fFlage);
	}

	/**
	 * Like the BBS layout but without a board ID; the meeting ID becomes the source ID.
	 */
	public ISyMessageMgr.ISyAppMessage createMeetingMsg(String aMsgContent,
			int aMeetingID, int aCreaterID, int aProcessUserID, int aAction,
			int aReplyID) {
		int[] fFlage = new int[5];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_ReplyID] = aReplyID;

		return new TPrvAppMessage(aMsgContent,
				ISyMessageMgr.ISyAppMessage.C_iSourceType_Meeting, aMeetingID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createFormMsg(String aMsgContent,
			int aFlowID, int aCreaterID, int aProcessUserID, int aAction,
			int aMemID, int aFormID, int aImportant) {

		// The flow ID becomes the source ID, while the form ID travels as a flag next to the usual
		// flow-message flags.
		int[] fFlage = new int[6];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_MemID] = aMemID;
		fFlage[C_iSourceFlag_FormID] = aFormID;

		fFlage[C_iSourceFlag_important] = aImportant;
		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Form,
				aFlowID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createCalendarMsg(String aMsgContent,
			int aCalendarID, int aCreaterID, int aProcessUserID, int aAction) {
		// Only the creator and the processing user are stored, in a 2-slot array.
		int[] fFlage = new int[2];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;

		return new TPrvAppMessage(aMsgContent,
				ISyMessageMgr.ISyAppMessage.C_iSourceType_calendar, aCalendarID, aAction, fFlage);
	}
	/**
	 * 工程协作的的消息模板
	 */
	 public ISyMessageMgr.ISyAppMessage createProjectLeaveMsg(String aMsgContent, int aProjectId, int aMsgID, int aMsgType, int aCreaterID,
	            int aAction){

		 int[] fFlage = new int[2];

		    // The project ID and the project message type are stored as flags, while aMsgID, not
		    // the project ID, becomes the source ID.
		    fFlage[C_iSourceFlag_projectID] = aProjectId;
		    fFlage[C_iSourceFlag_pjmsgType] = aMsgType;
		    return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Project, aMsgID, aAction, fFlage);
	    }

	/**
	 * 公文交换发文
	 */
	@Override
	public ISyMessageMgr.ISyAppMessage createExchangeDocFongfaMsg(String aMsgContent, int aId,
			int aCreaterID, int aDepartId) {
		// The action is always C_iAction_Proc whatever the caller wants, and the department ID
		// goes in the DepartId flag.
		int[] fFlage = new int[8];
	    fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
	    fFlage[C_iSourceFlag_DepartId] = aDepartId;
	    return new TPrvAppMessage(aMsgContent,ISyMessageMgr.ISyAppMessage.C_iSourceType_ExchangeDoc_Fongfa,aId, ISyMessageMgr.ISyAppMessage.C_iAction_Proc, fFlage);
	}

	/**
	 * 公文交换收文
	 */
	@Override
	public ISyMessageMgr.ISyAppMessage createExchangeDocWaitSigninMsg(String aMsgContent,
			int aBillId, int aCreaterID, int aBillDepartId) {
		// As with the sending variant, the action is always C_iAction_Proc; the bill's department
		// ID fills the DepartId flag.
		int[] fFlage = new int[8];
	    fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
	    fFlage[C_iSourceFlag_DepartId] = aBillDepartId;
	    return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_ExchangeDoc_Signin,aBillId, ISyMessageMgr.ISyAppMessage.C_iAction_Proc, fFlage);
	}
	/**
	 * Reads the current row of aRs, which the caller must already have positioned; the cursor is
	 * not advanced here.
	 */
	public ISyMessageMgr.ISyMessage createMsgByRs(final ResultSet aRs) throws SQLException {

		final String fmsg = aRs.getString("messages");
		final int fmsgType = aRs.getInt("msgType");
		final int fSourceType = aRs.getInt("sendobjtype");
		final int fSourceID = aRs.getInt("sendobjid");
		final int fAction = aRs.getInt("actionid");
		// All ten flag columns are copied in order, so any index below 10 reads the stored value;
		// JDBC getInt returns 0 for SQL NULL, so missing flags come back as 0.
		final int fFlage[] = new int[10];

		fFlage[0] = aRs.getInt("flage001");
		fFlage[1] = aRs.getInt("flage002");
		fFlage[2] = aRs.getInt("flage003");
		fFlage[3] = aRs.getInt("flage004");
		fFlage[4] = aRs.getInt("flage005");
		fFlage[5] = aRs.getInt("flage006");
		fFlage[6] = aRs.getInt("flage007");
		fFlage[7] = aRs.getInt("flage008");
		fFlage[8] = aRs.getInt("flage009");
		fFlage[9] = aRs.getInt("flage010");

		ISyMessageMgr.ISyMessage result;
		// App, time and push types rebuild the matching class; any other msgType, including
		// unknown values, gives a text-only message and drops the source and flags.
		switch (fmsgType) {
		case ISyMessageMgr.ISyMessage.C_iMsgType_AppMsg:
		case ISyMessageMgr.ISyMessage.C_iMsgType_Time:
		case ISyMessageMgr.ISyMessage.C_iMsgType_Push:
			int fFixSourceType = fSourceType;
			// A source type of 0 or less becomes None; for example a push row with sendobjtype 0
			// gives a push message that reports C_iSourceType_None.
			if (fSourceType <= 0) {
				fFixSourceType = ISyMessageMgr.ISyAppMessage.C_iSourceType_None;
			}

			if (fmsgType == ISyMessageMgr.ISyMessage.C_iMsgType_Time) {
				result = new TPrvTimeMessage(fmsg, fFixSourceType, fSourceID,
						fAction, fFlage);
			} else if (fmsgType == ISyMessageMgr.ISyMessage.C_iMsgType_Push) {
				result = new TPrvPushMessage(fmsg, fFixSourceType, fSourceID,
						fAction, fFlage);
			} else {
				result = new TPrvAppMessage(fmsg, fFixSourceType, fSourceID,
						fAction, fFlage);
			}
			break;
		default:
			result = new TPrvBaseMessage(fmsg);
			break;
		}

		return result;

	}

	/**
	 * Overload that also records the managed-template flag, which is why the array has 9 slots.
	 */
	@Override
	public ISyMessageMgr.ISyAppMessage createFlowMsg(String aMsgContent, int aFlowID,
			int aCreaterID, int aProcessUserID, int aAction, int aMemID,
			int aImportant, int managedtemplate) {
		int[] fFlage = new int[9];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_MemID] = aMemID;

		fFlage[C_iSourceFlag_important] = aImportant;
		fFlage[C_iSourceFlag_managedtemplate] = managedtemplate;
		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Flow,
				aFlowID, aAction, fFlage);
	}

	@Override
	public ISyMessageMgr.ISyAppMessage createDocMsg(String aMsgContent, int aDocID,
			int aCreaterID, int aProcessUserID, int aAction, int docType, int aMemID,
			int aImperative) {
		int[] fFlage = new int[7];

		fFlage[C_iSourceFlag_CreaterID] = aCreaterID;
		fFlage[C_iSourceFlag_ProcessUserID] = aProcessUserID;
		fFlage[C_iSourceFlag_MemID] = aMemID;
		// For example, docType 12 stores 1, 11 stores 0, 13 stores 2, and any other value, such as
		// 0, stores -1.
		if (docType == DOC_TYPE_IN) {
			fFlage[C_iSourceFlag_InputOut] = 1;
		} else if (docType == DOC_TYPE_OUT) {
			fFlage[C_iSourceFlag_InputOut] = 0;
		} else if (docType == DOC_TYPE_INNER) {
			fFlage[C_iSourceFlag_InputOut] = 2;
		} else {
			fFlage[C_iSourceFlag_InputOut] = -1;
		}

		fFlage[C_iSourceFlag_imperative] = aImperative;

		return new TPrvAppMessage(aMsgContent, ISyMessageMgr.ISyAppMessage.C_iSourceType_Doc, aDocID,
				aAction, fFlage);
	}

	@Override
	public ISyMessageMgr.ISyAppMessage createTaskTriggerMsg(String aMsgContent,
			int businessId, int conditionType, int important, int relProjectId,
			int trackFlag, int aAction) {
		int[] fFlage = new int[6];

		// businessId becomes the source ID and conditionType is stored as the business-type flag;
		// the action is taken from the caller.
		fFlage[C_iSourceFlag_TaskBusinessType] = conditionType;

		fFlage[C_iSourceFlag_important] = important;
		fFlage[C_iSourceFlag_TaskRelProjectId] = relProjectId;
		fFlage[C_iSourceFlag_TaskTrackFlag] = trackFlag;

		return new TPrvAppMessage(aMsgContent,
				ISyMessageMgr.ISyAppMessage.C_iSourceType_TaskTrigger, businessId, aAction, fFlage);
	}

}

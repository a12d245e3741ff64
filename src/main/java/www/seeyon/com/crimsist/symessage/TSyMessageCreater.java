package www.seeyon.com.crimsist.symessage;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TSyMessageCreater implements ISyMessageCreater {
	private static final int DOC_TYPE_OUT = 11;
	private static final int DOC_TYPE_IN = 12;
	private static final int DOC_TYPE_INNER = 13;

	private class TPrvBaseMessage implements ISyMessageMgr.ISyMessage {
		private String msgContent = "";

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
			return 3;
		}

	}

	private class TPrvAppMessage extends TPrvBaseMessage implements ISyMessageMgr.ISyAppMessage
	 {
		public int fSourceType;
		public int fSourceID;
		public int fAction;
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

			if (fSourceFlag != null && fSourceFlag.length > aFlagID) {
				return fSourceFlag[aFlagID];
			} else {

				return -1;
			}
		}
		@Override
		public int getMsgType() {
			return 1;
		}

	}

	private class TPrvTimeMessage extends TPrvAppMessage implements ISyMessageMgr.ISyAppMessage

	 {

		public TPrvTimeMessage(String aMsg, int aSourceType, int aSourceID,
				int aAction, int[] aSourceFlag) {
			super(aMsg, aSourceType, aSourceID, aAction, aSourceFlag);

		}

		@Override
		public int getMsgType() {
			return 4;
		}

	}

	private class TPrvPushMessage extends TPrvAppMessage implements ISyMessageMgr.ISyAppMessage

	 {

		public TPrvPushMessage(String aMsg, int aSourceType, int aSourceID,
				int aAction, int[] aSourceFlag) {
			super(aMsg, aSourceType, aSourceID, aAction, aSourceFlag);

		}

		@Override
		public int getMsgType() {
			return 5;
		}

	}

	public ISyMessageMgr.ISyAppMessage createSysMsg(String aMsgContent) {
		int[] fflage = new int[0];
		return new TPrvAppMessage(aMsgContent, -1, -1, 0, fflage);
	}

	public ISyMessageMgr.ISyMessage createMsg(String aMsgContent) {
		return new TPrvBaseMessage(aMsgContent);
	}

	public ISyMessageMgr.ISyAppMessage createFlowMsg(String aMsgContent,
			int aFlowID, int aCreaterID, int aProcessUserID, int aAction,
			int aMemID, int aImportant) {
		int[] fFlage = new int[6];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[2] = aMemID;

		fFlage[5] = aImportant;

		return new TPrvAppMessage(aMsgContent, 2,
				aFlowID, aAction, fFlage);

	}

	public ISyMessageMgr.ISyAppMessage createDocMsg(String aMsgContent,
			int aDocID, int aCreaterID, int aProcessUserID, int aAction,
			boolean aInputOut, int aMemID, int aImperative) {
		int[] fFlage = new int[7];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[2] = aMemID;
		if (aInputOut) {
			fFlage[3] = 1;
		} else {
			fFlage[3] = 0;
		}

		fFlage[6] = aImperative;

		return new TPrvAppMessage(aMsgContent, 5,
				aDocID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createPlanMsg(String aMsgContent,
			int aPlanID, int aCreaterID, int aProcessUserID, int aAction,
			int aPlanType) {
		int[] fFlage = new int[4];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[3] = aPlanType;

		return new TPrvAppMessage(aMsgContent, 4,
				aPlanID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createBulletinMsg(String aMsgContent,
			int aBulletinID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID) {
		int[] fFlage = new int[4];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[3] = aBoradID;

		return new TPrvAppMessage(aMsgContent,
				6, aBulletinID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createNewsMsg(String aMsgContent,
			int aNewsID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID) {
		int[] fFlage = new int[4];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[3] = aBoradID;

		return new TPrvAppMessage(aMsgContent, 104,
				aNewsID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createBbsMsg(String aMsgContent,
			int aBbsID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID, int aReplyID) {
		int[] fFlage = new int[5];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[3] = aBoradID;
		fFlage[4] = aReplyID;

		return new TPrvAppMessage(aMsgContent, 7,
				aBbsID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createResearchMsg(String aMsgContent,
			int aResearchID, int aCreaterID, int aProcessUserID, int aAction,
			int aBoradID) {
		int[] fFlage = new int[4];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[3] = aBoradID;

		return new TPrvAppMessage(aMsgContent,
				8, aResearchID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createMeetingMsg(String aMsgContent,
			int aMeetingID, int aCreaterID, int aProcessUserID, int aAction,
			int aReplyID) {
		int[] fFlage = new int[5];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[4] = aReplyID;

		return new TPrvAppMessage(aMsgContent,
				13, aMeetingID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createFormMsg(String aMsgContent,
			int aFlowID, int aCreaterID, int aProcessUserID, int aAction,
			int aMemID, int aFormID, int aImportant) {

		int[] fFlage = new int[6];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[2] = aMemID;
		fFlage[4] = aFormID;

		fFlage[5] = aImportant;
		return new TPrvAppMessage(aMsgContent, 101,
				aFlowID, aAction, fFlage);
	}

	public ISyMessageMgr.ISyAppMessage createCalendarMsg(String aMsgContent,
			int aCalendarID, int aCreaterID, int aProcessUserID, int aAction) {
		int[] fFlage = new int[2];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;

		return new TPrvAppMessage(aMsgContent,
				15, aCalendarID, aAction, fFlage);
	}
	/**
	 * 工程协作的的消息模板
	 */
	 public ISyMessageMgr.ISyAppMessage createProjectLeaveMsg(String aMsgContent, int aProjectId, int aMsgID, int aMsgType, int aCreaterID,
	            int aAction){

		 int[] fFlage = new int[2];

		    fFlage[0] = aProjectId;
		    fFlage[1] = aMsgType;
		    return new TPrvAppMessage(aMsgContent, 102, aMsgID, aAction, fFlage);
	    }

	/**
	 * 公文交换发文
	 */
	@Override
	public ISyMessageMgr.ISyAppMessage createExchangeDocFongfaMsg(String aMsgContent, int aId,
			int aCreaterID, int aDepartId) {
		int[] fFlage = new int[8];
	    fFlage[0] = aCreaterID;
	    fFlage[7] = aDepartId;
	    return new TPrvAppMessage(aMsgContent,16,aId, 2, fFlage);
	}

	/**
	 * 公文交换收文
	 */
	@Override
	public ISyMessageMgr.ISyAppMessage createExchangeDocWaitSigninMsg(String aMsgContent,
			int aBillId, int aCreaterID, int aBillDepartId) {
		int[] fFlage = new int[8];
	    fFlage[0] = aCreaterID;
	    fFlage[7] = aBillDepartId;
	    return new TPrvAppMessage(aMsgContent, 17,aBillId, 2, fFlage);
	}
	public ISyMessageMgr.ISyMessage createMsgByRs(final ResultSet aRs) throws SQLException {

		final String fmsg = aRs.getString("messages");
		final int fmsgType = aRs.getInt("msgType");
		final int fSourceType = aRs.getInt("sendobjtype");
		final int fSourceID = aRs.getInt("sendobjid");
		final int fAction = aRs.getInt("actionid");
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
		switch (fmsgType) {
		case 1:
		case 4:
		case 5:
			int fFixSourceType = fSourceType;
			if (fSourceType <= 0) {
				fFixSourceType = -1;
			}

			if (fmsgType == 4) {
				result = new TPrvTimeMessage(fmsg, fFixSourceType, fSourceID,
						fAction, fFlage);
			} else if (fmsgType == 5) {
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

	@Override
	public ISyMessageMgr.ISyAppMessage createFlowMsg(String aMsgContent, int aFlowID,
			int aCreaterID, int aProcessUserID, int aAction, int aMemID,
			int aImportant, int managedtemplate) {
		int[] fFlage = new int[9];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[2] = aMemID;

		fFlage[5] = aImportant;
		fFlage[8] = managedtemplate;
		return new TPrvAppMessage(aMsgContent, 2,
				aFlowID, aAction, fFlage);
	}

	@Override
	public ISyMessageMgr.ISyAppMessage createDocMsg(String aMsgContent, int aDocID,
			int aCreaterID, int aProcessUserID, int aAction, int docType, int aMemID,
			int aImperative) {
		int[] fFlage = new int[7];

		fFlage[0] = aCreaterID;
		fFlage[1] = aProcessUserID;
		fFlage[2] = aMemID;
		if (docType == DOC_TYPE_IN) {
			fFlage[3] = 1;
		} else if (docType == DOC_TYPE_OUT) {
			fFlage[3] = 0;
		} else if (docType == DOC_TYPE_INNER) {
			fFlage[3] = 2;
		} else {
			fFlage[3] = -1;
		}

		fFlage[6] = aImperative;

		return new TPrvAppMessage(aMsgContent, 5, aDocID,
				aAction, fFlage);
	}

	@Override
	public ISyMessageMgr.ISyAppMessage createTaskTriggerMsg(String aMsgContent,
			int businessId, int conditionType, int important, int relProjectId,
			int trackFlag, int aAction) {
		int[] fFlage = new int[6];

		fFlage[0] = conditionType;

		fFlage[5] = important;
		fFlage[1] = relProjectId;
		fFlage[2] = trackFlag;

		return new TPrvAppMessage(aMsgContent,
				105, businessId, aAction, fFlage);
	}

}

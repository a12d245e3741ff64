/*
 * Sets up messaging at startup. It registers the online, mail and SMS providers from TStaticInit
 * with the message manager. It then runs the message-clearing schedule once and registers it with
 * the ScheduleMgr. Any failure, including a failed cast of a registry object, prints the stack
 * trace and returns false.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.messages.TMessageManage;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.IOAScheduleMgr;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.symessage.IMessageFilter;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr;
import www.seeyon.com.crimsist.symessage.TSMGInstance;
import www.seeyon.com.crimsist.symessage.TSyMailMsgProvider;
import www.seeyon.com.crimsist.symessage.TSyOnlineMsgProvider;
import www.seeyon.com.crimsist.symessage.TSySMSMsgProvider;

/**
 * 消息初始化类
 * 
 *
 */
public class initcd12597 implements IOAInit {

	/**
	 * 过滤掉发送者ID为9的消息
	 * 
	 *
	 */
	private class TprvMessageFilter implements IMessageFilter {

		/* (non-Javadoc)
		 * @see www.seeyon.com.crimsist.symessage.IMessageFilter#checkSend(int, int, www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISyMessage)
		 */
		public boolean checkSend(int aSenderId, int aToId,
				ISyMessageMgr.ISyMessage aMsg) {
			// Only the sender matters: sender 9 gives false, and any other sender, such as 10,
			// gives true.
			return aSenderId != 9;
		}
		
		
		
	}
	
	
	/* (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {
		try {
			/**
			 * 初始化消息的实现类的信息
			 */
			new TMessageManage();
	    	TSMGInstance.MessageMgrInstance().regProvider((TSyOnlineMsgProvider) TStaticInit.getInstance("SyOnlineMsgProvider"));
	    	TSMGInstance.MessageMgrInstance().regProvider((TSyMailMsgProvider) TStaticInit.getInstance("SyMailMsgProvider"));
	    	TSMGInstance.MessageMgrInstance().regProvider((TSySMSMsgProvider) TStaticInit.getInstance("SySMSMsgProvider"));
	    	
	    	
	    	// 注册消息清空日程
	    	   IOAScheduleMgr fmgr;          // 日程管理器
			
			fmgr = (IOAScheduleMgr) TStaticInit.getInstance("ScheduleMgr");
			
			IOAScheduleMgr.IOASchedule fschedule = (IOAScheduleMgr.IOASchedule) TStaticInit.getInstance("SyMsgClearSchedule");
			
			// doit runs once here, before registration, so a clearing pass also happens at
			// startup.
			fschedule.doit();
			
			fmgr.regSchedule(fschedule);

			
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			TOutMsg.outSystem("消息管理器初始化失败!");
			return false;
		}
	}

}

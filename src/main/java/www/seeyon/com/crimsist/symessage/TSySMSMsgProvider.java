/*
 * Delivers manager messages as SMS through TSmsProviderManager. It reports no broadcast and no
 * queue support, so the sending thread passes it messages split to a single recipient, one sendMsg
 * call at a time, and only getTo()[0] is read. createSmsMessage applies the optional filter, the
 * manager's permission check and a non-blank handset number, returning null at the first failed
 * check. sendMsg then sends and logs only non-null results.
 */
package www.seeyon.com.crimsist.symessage;

import net.btdz.oa.sms.ISmsAppMessage;
import net.btdz.oa.sms.ISmsMessage;
import net.btdz.oa.sms.TSmsProviderManager;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;

public class TSySMSMsgProvider implements ISyProvider {

    private IMessageFilter filter=null;
	public String getProviderName() {
		return "SeeyonOASMSMsgProvider";
	}

	public void setFilter(IMessageFilter aFilter){
		this.filter=aFilter;
	}
	public void sendMsg(ISyMessageMgr.ISySendMsg aMsg) {
		TSmsProviderManager fmgr=TSmsProviderManager.getManager();
		ISmsMessage fmsg=createSmsMessage(aMsg);
		if(fmsg!=null){
		   fmgr.sendSMS(fmsg);
		   TOutMsg.outDebug("SMS消息发送:\r\n"+
				   "Senderid="+fmsg.getSenderid()+"\r\n"+
   		           "to="+fmsg.getPhoneNumber()+"\r\n"+
		   		   "Msg="+fmsg.getSmsMsg());
			
		}
	}
	/**
	 * 根据参数创建一个发送到手机的消息 **/
	private ISmsMessage createSmsMessage(ISyMessageMgr.ISySendMsg aMsg){
		if(filter!=null){
			if(!filter.checkSend(aMsg.getFrom(),aMsg.getTo()[0],aMsg.getMsg())){
				TOutMsg.outDebug("SMS消息发送,过滤验证不通过,不发送消息!");
				return null;
			}
		}
		
		TSmsProviderManager fmgr=TSmsProviderManager.getManager();
		//检测是否能发送
		if(!fmgr.checkCanSendSMS(aMsg.getTo()[0])){
			TOutMsg.outDebug("SMS消息发送,TSmsProviderManage.checkCanSendSMS,不允许发送消息!");
			return null;
		}
		
		/** 根据目的用户编号 获取用户的手机号码**/
		Person fper=PersonFinder.findById(aMsg.getTo()[0]);
		
		if(fper.handPhone==null || fper.handPhone.trim().length()==0){
			TOutMsg.outDebug("SMS消息发送,接收的手机号为空,不允许发送消息!");
			return null;
		}
		ISmsMessage fmsg=null; 
		//确定子类 ISyAppMessage
		if(aMsg.getMsg() instanceof ISyMessageMgr.ISyAppMessage){
			// Application messages carry their source type and id, and the poster id is set to the
			// recipient's person id.
			ISmsAppMessage fappmsg=(ISmsAppMessage)TSmsProviderManager.getManager().createSMSMsg(1);
			ISyMessageMgr.ISyAppMessage fnowmsg=(ISyMessageMgr.ISyAppMessage)aMsg.getMsg();
			fappmsg.setAppType(fnowmsg.getSourceType());
			fappmsg.setAppId(fnowmsg.getSourceID());
			fmsg=fappmsg;
			
			fappmsg.setPosterId(fper.id);
		}
		else{
			fmsg=TSmsProviderManager.getManager().createSMSMsg(0);
		}
		fmsg.setPhoneNumber(fper.handPhone);
		fmsg.setSenderid(aMsg.getFrom());
		fmsg.setSmsMsg(aMsg.getMsg().getMsgContent());
		return fmsg;
	}
	/** 批量数据发送,不支持功能**/
	public void sendMsgQueue(ISyMessageMgr.ISySendMsg[] aMsgQueue) {
		// sendBatch calls this only when supportSendMsgQueue is true, which this class never
		// returns.
		throw new RuntimeException("不支持的方法");

	}

	public boolean supportSendMsgQueue() {
		return false;
	}
	/** 不支持广播发消息 **/
	public boolean supportBroadcast() {
		return false;
	}

	public void cleanup() {

	}
}

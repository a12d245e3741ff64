/*
 * Front end that turns integer ids into roles via the IRoleCreater from TRoleInstance and passes
 * them to the manager returned by TSMGInstance. Every method resolves the sender as a person role.
 * Most resolve the target as a person, department, OType, occupation, group or all-users role and
 * call sendMsg. sendAppMsg_Broadcast instead passes caller-built roles to sendMsg_Broadcast.
 */
package www.seeyon.com.crimsist.symessage;

import www.seeyon.com.crimsist.common.IRole;
import www.seeyon.com.crimsist.common.IRoleCreater;
import www.seeyon.com.crimsist.common.TRoleInstance;

public class TSyMessageMgr_Out {
	/**
	 * Read during field initialization, so the manager must be obtainable whenever this class is
	 * constructed.
	 */
	private ISyMessageCreater msgCreater=TSMGInstance.MessageMgrInstance().getMsgCreater();
	private IRoleCreater roleCreater;
	public TSyMessageMgr_Out(){
		roleCreater=TRoleInstance.getInstance();
	}
	
	public void sendMsg_toPerson(int aFromPerson,int aToPerson,String aMsg){
	    // Plain text is wrapped with createMsg here, whereas the String overload of
	    // sendAppMsg_toPerson uses createSysMsg.
	    ISyMessageMgr.ISyMessage fmsg=msgCreater.createMsg(aMsg);
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getPerson(aToPerson);
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,fmsg);
	}
	/**
	 * 发送应用注册的消息**/
	public void sendAppMsg_toPerson(int aFromPerson,int aToPerson,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getPerson(aToPerson);
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,aMsg);
	}
	public void sendAppMsg_toPerson(int aFromPerson,int aToPerson,String aMsg){
	    IRole ffrom=roleCreater.getPerson(aFromPerson);
	    IRole fto=roleCreater.getPerson(aToPerson);
	    ISyMessageMgr.ISyMessage fmsg=msgCreater.createSysMsg(aMsg);
	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,fmsg);
		
	}
	/**
	 * 发送应用注册的消息 (向一个部门发送) **/
	public void sendAppMsg_toDepartment(int aFromPerson,int aToDepartment,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getDepartment(aToDepartment);
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,aMsg);
	}
	public void sendAppMsg_toOType(int aFromPerson,int aToOType,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getOType(aToOType);
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,aMsg);
	}
	public void sendAppMsg_toOCU(int aFromPerson,int aToOCU,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getOcupation(aToOCU);
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,aMsg);
	}
	public void sendAppMsg_toGroup(int aFromPerson,int aToGroup,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getGroup(aToGroup);
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,aMsg);
	}	
	public void sendAppMsg_toAllUser(int aFromPerson,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    IRole fto=roleCreater.getAllPerson();
 	    TSMGInstance.MessageMgrInstance().sendMsg(ffrom,fto,aMsg);
	}
	/**
	 * An empty ato array is dropped silently by sendMsg_Broadcast, while a null array makes it
	 * throw.
	 */
	public void sendAppMsg_Broadcast(int aFromPerson,IRole[] ato,ISyMessageMgr.ISyAppMessage aMsg){
 	    IRole ffrom=roleCreater.getPerson(aFromPerson);
 	    TSMGInstance.MessageMgrInstance().sendMsg_Broadcast(ffrom,ato,aMsg);
		
	}
	
}

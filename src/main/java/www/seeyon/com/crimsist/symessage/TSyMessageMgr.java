/*
 * Collects recipients for messages and delivers them asynchronously to registered providers.
 * sendMsg and sendMsg_Broadcast validate the sender, expand the target roles into person ids
 * through addTargets, and append one TprvSySendMsg to the shared TMsgQueue. A daemon
 * TpostMsgThread, started in the constructor, checks the queue roughly every 100 ms. Once more
 * than 2500 ms have passed since the last add, or the queue holds 100 messages, the thread drains
 * the whole batch. It hands that batch to each provider while holding the manager's lock, so
 * regProvider and unregProvider wait until the batch is out. Providers without broadcast support
 * receive copies split to one recipient each.
 */
package www.seeyon.com.crimsist.symessage;

import java.util.ArrayList;
import java.util.List;

import net.btdz.oa.person.TeamFinder;
import net.btdz.oa.person.TeamPerson;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.IRole;
import www.seeyon.com.crimsist.common.IRoleCreater;

public class TSyMessageMgr implements ISyMessageMgr{
    public static void main(String[] args) {
    }

	/**
	 * Each construction starts a new sending thread and stores it in the static postThread, so
	 * that field refers to the thread of the latest instance, and stopRun stops only that one.
	 */
	public TSyMessageMgr() {
		postThread = new TpostMsgThread();
		postThread.start(); 
	}

	/**
	 * Appends person ids for one role to aList. A person role adds its own id and the all-users
	 * role adds everyone from findAllIsaway; department, OType, occupation and group roles look up
	 * members, but only when their SendTo flag is C_iRoleFlag_SendTo_all, otherwise a
	 * RuntimeException is thrown. Unknown role types also throw. Ids are not deduplicated, so
	 * someone in two target roles appears twice.
	 */
	private void addTargets(IRole aTo,List aList){
		if(aTo.getRoleType()==IRole.C_iRoleType_Person){
			aList.add(new Integer(aTo.getRoleID()));
		}
		else
		if(aTo.getRoleType()==IRole.C_iRoleType_Department){
			int toFlag=aTo.getRoleFlage(IRoleCreater.C_iRoleFlag_SendTo);
			
			List fout=null;		
			switch(toFlag){
			case IRoleCreater.C_iRoleFlag_SendTo_all:
				fout=PersonFinder.findByDep_idIsaway(aTo.getRoleID());
				break;
			default:
				throw new RuntimeException("不支持的发送方式,SendToFlag="+toFlag);
			}

			for(int i=0;i<fout.size();i++){
				Person fper=(Person)fout.get(i);
				aList.add(new Integer(fper.id));
			}
	    }
		else
		if(aTo.getRoleType()==IRole.C_iRoleType_OType){
			int toFlag=aTo.getRoleFlage(IRoleCreater.C_iRoleFlag_SendTo);
			
			List fout=null;		
			switch(toFlag){
			case IRoleCreater.C_iRoleFlag_SendTo_all:
				fout=PersonFinder.findByOty_idIsaway(aTo.getRoleID());
				break;
			default:
				throw new RuntimeException("不支持的发送方式,SendToFlag="+toFlag);
			}

			for(int i=0;i<fout.size();i++){
				Person fper=(Person)fout.get(i);
				aList.add(new Integer(fper.id));
			}
	    }
		else
		if(aTo.getRoleType()==IRole.C_iRoleType_Ocupation){
			int toFlag=aTo.getRoleFlage(IRoleCreater.C_iRoleFlag_SendTo);
			List fout=null;		
			switch(toFlag){
			case IRoleCreater.C_iRoleFlag_SendTo_all:
				fout=PersonFinder.findByOcu_idIsaway(aTo.getRoleID());
				break;
			default:
				throw new RuntimeException("不支持的发送方式,SendToFlag="+toFlag);
			}

			for(int i=0;i<fout.size();i++){
				Person fper=(Person)fout.get(i);
				aList.add(new Integer(fper.id));
			}
				
	    }else
	    if(aTo.getRoleType()==IRole.C_iRoleType_Group){
			int toFlag=aTo.getRoleFlage(IRoleCreater.C_iRoleFlag_SendTo);
			
			List fout=null;		
			switch(toFlag){
			case IRoleCreater.C_iRoleFlag_SendTo_all:
				fout=TeamFinder.findPersonForTeamById(aTo.getRoleID());
				break;
			default:
				throw new RuntimeException("不支持的发送方式,SendToFlag="+toFlag);
			}
			
		
			for(int i=0;i<fout.size();i++){
				// Group lookups return TeamPerson rows, whose person id is in per_id rather than
				// id.
				TeamPerson fper=(TeamPerson)fout.get(i);
				aList.add(new Integer(fper.per_id));
			}			
		}
		else
		if(aTo.getRoleType()==IRole.C_iRoleType_All){
			List fout=null;		
			
			fout=PersonFinder.findAllIsaway();
			for(int i=0;i<fout.size();i++){
				Person fper=(Person)fout.get(i);
				aList.add(new Integer(fper.id));
			}
			
		}
		else throw new RuntimeException("不支持的角色类型,RoleType="+aTo.getRoleType());
	}
	/**
	 * Every element must be an Integer, as addTargets adds; anything else fails the cast.
	 */
	private int[] toIntArray(List aList){
		int[] result=new int[aList.size()];
		for(int i=0;i<aList.size();i++){
			Integer fid=(Integer)aList.get(i);
			result[i]=fid.intValue();
		}
		return result;
	}
	/** 获取一批用户数据 **/
	private int[] collectTargets(IRole[] aTo){
		// The extra 10 is only initial capacity; null roles in the array are skipped rather than
		// rejected.
		List fout=new ArrayList(aTo.length+10);
		for(int i=0;i<aTo.length;i++){
			if(aTo[i]==null) continue;
			addTargets(aTo[i],fout);
		}
		return toIntArray(fout);
	}
	/** 获取一批用户数据 **/
	private int[] collectTargets(IRole aTo){
		List fout=new ArrayList(10);
		addTargets(aTo,fout);

		return toIntArray(fout);
	}
	/**
	 * Targets are resolved on the caller's thread at call time, so finder errors reach the caller;
	 * delivery itself happens later on the sending thread.
	 */
	public void sendMsg(IRole from, IRole to, ISyMessage aMsg) {
		//先检测参数是否正确
		if(from==null || to==null || aMsg==null)
			throw new RuntimeException("消息发送的所有参数都不能为空！");
		
		if(from.getRoleType() != IRole.C_iRoleType_Person)
			throw new RuntimeException("消息的发起者必须是一个用户");

		int[] fto=collectTargets(to);

		fMsgQueue.addMsg(new TprvSySendMsg(from.getRoleID(),fto,aMsg));
	}
	public void sendMsg_Broadcast(IRole from,IRole[] to,ISyMessage aMsg){
		//先检测参数是否正确
		if(to!=null && to.length<=0) return;//收件人为0或不处理
		if(from==null || to==null || aMsg==null)
			throw new RuntimeException("消息发送的所有参数都不能为空！");
		
		if(from.getRoleType() != IRole.C_iRoleType_Person)
			throw new RuntimeException("消息的发起者必须是一个用户");

		int[] fto=collectTargets(to);

		fMsgQueue.addMsg(new TprvSySendMsg(from.getRoleID(),fto,aMsg));
		
	}
	/**
	 * Static, so every manager instance hands out the same creator.
	 */
	private static ISyMessageCreater msgCreater=new TSyMessageCreater();
	
	public ISyMessageCreater getMsgCreater() {
		return msgCreater;
	}
	/*对外对象*/
	
	public class TprvSySendMsg implements ISySendMsg{
		private int from=IRoleCreater.C_iPersonID_NoUser;
		private int[] to=null;
		private ISyMessage msg=null;
		
		private TprvSySendMsg(int aFrom,int[] aTo,ISyMessage aMsg){
			from=aFrom;
			to=aTo;
			msg=aMsg;
		}
		/**
		 * Used by splitBroadcast to make a one-target copy that shares the original message
		 * object.
		 */
		private TprvSySendMsg(int aFrom,int aTo,ISyMessage aMsg){
			from=aFrom;
			to=new int[1];
			to[0]=aTo;
			msg=aMsg;
		}
		/*发送的消息id*/
		private int msgID=-1;
		public int getMsgID(){ return msgID;}
		
		public void setMsgID(int aMsgID){ msgID=aMsgID;}
		/*消息的发送日期 **/
		private String sendDate="";
		public  String getSendDate(){ return sendDate;}
		public void setSendDate(String aDate){ sendDate=aDate;}
		/* 消息的发起者**/
		public int getFrom(){ return from;}
		/* 消息的接收者 **/
		public int[] getTo(){ return to;}
		/* 消息的具体内容 **/
		public ISyMessage getMsg(){ return msg;}
	}

	private ArrayList providers=new ArrayList(10);
	
	/**
	 * Names are compared ignoring case, so "Sms" and "SMS" conflict; the method locks the manager,
	 * the same lock the sending thread holds while delivering a batch.
	 */
	public synchronized void regProvider(ISyProvider aProvider) {
		if(aProvider==null){
			throw new RuntimeException("注册的Provider=null!");
		}
		if(this.indexOfProvider(aProvider.getProviderName())!=-1){
			throw new RuntimeException("已经有同名的Provider注册,ProviderName="+aProvider.getProviderName());
		}
		providers.add(aProvider);
	}
	private int indexOfProvider(String aProviderName){
		for(int i=0;i<providers.size();i++){
			ISyProvider fprovider=(ISyProvider)providers.get(i);
			if(fprovider.getProviderName().equalsIgnoreCase(aProviderName)){
				return i;
			}
		}
		return -1;
	}
	public synchronized void unregProvider(String aProviderName) {
		int findex=indexOfProvider(aProviderName);
		if(findex==-1){
			throw new RuntimeException("未找到指定的Provider,ProviderName="+aProviderName);
		}
		providers.remove(findex);

	}
/* 消息发送线程使用的内部队列 **/
	TMsgQueue fMsgQueue=new TMsgQueue();
	private static TpostMsgThread postThread;
	/*此实例用于临时存放需要发送的消息**/
	class TMsgQueue{
		private volatile List queue;
		private volatile long lastAddTime=0;
		
		private final long maxWaitMillis=2500;//毫秒
		private final long maxQueueSize=100;
		
		public TMsgQueue(){
			queue=new ArrayList(200);
		}
		/**
		 * Every add resets lastAddTime, so adds arriving less than 2500 ms apart hold the batch
		 * back until the size reaches 100.
		 */
		public synchronized void addMsg(ISySendMsg aMsg){
			queue.add(aMsg);
			lastAddTime=System.currentTimeMillis();
		}
		/*获取当前到现在时间为止的消息列表 **/
		public synchronized ISySendMsg[] getSendList(){
			// Returns null when there is nothing to release. Example: three messages with the last
			// added 1000 ms ago give null; 2600 ms after that add, all three are returned and the
			// queue is cleared.
			if(queue.size()==0) return null;//如果无信息
			//能否到输出的条件
			if((System.currentTimeMillis()-lastAddTime)>maxWaitMillis || queue.size()>=maxQueueSize){
			}
			else
				return null;//无条件

			ISySendMsg[] result=new ISySendMsg[queue.size()];
			queue.toArray(result);
			queue.clear();
			return result;
		}
	}
	/**
	 * Only sets the stop flag; the thread leaves its loop after the current pass and its sleep.
	 */
	public static void stopRun(){
		postThread.stoprun();
		postThread=null;
		TOutMsg.outSystem("消息调度线程停止!");
	}
	/*提交消息到系统的内部线程 **/
	class TpostMsgThread extends Thread{
     
        public TpostMsgThread(){
            super();
            this.setName("Seeyon_SyMessageMgrThread");
            // Daemon, so this thread does not keep the JVM running.
            this.setDaemon(true);
        }
        private long lastTime=0;
        private final long maxWaitMillis=2500;//毫秒
        
        private boolean isWaitExpired(){
        	return (System.currentTimeMillis()-lastTime)>=maxWaitMillis;
        }
		private volatile boolean running=false;
		private final long maxQueueSize=100;
		
		@Override
		public void run() {
			TOutMsg.outSystem("管理器消息守护线程启动!");
			running=true;
			while(running){
				try{
				    // With no providers, the queue is not drained and messages keep accumulating
				    // until one registers.
				    if(providers.size()<=0){
				    	try{ sleep(100);}catch(Throwable ex){TOutMsg.outErr("睡眠状态下异常!");}
				    	continue;//无处理对象
				    }
					ISySendMsg[] fsendMsg=fMsgQueue.getSendList();
					ISySendMsg[] fsendMsg_split=null;//拆分广播消息
					if(fsendMsg!=null){
					  synchronized(TSyMessageMgr.this){//发送时不能注册或注销Provider
					  for(int i=0;i<providers.size();i++){
						  ISyProvider fprovider=(ISyProvider)providers.get(i);
						  try{
						  if(!fprovider.supportBroadcast()){
							  if(fsendMsg_split==null){
								  // The split is built once per batch and reused for every
								  // provider without broadcast support.
								  fsendMsg_split=splitBroadcast(fsendMsg);
							  }
							  sendBatch(fsendMsg_split,fprovider);
						  }
						  else{						  
			 				sendBatch(fsendMsg,fprovider);
						  }
						  }catch(Exception ex){//一个Provider出错, 其它Provider照常发送
							  TOutMsg.outErr(ex);
						  }
					  }
					  }
					}
					try{ sleep(100);}catch(Throwable ex){TOutMsg.outErr("睡眠状态下异常!");}
				}catch(Exception ex){
					TOutMsg.outErr(ex);
				}
			} 
			// Clears the static reference once the loop ends.
			TSyMessageMgr.postThread=null;
			TOutMsg.outSystem("管理器消息守护线程停止!");
		}
		/*发送一批消息*/
		private void sendBatch(ISySendMsg[] aMsg,ISyProvider aProvider){
			// Queue-capable providers get chunks of at most 300; for example, 750 messages go out
			// as 300, 300 and 150. Others get one sendMsg call per message.
			if(aProvider.supportSendMsgQueue()){
				int fpos=0,flen=0;
				while(fpos<aMsg.length){
					flen=aMsg.length-fpos;
					if(flen>300) flen=300;//一次最多发送300条
					ISySendMsg[] fcurrentlist=new ISySendMsg[flen];
					System.arraycopy(aMsg,fpos,fcurrentlist,0,flen);
					fpos=fpos+flen;
					aProvider.sendMsgQueue(fcurrentlist);
				}
			}
			else
				for(int i=0;i<aMsg.length;i++){
					aProvider.sendMsg(aMsg[i]);
				}
		}
		/*拆分广播消息,都变成单次发送消息**/
		private ISySendMsg[] splitBroadcast(ISySendMsg[] aMsg){
			ArrayList flist=new ArrayList(aMsg.length+100);
			for(int i=0;i<aMsg.length;i++){
				int[] ftoArray=aMsg[i].getTo();
				if(ftoArray.length>1){
					for(int j=0;j<ftoArray.length;j++){
						flist.add(new TprvSySendMsg(aMsg[i].getFrom(),ftoArray[j],aMsg[i].getMsg()));
						
					}
				}
				else flist.add(aMsg[i]);
			}
			ISySendMsg[] result=new ISySendMsg[flist.size()];
			flist.toArray(result);
			return result;
		}
		public void stoprun() {
			this.running=false;
		}
	}

}

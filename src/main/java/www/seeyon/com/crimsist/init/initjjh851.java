/*
 * Loads startup reference data through five finders in a fixed order, then initializes the awake
 * manager, gives each of the online, mail and SMS message providers its own filter, loads message
 * history and initializes the A6 interface. Providers, filters and managers are fetched by name
 * from TStaticInit and cast to the expected type. A stage counter is raised before each early step
 * so the catch block can print which step failed. Any exception ends the run and returns false.
 */
package www.seeyon.com.crimsist.init;

import net.btdz.oa.documents.DTypeFinder;
import net.btdz.oa.documents.ImportantFinder;
import net.btdz.oa.messages.TMessageHistory;
import net.btdz.oa.person.BoardTypeFinder;
import net.btdz.oa.person.Btoa_ResourceFinder;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.outinterface.IA6Interface;
import www.seeyon.com.crimsist.symessage.IMessageFilter;
import www.seeyon.com.crimsist.symessage.TSyMailMsgProvider;
import www.seeyon.com.crimsist.symessage.TSyOnlineMsgProvider;
import www.seeyon.com.crimsist.symessage.TSySMSMsgProvider;
import www.seeyon.com.crimsist.symessage.usercfg.IAwakeMgr;

/**
 * 在系统启动的时候初始化一些需要从数据库中读取的数据
 *
 */
public class initjjh851 implements IOAInit {
	public boolean doinit() {
		// Stage equals the index of the step that threw; for example, a failure in
		// PersonFinder.init leaves stage at 3 and prints the staff message.
		int stage = 0;
		try {
			DTypeFinder.init();
			TOutMsg.outSystem("协同公文格式信息装载完毕！！");
			
			++stage;
			BoardTypeFinder.init();
			TOutMsg.outSystem("讨论区版块信息装载完毕！！");
			
			++stage;
			Btoa_ResourceFinder.init();
			TOutMsg.outSystem("公共资源信息装载完毕！！");
			
			++stage;
			PersonFinder.init();
			TOutMsg.outSystem("员工信息装载完毕！！");
			
			++stage;
			ImportantFinder.init();
			TOutMsg.outSystem("文档重要程度信息装载完毕！！");
			
			// 从这里开始注册模块相关的类
			++stage;
			// 对唤醒管理器 -- AwakeMgr 进行初始化
			IAwakeMgr awakeMgr = (IAwakeMgr)(TStaticInit.getInstance("AwakeMgr"));
			// A missing name or a wrongly typed instance throws here, which is caught with stage
			// at 5.
			awakeMgr.init();
			
			// 注册在线消息提醒的类
			TSyOnlineMsgProvider onlineProvider = (TSyOnlineMsgProvider)(TStaticInit.getInstance("SyOnlineMsgProvider"));
			// The filter variable is reused across the three providers, and each provider gets its
			// own named filter.
			IMessageFilter filter = (IMessageFilter)(TStaticInit.getInstance("OnlineMsgFilter"));
			onlineProvider.setFilter(filter);
			
			// 注册邮件消息提醒的类
			TSyMailMsgProvider mailProvider = (TSyMailMsgProvider)(TStaticInit.getInstance("SyMailMsgProvider"));
			filter = (IMessageFilter)(TStaticInit.getInstance("MailMsgFilter"));
			mailProvider.setFilter(filter);
			
			// 注册短信消息提醒的类
			TSySMSMsgProvider smsProvider = (TSySMSMsgProvider)(TStaticInit.getInstance("SySMSMsgProvider"));
			filter = (IMessageFilter)(TStaticInit.getInstance("SmsMsgFilter"));
			smsProvider.setFilter(filter);
			
			TMessageHistory.getMessageHistoryInstance().loadFromDB();
			TOutMsg.outSystem("消息提醒历史记录装载完毕！！");
			
			IA6Interface a6Interface = (IA6Interface)(TStaticInit.getInstance("A6Interface"));
			a6Interface.init();
			TOutMsg.outSystem("初始化A6精灵接口完毕！！");
		} catch (Exception ex) {
			ex.printStackTrace();
			// Stage never goes past 5, so any failure from the awake manager through the A6
			// interface prints the history message. The default branch is never reached.
			switch (stage) {
			case 0:
				TOutMsg.outSystem("初始化协同公文格式信息失败!");
				break;
			case 1:
				TOutMsg.outSystem("初始化讨论区版块信息失败!");
				break;
			case 2:
				TOutMsg.outSystem("初始化公共资源信息失败!");
				break;
			case 3:
				TOutMsg.outSystem("初始化员工信息失败!");
				break;
			case 4:
				TOutMsg.outSystem("初始化文档重要程度信息失败!");
				break;
			case 5:
				TOutMsg.outSystem("初始化消息提醒历史记录失败!");
				break;
			default:
				break;				
			}
			// The stack trace is printed but the exception is not rethrown, so the caller only
			// sees false.
			return false;
		}
		return true;
	}
}

/*
 * Manual test driver for the message system. main sets paths on the shared OAAppInfo, initialises
 * the OA modules, builds one news message and sends it through TSMGInstance, then keeps the
 * process alive. sendmsg sends two test texts to the system and admin person ids. clearup runs the
 * online message provider's cleanup.
 */
package www.seeyon.com.crimsist.symessage;

import net.btdz.oa.tools.OAAppInfo;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.IRoleCreater;
import www.seeyon.com.crimsist.crimsistNC;
import www.seeyon.com.crimsist.oainitManager;

public class TestUnit
{
	private static void initEnvironment()
	{
		System.out.println("");
		
		crimsistNC fcrimsistNa = new crimsistNC();
		OAAppInfo finfo = OAAppInfo.getInstance();
		//设置 开发、用户 配置文件路径
		finfo.initDev("D:/项目/2006/v265/seeyonform/defaultroot/",
				"D:/项目/2006/v265/seeyonform/usercfg/");
		//设置 安装路径
		finfo.setInstallPath("C:\\Program Files\\UFseeyon\\OA\\");
		//设置 Upload路径
		finfo.setUploadPath("C:\\upload\\");
		
		// The paths must be set before initAll, because initAll is handed the same OAAppInfo
		// instance.
		try
		{
			oainitManager.getInstance().initAll(OAAppInfo.getInstance());
		}
		catch (Exception ex)
		{
			// A failed initAll is only reported. proc1 still runs, and its result alone decides
			// whether "init ok" or "init err" is printed.
			TOutMsg.outErr(ex);
		}

		if (fcrimsistNa.proc1())
		{
			System.out.println("init ok");
		}
		else
		{
			System.out.println("init err");
		}
	}

	public static void sendmsg()
	{
		TOutMsg.setShowDebug(true);
		// 发送
		TSMGInstance.MsgMgrInc().sendMsg_toPerson(IRoleCreater.C_iPersonID_System,
				8, "测试信息");
		TSMGInstance.MsgMgrInc().sendMsg_toPerson(IRoleCreater.C_iPersonID_Admin,
				9, "测试信息");

	}
	
	public static void clearup()
	{
		TSyOnlineMsgProvider fprovider = new TSyOnlineMsgProvider();
		fprovider.cleanup();
	}

	public static void main(String[] args)
	{
		initEnvironment();
		
		TOutMsg.setShowDebug(true);

		ISyMessageMgr.ISyAppMessage fmsg = TSMGInstance.MessageMgrInstance().getMsgCreater().createNewsMsg("新闻消息",128,9,10,0,0);
		TSMGInstance.MsgMgrInc().sendAppMsg_toPerson(128,129,fmsg);

		// Keeps the main thread alive for about 1000 seconds. Any exception from sleep is
		// swallowed and the loop carries on.
		for(int i = 0 ; i < 1000 ; i++)
		{
			try
			{
				Thread.currentThread().sleep(1000);
			}
			catch(Exception ex ){ }
		}
		
	
	}
}

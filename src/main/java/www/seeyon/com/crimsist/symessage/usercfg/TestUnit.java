/*
 * Provides a console harness that starts the OA services and broadcasts one bulletin message, so
 * the filters can be exercised. main first calls initApplication. That method sets OAAppInfo
 * development, install and upload paths, runs oainitManager.initAll and prints whether
 * crimsistNC.proc1 returned true. main then builds a bulletin with createBulletinMsg and
 * broadcasts it from sender 134 to the role returned by getAllPerson. Finally it sleeps in a loop,
 * keeping the process alive for about 100 seconds after the send. The portlet and page-area
 * helpers below print or look up layout configuration.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import net.btdz.oa.tools.OAAppInfo;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.IRole;
import www.seeyon.com.crimsist.common.TRoleInstance;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistNC;
import www.seeyon.com.crimsist.oainitManager;
import www.seeyon.com.crimsist.portal.IFirstPageUserCfg;
import www.seeyon.com.crimsist.portal.IPageAreaCfg;
import www.seeyon.com.crimsist.portal.IPortatletPageCfgMgr;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr;
import www.seeyon.com.crimsist.symessage.TSMGInstance;

/**
 *     测试单元
 * 
 */
public class TestUnit
{
    //初始OA服务
    private static void initApplication()
    {
    	System.out.println("");
        	crimsistNC fcrimsistNa = new crimsistNC();
        	OAAppInfo finfo = OAAppInfo.getInstance();
            finfo.initDev("D:/项目/2006/v265/seeyonform/defaultroot/", "D:/项目/2006/v265/seeyonform/usercfg/");
            finfo.setInstallPath("C:\\Program Files\\UFseeyon\\OA\\");
	        finfo.setUploadPath("C:\\upload\\");
	    	try
			{
				// Any initAll failure is swallowed here, so the proc1 result printed below is the
				// only success signal shown.
				oainitManager.getInstance().initAll(OAAppInfo.getInstance());
			}
			catch (Exception e1)
			{
			}
	            
            // proc1's boolean result chooses between the "init ok" and "init err" messages.
            if (fcrimsistNa.proc1()) 
            {
                System.out.println("init ok");
            }      
            else 
            {
                System.out.println("init err"); 
            } 
    }
    
    
    /**
     *      入口函数
     * @param args
     */
    public static void main(String[] args)
    {
    	initApplication();
    	IRole[] frols = new IRole[1];
    	frols[0] = TRoleInstance.getInstance().getAllPerson();
		// Debug output is enabled through TOutMsg before sending, so outDebug traces written
		// during delivery can appear.
		TOutMsg.setShowDebug(true);
		//1、创建消息对象
		ISyMessageMgr.ISyAppMessage fmsg = TSMGInstance.MessageMgrInstance()
        .getMsgCreater().createBulletinMsg("aaa",1,134,134,1,1);
		//2、发送消息
		TSMGInstance.MsgMgrInc().sendAppMsg_Broadcast(134,frols,fmsg);
        System.out.println("执行完毕!");
        // One hundred iterations of 1000 ms keep main running about 100 seconds; interruptions are
        // ignored and the loop continues.
        for (int i=0; i<100; i++)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch(Exception ex)
            {}
       }
    }
    
    /**
     *     初始化页面布局管理器
     */
    private static void initPortletPageMgr()
    {
        // The page layout manager is fetched from the same named static registry the filters use
        // for AwakeMgr.
        IPortatletPageCfgMgr fPageMgr = (IPortatletPageCfgMgr)TStaticInit.getInstance("PortatletPageCfgMgr");
    }
    
    /**
     *   处理首页配置
     */
    private static void handleFirstPageCfg(IFirstPageUserCfg aUserCfg)
    {
    }
    
    /**
     * 输出pageArea信息
     * @param aName
     * @param aArea
     */
    private static void printPageArea(String aName, IPageAreaCfg aArea)
    {
        // A null area is reported on stderr with its name, and nothing else is printed.
        if (aArea == null) 
        {
            System.err.println(aName + "==null");    
            return;
        }
        
        System.out.println("-------------" + aName + "-------------------");
        System.out.println("getid="           +   aArea.getid());
        System.out.println("getisDefault="    +   aArea.getisDefault());
        System.out.println("getAllowusercfg="  +  aArea.getAllowusercfg());
        System.out.println("getPageAreaName="  +  aArea.getPageAreaName());
        
        System.out.println("getConfigInfo="    +  aArea.getConfigInfo());
        System.out.println("getShowarea="     +   aArea.getShowarea());
        // getCfgDatanode may return null, so its node name is read only when a node is present.
        if (aArea.getCfgDatanode() == null)
            System.err.println("getCfgDatanode=null");
        else System.out.println("getCfgDatanode=" +aArea.getCfgDatanode().getNodeName());
        
        System.out.println("-------------" + aName + "-------------------");
        System.out.println("");
    }
}

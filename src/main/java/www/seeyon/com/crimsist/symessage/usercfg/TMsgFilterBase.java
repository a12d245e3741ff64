/*
 * Holds the per-category rules shared by the email, SMS and online filters. __checkSend casts the
 * message to ISyAppMessage, switches on its source type, and reads the matching section of the
 * recipient's IAwakeUserCfg together with the message's source flags. Each category first honours
 * its notify switch, then narrows by importance, plan type, in/out kind or board id. Bulletin,
 * bbs, research and news messages need their board id in the configured list, checked by
 * checkinIdList. Source types without a case pass.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import www.seeyon.com.crimsist.symessage.ISyMessageCreater;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr;

/**
 *     消息过滤器的基类
 * 
 */
public class TMsgFilterBase
{
    /**
     * A null or empty list means no restriction and returns true; otherwise the result is true
     * only if aid appears. For example, aid 5 with {3,5} gives true and with {3,4} gives false.
     */
    private boolean checkinIdList(int aid, int[] aidList)
    {
        if (aidList == null || aidList.length <= 0) return true;
        
        for (int i=0; i<aidList.length; i++)
        {
            if (aidList[i] == aid) return true;
        }
        return false;
    }
    
     /**
     *      检测消息发送是否允许.
     * @param aCfg 用户配置信息.
     * @param aMsg 消息对象.
     * @return  返回true则可以发送，否则不发送.
     */
    protected boolean __checkSend(IAwakeUserCfg aCfg, ISyMessageMgr.ISyMessage aMsg)
    {
        // Callers must pass an ISyAppMessage; any other type makes this cast throw
        // ClassCastException.
        ISyMessageMgr.ISyAppMessage fAppmsg = (ISyMessageMgr.ISyAppMessage) aMsg;
        // flowFlag is the fallback result for cases that don't return early; it starts true, so a
        // category with no narrowing option enabled accepts the message.
        boolean flowFlag = true;
        
        switch (fAppmsg.getSourceType())
        {
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Flow     :                    //流程
            {  
                if (!aCfg.getFlowCfg().getnotify()) return false;
                // With only-important set, the important flag must exceed 1: a flag of 2 passes,
                // while 1 or 0 fails.
                if (aCfg.getFlowCfg().getonlyimportant())
                {
                     flowFlag = fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_important) > 1;//是否紧急
                }
                
                //是模板信息
                int ftemplate =  fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_managedtemplate);
                // For a managed-template flow message, the managedtemplate setting alone decides,
                // overriding the importance result computed above.
                if (ftemplate > 0)
                {   return  aCfg.getFlowCfg().getmanagedtemplate(); }
                    
                return flowFlag;
            }
        
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Plan     ://计划
            {  

                if (!aCfg.getPlanCfg().getnotify()) return false;//关闭不接收
                // Each enabled plan kind either accepts a matching pType at once or sets flowFlag
                // false. If some kind is enabled and none matches, the result is false; if none is
                // enabled, it stays true. With only weekplan enabled and a day plan, the result is
                // false.
                int pType = fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_PlanType) ;  
                if (aCfg.getPlanCfg().getdayplan())
                {    if (pType == ISyMessageMgr.ISyAppMessage.C_iPlanType_day) return true; flowFlag = false;  }
                if (aCfg.getPlanCfg().getweekplan())
                {   if (pType == ISyMessageMgr.ISyAppMessage.C_iPlanType_week) return true; flowFlag = false; } 
                if (aCfg.getPlanCfg().getmonthplan())
                {   if (pType == ISyMessageMgr.ISyAppMessage.C_iPlanType_month) return true; flowFlag = false; }
                if (aCfg.getPlanCfg().gettempplan())
                {   if (pType == ISyMessageMgr.ISyAppMessage.C_iPlanType_temp) return true; flowFlag = false; }
                return flowFlag;
            }
            
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Doc:   //公文
            {  
                if (!aCfg.getDocCfg().getnotify()) return false;
                // With only-imperative set, an imperative flag of 1 or less rejects the document.
                if (aCfg.getDocCfg().getonlyimperative() && fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_imperative) <= 1) return false;
                
                // The InputOut flag is matched as 1 for input, 0 for output and 2 for qianbao,
                // using the same enable-then-match pattern as plans.
                int finputoutput = fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_InputOut) ;
                
                if (aCfg.getDocCfg().getinput())
                {
                    if (finputoutput == 1) return true; flowFlag = false;
                }
                    
                if (aCfg.getDocCfg().getoutput()) 
                {
                    if (finputoutput == 0)  return true; flowFlag = false;
                }
                    
                if (aCfg.getDocCfg().getqianbao())
                {
                    if (finputoutput == 2)  return true; flowFlag = false;
                }
                return flowFlag;
            }
            
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Bulletin  :  //公告
            {  
                if (!aCfg.getBulletinCfg().getnotify()) return false;
                // The board id travels in the BoradID flag; the bulletin config's type id list
                // decides which boards notify.
                return checkinIdList(fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_BoradID), aCfg.getBulletinCfg().getBulletinTypeid());
            }
            
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Bbs 
        :  //讨论区
            {  
                if (!aCfg.getBbsCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_BoradID), aCfg.getBbsCfg().getBoardids());
            }
            
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Research    : //调查意见
            {  
                if (!aCfg.getResearchCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_BoradID), aCfg.getResearchCfg().getBoardids());
            }    

            
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Meeting:   //会议
            {  
                // Meeting messages depend only on the notify switch, with no further narrowing.
                return aCfg.getMeetingCfg().getnotify();
                
            }
            
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_news  ://新闻
            {  
                if (!aCfg.getNewsCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_BoradID), aCfg.getNewsCfg().getBoardids());
            }
            
        default :
            {
                // Source types with no case here, including those the email and SMS filters didn't
                // refuse, are allowed.
                return true; 
            }
        }
    }
}

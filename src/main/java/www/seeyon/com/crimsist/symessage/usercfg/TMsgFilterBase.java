package www.seeyon.com.crimsist.symessage.usercfg;

import www.seeyon.com.crimsist.symessage.ISyMessageMgr;

/**
 *     消息过滤器的基类
 * 
 */
public class TMsgFilterBase
{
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
        ISyMessageMgr.ISyAppMessage fAppmsg = (ISyMessageMgr.ISyAppMessage) aMsg;
        boolean flowFlag = true;
        
        switch (fAppmsg.getSourceType())
        {
        case 2     :                    //流程
            {  
                if (!aCfg.getFlowCfg().getnotify()) return false;
                if (aCfg.getFlowCfg().getonlyimportant())
                {
                     flowFlag = fAppmsg.getSourceFlag(5) > 1;//是否紧急
                }
                
                //是模板信息
                int ftemplate =  fAppmsg.getSourceFlag(8);
                if (ftemplate > 0)
                {   return  aCfg.getFlowCfg().getmanagedtemplate(); }
                    
                return flowFlag;
            }
        
        case 4     ://计划
            {  

                if (!aCfg.getPlanCfg().getnotify()) return false;//关闭不接收
                int pType = fAppmsg.getSourceFlag(3) ;  
                if (aCfg.getPlanCfg().getdayplan())
                {    if (pType == 0) return true; flowFlag = false;  }
                if (aCfg.getPlanCfg().getweekplan())
                {   if (pType == 1) return true; flowFlag = false; } 
                if (aCfg.getPlanCfg().getmonthplan())
                {   if (pType == 2) return true; flowFlag = false; }
                if (aCfg.getPlanCfg().gettempplan())
                {   if (pType == 3) return true; flowFlag = false; }
                return flowFlag;
            }
            
        case 5:   //公文
            {  
                if (!aCfg.getDocCfg().getnotify()) return false;
                if (aCfg.getDocCfg().getonlyimperative() && fAppmsg.getSourceFlag(6) <= 1) return false;
                
                int finputoutput = fAppmsg.getSourceFlag(3) ;
                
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
            
        case 6  :  //公告
            {  
                if (!aCfg.getBulletinCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(3), aCfg.getBulletinCfg().getBulletinTypeid());
            }
            
        case 7 
        :  //讨论区
            {  
                if (!aCfg.getBbsCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(3), aCfg.getBbsCfg().getBoardids());
            }
            
        case 8    : //调查意见
            {  
                if (!aCfg.getResearchCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(3), aCfg.getResearchCfg().getBoardids());
            }    

            
        case 13:   //会议
            {  
                return aCfg.getMeetingCfg().getnotify();
                
            }
            
        case 104  ://新闻
            {  
                if (!aCfg.getNewsCfg().getnotify()) return false;
                return checkinIdList(fAppmsg.getSourceFlag(3), aCfg.getNewsCfg().getBoardids());
            }
            
        default :
            {
                return true; 
            }
        }
    }
}

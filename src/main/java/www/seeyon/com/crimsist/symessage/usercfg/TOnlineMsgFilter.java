/*
 * Filters in-system delivery for a recipient. Non-application messages always pass. Application
 * messages are judged by __checkSend using the recipient's online reminder settings, with no
 * contact-detail, online-state or source-type pre-checks like the email and SMS filters apply.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.symessage.IMessageFilter;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr;

/**
 *        在线消息发送过滤器
 * 
 */
public class TOnlineMsgFilter extends TMsgFilterBase implements IMessageFilter
{
     /**
     *  检测消息发送是否允许.
     * @param aSenderId 发送者id
     * @param aToId 接收者id.
     * @param aMsg 消息对象.
     * @return  返回true则可以发送，否则不发送.
     */
    public boolean checkSend(int aSenderId, int aToId, ISyMessageMgr.ISyMessage aMsg)
    {
        IAwakeMgr fmgr = (IAwakeMgr) TStaticInit.getInstance("AwakeMgr");
        IAwakeUserCfg fcfg = fmgr.getOnlineAwakeUser(aToId);
        
        if (!(aMsg instanceof ISyMessageMgr.ISyAppMessage)) 
        {
            //非应用消息默认发送
            return true;
        }
        // The instanceof test above guarantees the cast inside __checkSend succeeds.
        return __checkSend(fcfg, aMsg); 
    }
    
}

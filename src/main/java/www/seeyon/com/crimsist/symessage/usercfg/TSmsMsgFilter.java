package www.seeyon.com.crimsist.symessage.usercfg;

import net.btdz.oa.sms.TSmsProviderManager;
import net.btdz.oa.system.Kaiguan;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;
import www.seeyon.com.crimsist.symessage.IMessageFilter;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr;

/**
 *        消息发送过滤器
 * 
 */
public class TSmsMsgFilter extends TMsgFilterBase implements IMessageFilter
{
    
     /**
     *       检测消息发送是否允许.
     * @param aSenderId 发送者id
     * @param aToId 接收者id.
     * @param aMsg 消息对象.
     * @return  返回true则可以发送，否则不发送.
     */
    public boolean checkSend(int aSenderId, int aToId, ISyMessageMgr.ISyMessage aMsg)
    {
        IAwakeMgr fmgr = (IAwakeMgr) TStaticInit.getInstance("AwakeMgr");
        IAwakeUserCfg fcfg = fmgr.getSmsAwakeUser(aToId);
        
        //不是应用消息的话不发送
        if (!(aMsg instanceof ISyMessageMgr.ISyAppMessage)) 
        {
            TOutMsg.outDebug("SMS消息发送,不是ISyAppMessage,不发送消息!");
            return false;
        }
        //这里检测用户手机是否有电话号码？
        Person fper = PersonFinder.findById(aToId);
        if (fper == null || fper.handPhone == null || fper.handPhone.equals(""))
        {   return false;}
        
        //开关打开时,在线的用户就不发送SMS了.
        try 
        {
            Kaiguan kg = new Kaiguan();
            boolean flage = kg.getById("12");
            if (flage)
            {
                ICheckUserSessionBase finc = crimsistN.getInstance().proci();
                if (finc.isOnline(aToId)) 
                {   return false; }
            }
        }catch (Exception ex) {}
        
        //判断SMS接口服务是否激活.
        if (!TSmsProviderManager.getManager().checkCanSendSMS(aToId))
            return false;
        
        
        ISyMessageMgr.ISyAppMessage fAppmsg = (ISyMessageMgr.ISyAppMessage) aMsg;
        switch (fAppmsg.getSourceType())
        {
        case -1           :{  return false; }
        case 0            :{  return false; }
        case 1            :{  return false; }
        case 3            :{  return false; }
        case 9            :{  return false; }
        case 10           :{  return false; }
        case 11           :{  return false; }
        case 12           :{  return false; }
        case 14           :{  return false; }
        case 15           :{  return false; }
        case 101          :{  return false; }
        case 102          :{  return false; }
        case 103          :{  return false; }
        default :
            {
                return __checkSend(fcfg, aMsg); 
            }
        }
    }
    
}

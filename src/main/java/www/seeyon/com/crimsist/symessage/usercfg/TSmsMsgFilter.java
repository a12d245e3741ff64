/*
 * Decides whether an application message may be delivered to a recipient by SMS. It runs the same
 * sequence as the email filter with SMS inputs: the recipient's SMS reminder settings, refusal of
 * non-application messages, and a required handPhone number. Next come the Kaiguan switch "12"
 * online check and the provider manager's checkCanSendSMS test for the recipient. The same list of
 * source types is refused, and all others go to __checkSend.
 */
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
            // The refusal reason is written through TOutMsg.outDebug before returning false.
            TOutMsg.outDebug("SMS消息发送,不是ISyAppMessage,不发送消息!");
            return false;
        }
        //这里检测用户手机是否有电话号码？
        Person fper = PersonFinder.findById(aToId);
        // A missing person record or a null or empty handPhone leaves no number to text, so the
        // message is refused.
        if (fper == null || fper.handPhone == null || fper.handPhone.equals(""))
        {   return false;}
        
        //开关打开时,在线的用户就不发送SMS了.
        try 
        {
            // Exceptions from the switch or online lookup are swallowed, so a failure there lets
            // the SMS checks continue.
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
        
        
        // The cast holds because non-application messages already returned false above.
        ISyMessageMgr.ISyAppMessage fAppmsg = (ISyMessageMgr.ISyAppMessage) aMsg;
        // This refused source-type list matches the email filter's; only unlisted types reach the
        // user-config checks.
        switch (fAppmsg.getSourceType())
        {
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_None :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_File :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Folder :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Link :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_SysTemplet :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Html :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Word :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Excel :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Mail :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_calendar :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Form :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_Project :{  return false; }
        case ISyMessageMgr.ISyAppMessage.C_iSourceType_pro_people :{  return false; }
        default :
            {
                return __checkSend(fcfg, aMsg); 
            }
        }
    }
    
}

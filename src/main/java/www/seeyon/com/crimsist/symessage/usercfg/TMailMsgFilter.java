/*
 * Decides whether an application message may be delivered to a recipient by email. checkSend
 * fetches the recipient's email reminder settings from the "AwakeMgr" registry entry. It then
 * refuses non-application messages, recipients without an email2 value, and online recipients
 * while the Kaiguan switch "12" is on. It also refuses when the company mail info has an empty
 * user name. Finally it refuses a fixed list of source types and hands every other type to the
 * inherited __checkSend, which applies the user's per-category settings.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import net.btdz.oa.common.EnprisemailInfo;
import net.btdz.oa.system.Company;
import net.btdz.oa.system.CompanyFinder;
import net.btdz.oa.system.Kaiguan;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;
import www.seeyon.com.crimsist.symessage.IMessageFilter;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr;

/**
 *      email消息过滤器
 * 
 */
public class TMailMsgFilter extends TMsgFilterBase implements IMessageFilter
{
    /**
     *      检测消息发送是否允许.
     * @param aSenderId 发送者id
     * @param aToId 接收者id.
     * @param aMsg 消息对象.
     * @return  返回true则可以发送，否则不发送.
     */
    public boolean checkSend(int aSenderId, int aToId, ISyMessageMgr.ISyMessage aMsg)
    {
       
        // The manager is looked up by name from the static registry on every call; the
        // email-specific config it returns is only used by __checkSend at the very end.
        IAwakeMgr fmgr = (IAwakeMgr) TStaticInit.getInstance("AwakeMgr");
        IAwakeUserCfg fcfg = fmgr.getMailAwakeUser(aToId);
        //不是应用消息的话不发送
        if (!(aMsg instanceof ISyMessageMgr.ISyAppMessage))
        {
            // Only ISyAppMessage carries a source type, so any other message kind is never sent by
            // email.
            return false;
        }
        //email 消息只能发送给有email地址的人
        Person fper = PersonFinder.findById(aToId);
        // A missing person record and a null or empty email2 both end here, since there is no
        // address to mail.
        if (fper == null || fper.email2 == null || fper.email2.equals(""))
            {       return false; }
        //开关打开时,在线的用户就不发送email了.
        try 
        {
            // Any exception from the switch lookup or the online check is swallowed by the empty
            // catch, so such a failure lets the message continue to the later checks instead of
            // stopping it.
            Kaiguan kg = new Kaiguan();
            boolean flage = kg.getById("12");
            if (flage)
            {
                ICheckUserSessionBase finc = crimsistN.getInstance().proci();
                if (finc.isOnline(aToId)) 
                {   return false; }
            }
        
        }catch (Exception ex) {}        
        //以下用来判断系统里是否有设置公司的默认email用户
        Company com = CompanyFinder.findById(1);
        // The company mail settings supply the sending account name; an empty name stops the send
        // before any source-type logic runs.
        EnprisemailInfo finstance=EnprisemailInfo.comparyMailInfo();
        String fSmtpServer =finstance.getuserName() ;
        boolean NosetTomail = (fSmtpServer == "" || com.mail_domain == null || fSmtpServer.length() == 0);
        if (fSmtpServer == "" || fSmtpServer.length() == 0)
        {   return false; }
             
        ISyMessageMgr.ISyAppMessage fAppmsg = (ISyMessageMgr.ISyAppMessage) aMsg;
        // The source types listed below are refused for email whatever the user has configured;
        // only a type not listed reaches the default branch.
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
                // aMsg is passed uncast; __checkSend casts it again, which holds because the
                // instanceof test above already returned for other kinds.
                return __checkSend(fcfg, aMsg); 
            }
        }
    }
    
}

/*
 * Mail delivery provider. It sends each message to the first recipient's email2 address and skips
 * the send when the optional filter vetoes it or the recipient is unknown, has id 0 or has an
 * empty email2. For flow or doc application messages, the body is the document content looked up
 * by source id; other messages use their content as both subject and body. Queue sending and
 * broadcast are not supported, and mail errors are printed rather than thrown.
 */
package www.seeyon.com.crimsist.symessage;

import net.btdz.oa.common.EnprisemailInfo;
import net.btdz.oa.documents.DocumentsFinder;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

public class TSyMailMsgProvider implements ISyProvider
{
    @Override
    public String getProviderName()
    {
        return "SeeyonOAMailMsgProvider";
    }

    private IMessageFilter filter = null;
    public void setFilter(IMessageFilter aFilter)
    {
        this.filter = aFilter;
    }


    @Override
    public void sendMsg(ISyMessageMgr.ISySendMsg aMsg)
    {
        if (filter != null)
        {
            // Only getTo()[0] is filtered and mailed; an empty recipient array throws here.
            if (!filter.checkSend(aMsg.getFrom(), aMsg.getTo()[0],aMsg.getMsg())) return;
        }
        Person fper;
        fper= PersonFinder.findById(aMsg.getTo()[0]);
        // The null check comes first so that fper.id is never read on null.
        if (fper==null||fper.id==0||"".equals(fper.getEmail2())) return;
        if(aMsg.getMsg() instanceof ISyMessageMgr.ISyAppMessage)
        {
            ISyMessageMgr.ISyAppMessage fappmsg = (ISyMessageMgr.ISyAppMessage)aMsg.getMsg();
            // Source types 2 (Flow) and 5 (Doc) mail the document found by getSourceID; every
            // other case sends only the message text.
            if ( (fappmsg.getSourceType() == ISyMessageMgr.ISyAppMessage.C_iSourceType_Flow) || (fappmsg.getSourceType() ==ISyMessageMgr.ISyAppMessage.C_iSourceType_Doc))
            {
                sendMail(fappmsg.getSourceID(),fper,aMsg.getMsg().getMsgContent());
            }
            else
            {
                sendMail(fper,aMsg.getMsg().getMsgContent());
            }
        }
        else
        {
            sendMail(fper,aMsg.getMsg().getMsgContent());
        }

    }
    private void sendMail(Person per ,String aTitle)
    {
         try
         {
             // The message text serves as both the subject and the HTML body.
             EnprisemailInfo.comparyMailInfo().sendHtmlMsg("C360 OA系统", per.email2, aTitle, aTitle);
         }
         catch (Exception ex)
         {
             ex.printStackTrace();
         }
    }
    private void sendMail(int docId,Person per ,String title)
    {
         try
         {
             // Errors from the content lookup are also caught and printed, so nothing reaches
             // sendMsg.
             String fcontent = DocumentsFinder.findContentById(docId);
             EnprisemailInfo.comparyMailInfo().sendHtmlMsg("C360 OA系统", per.email2, title, fcontent);
         }
         catch (Exception ex)
         {
             ex.printStackTrace();
         }
    }
    
    @Override
    public void sendMsgQueue(ISyMessageMgr.ISySendMsg[] aMsgQueue)
    {
        // supportSendMsgQueue returns false, so callers must check it before calling this method.
        throw new RuntimeException("不支持的方法");
    }

    @Override
    public boolean supportSendMsgQueue()
    {
        return false;
    }

    @Override
    public boolean supportBroadcast()
    {
        return false;
    }

    @Override
    public void cleanup()
    {
    }

}

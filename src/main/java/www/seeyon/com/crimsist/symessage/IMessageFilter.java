package www.seeyon.com.crimsist.symessage;

/**
 * TSyMailMsgProvider calls this before mailing and passes only the first recipient as aToId.
 */
public interface IMessageFilter
{
    /**
     * 向客户发送的在线消息。
     * 判断是否需要发送
     * @param aSendMsg ISyMessage
     * @return boolean 是否需要发送,如果返回真，发送。返回假，不发送。
     */
    public abstract boolean checkSend(int aFromID,int aToId, ISyMessageMgr.ISyMessage aSendMsg);
}

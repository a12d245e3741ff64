package www.seeyon.com.crimsist.symessage;

/**
 * 统一的信息提供者，ISyMessageCreater/ISyMessage的具体提供者
 * 例如：SMS，邮件，在线，网盘等
 */
public interface ISyProvider
{
    /**
     * 唯一角色名
     * @return String
     */
    public String getProviderName();

    /**
     * 发送消息
     */
    public void sendMsg(ISyMessageMgr.ISySendMsg aMsg);
    /**
     * 以消息队列的方式发送消息
     * @param aMsgQueue ISySendMsg[]
     */
    public void sendMsgQueue(ISyMessageMgr.ISySendMsg[] aMsgQueue);
    /**
     * 是否支持消息队列
     * @return boolean
     */
    public boolean supportSendMsgQueue();


    /**
     * 是否支持群发广播
     * @return boolean
     */
    public boolean supportBroadcast();

    /**
     * 停止提供者
     */
    public void cleanup();
}

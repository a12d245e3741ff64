/*
 * Callback notified after an online message provider successfully sends a message.
 */
package www.seeyon.com.crimsist.symessage;

public interface IOnlineMsgSendedEvent
{
    /**
     * 在调用在线消息提供者发送消息成功后，调用此方法。
     * @param aSendMsg ISySendMsg
     */
    public abstract void onSendMsg(ISyMessageMgr.ISySendMsg aSendMsg);
}

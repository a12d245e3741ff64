package www.seeyon.com.crimsist.symessage;

/***
 * 消息发送提供者。
 */
public interface ISyMessageSendProvider
{
}

package net.btdz.oa.sms;

/**
 * OA 宿主程序 TSmsProviderManager 的替身(stand-in for the OA host):
 * 创建短信, 交给登记的短信提供者发送.
 */
public class TSmsProviderManager {
    private static TSmsProviderManager manager = new TSmsProviderManager();

    public static TSmsProviderManager getManager() {
        return manager;
    }

    private TSmsProvider_Systemout provider = null;

    /**
     * 初始化: 还没有登记短信提供者
     */
    public void init() {
        provider = null;
    }

    public void regProvider(TSmsProvider_Systemout aProvider) {
        provider = aProvider;
    }

    /**
     * 登记了短信提供者时才能发送
     */
    public boolean checkCanSendSMS(int aPerId) {
        return provider != null;
    }

    /**
     * 创建短信
     * @param aType 0 普通短信, 1 应用短信 (ISmsAppMessage)
     */
    public ISmsMessage createSMSMsg(int aType) {
        if (aType == 1) {
            return new TprvSmsAppMessage();
        }
        return new TprvSmsMessage();
    }

    public void sendSMS(ISmsMessage aMsg) {
        if (provider != null) {
            provider.sendSMS(aMsg);
        }
    }

    private static class TprvSmsMessage implements ISmsMessage {
        private int senderid;
        private String phoneNumber;
        private String smsMsg;

        public int getSenderid() { return senderid; }

        public void setSenderid(int aSenderId) { senderid = aSenderId; }

        public String getPhoneNumber() { return phoneNumber; }

        public void setPhoneNumber(String aPhoneNumber) { phoneNumber = aPhoneNumber; }

        public String getSmsMsg() { return smsMsg; }

        public void setSmsMsg(String aMsg) { smsMsg = aMsg; }
    }

    private static class TprvSmsAppMessage extends TprvSmsMessage implements ISmsAppMessage {
        private int appType;
        private int appId;
        private int posterId;

        public void setAppType(int aAppType) { appType = aAppType; }

        public void setAppId(int aAppId) { appId = aAppId; }

        public void setPosterId(int aPosterId) { posterId = aPosterId; }
    }
}

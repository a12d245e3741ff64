package net.btdz.oa.sms;

/** OA 宿主程序 ISmsAppMessage 的替身(stand-in for the OA host): 来自 OA 应用(流程, 文档, ...)的短信. */
public interface ISmsAppMessage extends ISmsMessage {
    void setAppType(int aAppType);

    void setAppId(int aAppId);

    void setPosterId(int aPosterId);
}

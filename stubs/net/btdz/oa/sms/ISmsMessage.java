package net.btdz.oa.sms;

/** OA 宿主程序 ISmsMessage 的替身(stand-in for the OA host): 一条发往手机的短信. */
public interface ISmsMessage {
    int getSenderid();

    void setSenderid(int aSenderId);

    String getPhoneNumber();

    void setPhoneNumber(String aPhoneNumber);

    String getSmsMsg();

    void setSmsMsg(String aMsg);
}

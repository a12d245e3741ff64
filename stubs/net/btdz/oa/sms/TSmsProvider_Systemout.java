package net.btdz.oa.sms;

/**
 * OA 宿主程序 TSmsProvider_Systemout 的替身(stand-in for the OA host):
 * 把每条短信输出到 System.out, 并记在 sentMsgs 中.
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TSmsProvider_Systemout {
    /**
     * 已发出的短信 (ISmsMessage)
     */
    public static List sentMsgs = Collections.synchronizedList(new ArrayList());

    public void sendSMS(ISmsMessage aMsg) {
        sentMsgs.add(aMsg);
        System.out.println("短信: " + aMsg.getSenderid() + " -> " + aMsg.getPhoneNumber() + " : " + aMsg.getSmsMsg());
    }
}

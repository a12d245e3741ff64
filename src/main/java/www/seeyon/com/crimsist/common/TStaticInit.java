/*
 * Registry of shared instances keyed by name. The first getInstance for a known name loads the
 * mapped class by reflection, creates it with its no-argument constructor and caches it. Later
 * calls return that same object. All access is synchronized on the class, so two threads cannot
 * create two instances for one name.
 */
package www.seeyon.com.crimsist.common;

import java.util.HashMap;

/**
 * 按名称取得共享的单个实例, 第一次取时创建
 */
public class TStaticInit {
    /**
     * Each row is {name, fully qualified class name}. Lookup is a linear scan with an exact,
     * case-sensitive match.
     */
    private static final String[][] C_ClassTable = {
        {"ScheduleMgr", "www.seeyon.com.crimsist.common.TOAScheduleMgr"},
        {"AwakeMgr", "www.seeyon.com.crimsist.symessage.usercfg.TAwakeMgr"},
        {"SyMessageMgr", "www.seeyon.com.crimsist.symessage.TSyMessageMgr"},
        {"SyOnlineMsgProvider", "www.seeyon.com.crimsist.symessage.TSyOnlineMsgProvider"},
        {"SyMailMsgProvider", "www.seeyon.com.crimsist.symessage.TSyMailMsgProvider"},
        {"SySMSMsgProvider", "www.seeyon.com.crimsist.symessage.TSySMSMsgProvider"},
        {"OnlineMsgFilter", "www.seeyon.com.crimsist.symessage.usercfg.TOnlineMsgFilter"},
        {"MailMsgFilter", "www.seeyon.com.crimsist.symessage.usercfg.TMailMsgFilter"},
        {"SmsMsgFilter", "www.seeyon.com.crimsist.symessage.usercfg.TSmsMsgFilter"},
        {"SyMsgClearSchedule", "www.seeyon.com.crimsist.symessage.TSyMsgClearSchedule"},
        {"TimeLimitAppSchedule", "www.seeyon.com.crimsist.other.TimeLimitAppSchedule"},
        {"AlarmSchedule", "www.seeyon.com.crimsist.other.TAlarmSchedule"},
        {"PortatletPageCfgMgr", "www.seeyon.com.crimsist.portal.TPortatletPageCfgMgr"},
        {"A6Interface", "www.seeyon.com.crimsist.outinterface.TA6Interface"},
        {"A6Version", "www.seeyon.com.crimsist.outinterface.TA6Version"}};

    private static HashMap instances = new HashMap();

    /**
     * @param aName String 实例名称
     * @return Object 名称不存在时返回 null
     */
    public static synchronized Object getInstance(String aName) {
        Object result = instances.get(aName);
        if (result != null) {
            return result;
        }
        for (int i = 0; i < C_ClassTable.length; i++) {
            if (C_ClassTable[i][0].equals(aName)) {
                try {
                    result = Class.forName(C_ClassTable[i][1]).getDeclaredConstructor().newInstance();
                } catch (Exception ex) {
                    // A failed creation is not cached, so a later call for the same name tries
                    // again.
                    throw new RuntimeException("不能创建实例 '" + aName + "'", ex);
                }
                instances.put(aName, result);
                return result;
            }
        }
        // An unknown name returns null and nothing is cached.
        return null;
    }
}

package www.seeyon.com.crimsist.common;

/**
 * 调度管理器的唯一实例 (即 TStaticInit 中的 "ScheduleMgr")
 */
public class TScheduleInstance {
    public static IOAScheduleMgr getInstance() {
        // Returns the same instance on every call. A registered class that is not an
        // IOAScheduleMgr fails here with ClassCastException.
        return (IOAScheduleMgr) TStaticInit.getInstance("ScheduleMgr");
    }
}

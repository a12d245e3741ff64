/*
 * Registers the time-limit and alarm schedules, both fetched by name, with the manager named
 * ScheduleMgr and then starts it.
 */
package www.seeyon.com.crimsist.init;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.common.IOAScheduleMgr;
import www.seeyon.com.crimsist.common.TStaticInit;

/**
 * 初始化并启动 ScheduleMgr 管理<br>
 */

public class initrc911 implements IOAInit {
    public boolean doinit() {
        try {
            // initui631 also looks up the name ScheduleMgr and calls start on the result.
            IOAScheduleMgr sch_mgr = (IOAScheduleMgr) TStaticInit.getInstance("ScheduleMgr");
            
            // 刷新超期未阅的程序
            IOAScheduleMgr.IOASchedule sch = (IOAScheduleMgr.IOASchedule) TStaticInit.getInstance("TimeLimitAppSchedule");
            sch_mgr.regSchedule( sch);
            // 刷新闹钟提醒程序
            sch = (IOAScheduleMgr.IOASchedule) TStaticInit.getInstance("AlarmSchedule");
            sch_mgr.regSchedule(sch);
            
            // 启动定时任务
            sch_mgr.start();
        } catch( Exception e) {
        }

        // Any exception from a lookup, cast, registration or start is swallowed, so this always
        // returns true, even when the scheduler did not start.
        return true;
    }
}

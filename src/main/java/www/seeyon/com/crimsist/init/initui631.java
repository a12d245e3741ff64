/*
 * Starts the scheduler registered under ScheduleMgr without registering any schedules.
 */
package www.seeyon.com.crimsist.init;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.common.IOAScheduleMgr;
import www.seeyon.com.crimsist.common.TStaticInit;

/**
 * 启动 ScheduleMgr 管理
 */

public class initui631 implements IOAInit {
    
    public boolean doinit() {
        
        // With no try block, a missing name, a wrong type or a failing start propagates to the
        // caller instead of returning false.
        IOAScheduleMgr schm = (IOAScheduleMgr) TStaticInit.getInstance( "ScheduleMgr");
        schm.start();
        return (true);
    }
}

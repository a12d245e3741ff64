/*
 * Runs the event alarm lookup on every sixteenth time check. The scheduler calls checkDoTime again
 * and again, and the counter ignores the date and time arguments. When the counter passes 15,
 * checkDoTime resets it and returns true, and doit then runs. doit borrows a pooled connection,
 * passes it to Btoa_eventFinder.findAndAlarm, and closes it on every path.
 */
package www.seeyon.com.crimsist.other;

import java.sql.Connection;

import net.btdz.oa.common.ConnectionPoolBean;
import net.btdz.oa.person.Btoa_eventFinder;

import www.seeyon.com.crimsist.common.IOAScheduleMgr;

public class TAlarmSchedule implements IOAScheduleMgr.IOASchedule{
    @Override
    public String getScheduleName() {
        return "会议提醒调度器";
    }

    @Override
    public String getOwnerScheduleName() {
        return null;
    }

    /**
     * Counts calls since the last true result. Example: calls 1 to 15 return false, call 16
     * returns true and the count goes back to 0.
     */
    private volatile int checkCount = 0;

    @Override
    public boolean checkDoTime(int aYear, int aMonth, int aDay, int aWeek, int aHour, int aMinuec, int aSS) {
        boolean result = false;
        checkCount++;
        result = checkCount > 15;
        if (result) checkCount = 0;
        return result;
    }
    @Override
    public boolean doit() {
        Connection con = ConnectionPoolBean.getConnection();
        try {
            Btoa_eventFinder.findAndAlarm(con);
        }
        catch (Exception ex) {
            try { con.close();  }
            catch(Exception ex1) {};
            // Checked failures from the lookup are swallowed and still reported as done, so the
            // scheduler only sees a Throwable that is not an Exception.
            return true;
        }
        catch (Throwable ex) {
            try {
                con.close();
            }
            catch (Exception ex1) {}
            throw ex;
        }
        try {
            con.close();
        }
        catch (Exception ex1) {}
        return true;
    }
}

/*
 * Triggers TimeLimitAppOfXieTong.urge on every 601st time check and ignores the date and time
 * arguments. checkDoTime counts calls and resets the counter when it passes 600. doit reports
 * success even when urge throws an Exception.
 */
package www.seeyon.com.crimsist.other;

import net.btdz.oa.docMgr.urge.TimeLimitAppOfXieTong;

import www.seeyon.com.crimsist.common.IOAScheduleMgr;

public class TimeLimitAppSchedule implements IOAScheduleMgr.IOASchedule{
    @Override
    public String getScheduleName() {
        return "流程超时提醒调度器";
    }

    @Override
    public String getOwnerScheduleName() {
        return null;
    }

    private volatile int checkCount = 0;

    @Override
    public boolean checkDoTime(int aYear, int aMonth, int aDay, int aWeek, int aHour, int aMinuec, int aSS) {
        boolean result = false;
        checkCount++;
        // Example: calls 1 to 600 return false, call 601 returns true and the count restarts at 0.
        result = checkCount > 600;
        if (result) checkCount = 0;
        return result;
    }

    @Override
    public boolean doit() {
        try {
            TimeLimitAppOfXieTong.urge();
        }
        catch (Exception ex) {//不管怎么样，都不通知外部
        }
        return true;
    }
}

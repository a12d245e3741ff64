/*
 * Test schedule that prints a fixed line whenever the tick's second is divisible by 10, such as 0,
 * 10 or 50, and always reports success.
 */
package www.seeyon.com.crimsist.common;

import www.seeyon.com.crimsist.TOutMsg;

/**
 * 调试用的调度: 每 10 秒输出一次
 */
class TTestScheduleProvider implements IOAScheduleMgr.IOASchedule {
    public boolean checkDoTime(int aYear, int aMonth, int aDayOfMonth, int aDayOfWeek, int aHour, int aMinute, int aSecond) {
        return aSecond % 10 == 0;
    }

    public boolean doit() {
        TOutMsg.outSystem("测试调度执行");
        return true;
    }

    public String getScheduleName() {
        return "测试调度";
    }

    public String getOwnerScheduleName() {
        return null;
    }
}

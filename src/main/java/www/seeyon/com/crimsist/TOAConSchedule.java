/*
 * Periodically borrows one pooled connection and closes it at once, which makes the provider check
 * the pool, and then prints the provider's info list. The scheduler calls checkDoTime on each tick
 * and calls doit when it returns true. The tick counter lives in this object.
 */
package www.seeyon.com.crimsist;

import java.sql.Connection;

import net.btdz.oa.common.IOAConnectionProvider;

import www.seeyon.com.crimsist.common.IOAScheduleMgr;

/**
 * 连接池的维护调度: 每小时检查一次连接池 (断开的连接会重新连接), 并输出连接池信息.
 * 其它调度 (如历史消息清理) 可挂在本调度之下.
 */
public class TOAConSchedule implements IOAScheduleMgr.IOASchedule {
    public static final String C_sScheduleName = "更新数据连接池";

    private IOAConnectionProvider fProvider;
    private volatile int checkCount = 0;

    public TOAConSchedule(IOAConnectionProvider aProvider, IOAInfo aOAInfo) {
        fProvider = aProvider;
    }

    /**
     * The clock arguments are ignored and calls are counted instead. The 3601st call returns true
     * and resets the count, so if this is called once a second it fires about once an hour.
     */
    public boolean checkDoTime(int aYear, int aMonth, int aDayOfMonth, int aDayOfWeek, int aHour, int aMinute, int aSecond) {
        checkCount++;
        boolean result = checkCount > 3600;
        if (result) {
            checkCount = 0;
        }
        return result;
    }

    public boolean doit() {
        try {
            //取连接时检查并重连已断开的连接
            Connection fcon = fProvider.getConnection();
            fcon.close();
            TOutMsg.outSystem(fProvider.getInfoList());
            return true;
        } catch (Exception ex) {
            // A failure is logged and reported as false rather than thrown to the scheduler.
            TOutMsg.outErr(ex);
            return false;
        }
    }

    public String getScheduleName() {
        return C_sScheduleName;
    }

    public String getOwnerScheduleName() {
        return null;
    }
}

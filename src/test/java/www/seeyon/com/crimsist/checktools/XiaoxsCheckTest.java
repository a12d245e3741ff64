/*
 * Checks the system-check tools against the running server and JVM after the shared start.
 * XiaoxsDbCheck values are compared with the same server variables read directly through
 * queryLong, and its process reports must list the calling connection by its server id. JVM
 * reports are checked against ManagementFactory and Runtime, including while threads keep starting
 * and ending, and the OS reports are expected to be empty on this platform. XiaoxsOACheck is
 * driven through its public count field to check that it writes record 9 and then nothing more.
 */
package www.seeyon.com.crimsist.checktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.Test;

import www.seeyon.com.crimsist.TOATestFixture;

/**
 * 作业 25: 系统检查
 */
public class XiaoxsCheckTest {
    /**
     * Reads the first column of the first row as a long; try-with-resources closes the statement
     * and result set before returning.
     */
    private static long queryLong(Connection aCon, String aSql) throws Exception {
        try (Statement fst = aCon.createStatement(); ResultSet frs = fst.executeQuery(aSql)) {
            frs.next();
            return frs.getLong(1);
        }
    }

    @Test
    public void dbCheckReportsStatusVariablesAndProcessesOfTheRunningServer() throws Exception {
        TOATestFixture.start();
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            XiaoxsDbCheck fcheck = new XiaoxsDbCheck();
            fcheck.getDBVariablesStatus(fcon);
            assertEquals(queryLong(fcon, "select @@max_connections"), fcheck.max_connections);
            assertEquals(queryLong(fcon, "select @@wait_timeout"), fcheck.wait_timeout);
            //状态读到了最后一项
            assertTrue(fcheck.Threads_connected >= 1);
            assertTrue(fcheck.Handler_read_rnd_next > 0);

            //本连接在服务器上的线程号
            long fpid = queryLong(fcon, "select CONNECTION_ID()");
            assertEquals(fpid, XiaoxsDbCheck.getDbConPid(fcon));
            String fprocess = XiaoxsDbCheck.getDbProcessInfoStr(fcon);
            // Fields run together with no separator, e.g. ID:42User:oa for connection 42, so the
            // report's format is matched exactly.
            assertTrue(fprocess, fprocess.contains("ID:" + fpid + "User:oa"));
            // The report's own query appears in the process list as this connection's current
            // statement.
            assertTrue(fprocess, fprocess.contains("Info:show PROCESSLIST"));
            assertTrue(XiaoxsDbCheck.getDbFullProcessInfoStr(fcon).contains("Info:show Full PROCESSLIST"));
            // Variables are written one per line as name:value ending in CR LF; including the
            // terminator stops a value of 151 from matching 1510.
            assertTrue(XiaoxsDbCheck.getDbVariablesInfoStr(fcon).contains("max_connections:" + fcheck.max_connections + "\r\n"));
            assertTrue(XiaoxsDbCheck.getDbStatusInfoStr(fcon).contains("Threads_connected:"));
        } finally {
            fcon.close();
        }
    }

    @Test
    public void jvmReportsMemoryPoolsAndThreadsAndOsReportIsEmptyHere() throws Exception {
        TOATestFixture.start();
        String fmemory = XiaoxsJVMCheck.getJVMMemoryStatusStr();
        // Maximum memory is reported in whole megabytes, by integer division by 1024 twice.
        assertTrue(fmemory.contains("JVM能使用最大内存:" + Runtime.getRuntime().maxMemory() / 1024 / 1024 + "M"));
        List fpools = ManagementFactory.getMemoryPoolMXBeans();
        for (int i = 0; i < fpools.size(); i++) {
            assertTrue(fmemory.contains("JVM内存池名称:" + ((MemoryPoolMXBean) fpools.get(i)).getName() + "\r\n"));
        }
        String fthreads = XiaoxsJVMCheck.getJVMStatusStr();
        assertTrue(fthreads.startsWith("JVM内存运行信息:"));
        assertTrue(fthreads.contains(Thread.currentThread().getName() + " -id:" + Thread.currentThread().getId()));
        assertTrue(XiaoxsJVMCheck.getJVMStatusHTML().contains("当前活动线程数目:"));
        //只支持 Windows
        assertEquals("", XiaoxsOSCheck.getOSInfoStr());
        assertEquals("", XiaoxsOSCheck.getOSInfoHTML());
    }

    @Test
    public void jvmThreadReportsSkipThreadsThatEndMeanwhile() throws Exception {
        //不断有短暂的线程启动和结束
        Thread fchurn = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    new Thread() { public void run() { Thread.yield(); } }.start();
                }
            }
        };
        fchurn.start();
        try {
            // Fifty rounds of both report forms give that race many chances to occur.
            for (int i = 0; i < 50; i++) {
                assertTrue(XiaoxsJVMCheck.getJVMThreadsStatusStr().contains("当前所有活动线程信息"));
                assertTrue(XiaoxsJVMCheck.getJVMThreadsStatusHTML().contains("当前所有活动线程信息"));
            }
        } finally {
            // interrupt ends the spawning loop and join waits for it, so the spawning thread does
            // not outlive the test.
            fchurn.interrupt();
            fchurn.join();
        }
    }

    @Test
    public void oaCheckWritesAtMostNineRecordsToTheErrorTrackLog() throws Exception {
        TOATestFixture.start();
        XiaoxsOACheck fcheck = XiaoxsOACheck.getInstance();
        File flogFile = new File(TOATestFixture.getOAHome() + "Service" + File.separator + "LOGS"
                + File.separator + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "ErrorTrack.log");
        // count is state on the singleton; it is saved here and restored in finally so other tests
        // see the original value.
        int fcount = fcheck.count;
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            // Setting count to 8 makes the next record number 9, the last one written.
            fcheck.count = 8;
            long fsize = flogFile.length();
            fcheck.getOASystemInfo();
            byte[] flog = Files.readAllBytes(flogFile.toPath());
            // Only the bytes appended by this call are checked, starting at the length measured
            // just before it.
            String frecord = new String(Arrays.copyOfRange(flog, (int) fsize, flog.length));
            assertTrue(frecord.startsWith("序号：9\r\n记录时间："));
            //使用中的连接及其锁定位置, 数据库线程, 虚拟机状态
            assertTrue(frecord.contains("数据连接锁定位置"));
            // fcon is held while the check runs, so its lock location must name this test method.
            assertTrue(frecord.contains("oaCheckWritesAtMostNineRecordsToTheErrorTrackLog"));
            assertTrue(frecord.contains("Info:show Full PROCESSLIST"));
            assertTrue(frecord.contains("===========虚拟机状态信息===========:\r\nJVM内存运行信息:"));
            assertTrue(frecord.contains("JVM线程运行信息"));
            fsize = flogFile.length();
            fcheck.getOASystemInfo();
            // With count now at 9, a further call must not grow the file.
            assertEquals(fsize, flogFile.length());
        } finally {
            fcheck.count = fcount;
            fcon.close();
        }
    }
}

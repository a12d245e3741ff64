/*
 * Exercises the connection pool end to end after starting the OA once through the shared fixture.
 * It fills the pool to its maximum of 10 in-use connections, returns one by closing it, takes it
 * back, then asks for one more than the pool holds. Connections are drawn through
 * ConnectionPoolBean, but the counts are read from the TOAConProvider singleton and its finUseList
 * field, so both must act on the same pool. The overflow step checks that three connections are
 * cleared, one of them is handed back, and today's error-track log records connection, lock and
 * process information.
 */
package www.seeyon.com.crimsist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.Test;

/**
 * 作业 2: 连接池
 */
public class TOAConProviderTest {
    /**
     * Runs a trivial query; a connection already returned to the pool is expected to throw
     * SQLException here instead of answering.
     */
    private static boolean works(Connection aCon) throws SQLException {
        ResultSet frs = aCon.createStatement().executeQuery("select 1");
        return frs.next() && frs.getInt(1) == 1;
    }

    /**
     * Reads the server-side connection id, used to check that the overflow connection is not
     * shared with any connection the test still holds.
     */
    private static long conId(Connection aCon) throws SQLException {
        ResultSet frs = aCon.createStatement().executeQuery("select CONNECTION_ID()");
        frs.next();
        return frs.getLong(1);
    }

    @Test
    public void poolGrowsToMaxCountReusesClosedConnectionsAndClearsWhenFull() throws Exception {
        TOATestFixture.start();
        TOAConProvider fpool = TOAConProvider.getInstance();
        int fmax = fpool.getMaxcount();
        assertEquals(10, fmax);
        List fcons = new ArrayList();
        // Loops on the pool's own in-use list instead of a fixed count, so the loop stops exactly
        // when the pool reports itself full.
        while (fpool.finUseList.size() < fmax) {
            fcons.add(ConnectionPoolBean.getConnection());
        }
        assertEquals(0, fpool.getNoUseCount());
        assertTrue(fpool.getInfoList().contains("正在使用中的连接=" + fmax));

        //关闭即还回连接池, 关闭两次也只还一次
        Connection fcon = (Connection) fcons.remove(0);
        fcon.close();
        // The second close must do nothing: the free count stays at 1, not 2.
        fcon.close();
        assertTrue(fcon.isClosed());
        assertEquals(1, fpool.getNoUseCount());
        try {
            works(fcon);
            fail("已还回的连接不能再用");
        } catch (SQLException ex) {
        }
        //再取时用回空闲的连接, 连接池不再增长
        fcon = ConnectionPoolBean.getConnection();
        assertTrue(works(fcon));
        fcons.add(fcon);
        assertEquals(0, fpool.getNoUseCount());
        assertEquals(fmax, fpool.finUseList.size());

        //连接池已满: 记录错误跟踪日志, 并重连占用最久的连接
        Connection fextra = ConnectionPoolBean.getConnection();
        assertTrue(works(fextra));
        // fcons.get(0) is the earliest connection still held by the test, so clearing the
        // longest-held connections must have closed it.
        assertTrue(((Connection) fcons.get(0)).isClosed());
        //交出的是刚清出的三个连接之一: 计入使用中, 没有别的使用者
        assertEquals(2, fpool.getNoUseCount());
        long fextraId = conId(fextra);
        int fopen = 0;
        for (int i = 0; i < fcons.size(); i++) {
            Connection fother = (Connection) fcons.get(i);
            if (!fother.isClosed()) {
                fopen++;
                assertFalse(conId(fother) == fextraId);
            }
        }
        // Three connections were cleared; with fmax 10, the seven still held by the test stay
        // open, and none of them shares the extra connection's server id.
        assertEquals(fmax - 3, fopen);
        // Log path is the OA home, then Service/LOGS, then today's date as yyyyMMdd followed by
        // ErrorTrack.log.
        File flogFile = new File(TOATestFixture.getOAHome() + "Service" + File.separator + "LOGS"
                + File.separator + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "ErrorTrack.log");
        String flog = new String(Files.readAllBytes(flogFile.toPath()));
        assertTrue(flog.contains("数据库连接信息"));
        assertTrue(flog.contains("数据连接锁定位置"));
        assertTrue(flog, flog.contains("show Full PROCESSLIST"));

        fextra.close();
        for (int i = 0; i < fcons.size(); i++) {
            ((Connection) fcons.get(i)).close();
        }
        // After everything is closed at least one connection is free again, so later tests in the
        // same JVM can still draw from the pool.
        assertFalse(fpool.getNoUseCount() == 0);
    }
}

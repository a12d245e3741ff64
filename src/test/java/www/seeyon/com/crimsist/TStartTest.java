/*
 * Checks the OA start done by the shared fixture: the captured start log must list each step of
 * C_Steps in order, with initfc63 the only one reported as failed, and the database must have
 * gained a delflag column defaulting to 0 on four tables.
 */
package www.seeyon.com.crimsist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.Test;

/**
 * 作业 1: 按宿主程序的方式启动
 */
public class TStartTest {
    private static final String[] C_Steps = {"initbc12", "initfc63", "initkf520", "initu5911",
        "initol001", "inithj951", "initggi123", "inityjk541", "initjjh851", "initcd12597",
        "initn8810", "initca511", "initgt388", "initd779", "inithi8851", "initrt123",
        "initui631", "initrc911", "initrit315"};

    @Test
    public void startRunsEveryStepInOrderAndOnlyTheProductCheckFails() throws Exception {
        String flog = TOATestFixture.start();
        int fpos = -1;
        for (int i = 0; i < C_Steps.length; i++) {
            // Builds the expected log line for the step, e.g. 初始化 initbc12 成功; only initfc63 gets
            // the failure suffix.
            String fresult = "初始化 " + C_Steps[i] + (C_Steps[i].equals("initfc63") ? " 失败" : " 成功");
            int fnext = flog.indexOf(fresult);
            // Each step must appear after the previous one; fpos starts at -1 so a first match at
            // index 0 passes, while a missing step (index -1) fails.
            assertTrue(fresult + "\n" + flog, fnext > fpos);
            fpos = fnext;
        }
        //授权被拒绝: 产品名称为空, 与数据库中的不符
        assertTrue(flog.contains("产品的版本，与数据的版本不匹配！"));
        //连接串由 userDBInfo.xml 指定
        assertTrue(flog.contains("ConnectURL=" + System.getProperty("oa.db.url")));
    }

    @Test
    public void startAddsTheMissingDelflagColumns() throws Exception {
        TOATestFixture.start();
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            String[] ftables = {"person", "department", "ocupation", "otype"};
            for (int i = 0; i < ftables.length; i++) {
                ResultSet frs = fcon.createStatement().executeQuery(
                        "show columns from " + ftables[i] + " like 'delflag'");
                assertTrue(ftables[i], frs.next());
                // The default is compared as text because SHOW COLUMNS reports it as a string.
                assertEquals("0", frs.getString("Default"));
            }
        } finally {
            fcon.close();
        }
    }
}

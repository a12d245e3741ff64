/*
 * Tests the schedule manager with TprvSchedule, a stub whose due flag answers checkDoTime and
 * whose doit clears due, records its name in the shared runs list and releases a latch. Two tests
 * use the manager registered at start under ScheduleMgr; the third builds its own TOAScheduleMgr
 * to test start and stop. They check that due schedules run, sub-schedules run only after their
 * owner succeeds, registration refuses duplicates and unknown owners, unregistering refuses an
 * owner that still has subs, and a stopped manager runs nothing.
 */
package www.seeyon.com.crimsist.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import www.seeyon.com.crimsist.TOATestFixture;

/**
 * 作业 3: 任务调度
 */
public class TOAScheduleMgrTest {
    /**
     * Shared by every stub and every test and written from the scheduler thread, hence
     * synchronized; tests only compare its size or positions in it.
     */
    private static List runs = Collections.synchronizedList(new ArrayList());

    private static class TprvSchedule implements IOAScheduleMgr.IOASchedule {
        private String name;
        private String owner;
        private boolean due;
        private boolean result;
        /**
         * Not final: startsOnceAndStops replaces the latch before a restart, since a used latch
         * stays at zero.
         */
        private CountDownLatch done = new CountDownLatch(1);

        TprvSchedule(String aName, String aOwner, boolean aDue, boolean aResult) {
            name = aName;
            owner = aOwner;
            due = aDue;
            result = aResult;
        }

        public boolean checkDoTime(int aYear, int aMonth, int aDayOfMonth, int aDayOfWeek, int aHour, int aMinute, int aSecond) {
            return due;
        }

        public boolean doit() {
            // Clearing due stops the scheduler from picking this stub again on its own until a
            // test sets due once more.
            due = false;
            runs.add(name);
            done.countDown();
            return result;
        }

        public String getScheduleName() {
            return name;
        }

        public String getOwnerScheduleName() {
            return owner;
        }
    }

    private static IOAScheduleMgr startedMgr() throws Exception {
        TOATestFixture.start();
        return (IOAScheduleMgr) TStaticInit.getInstance("ScheduleMgr");
    }

    /**
     * Passes when regSchedule throws a RuntimeException whose message contains aMsg; returning
     * normally fails with aMsg.
     */
    private static void assertRefused(IOAScheduleMgr aMgr, IOAScheduleMgr.IOASchedule aSchedule, String aMsg) {
        try {
            aMgr.regSchedule(aSchedule);
            fail(aMsg);
        } catch (RuntimeException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(aMsg));
        }
    }

    @Test
    public void runsWhatIsDueThenItsSubSchedulesOnlyWhenItSucceeded() throws Exception {
        IOAScheduleMgr fmgr = startedMgr();
        TprvSchedule fok = new TprvSchedule("测试父任务", null, true, true);
        TprvSchedule fokSub = new TprvSchedule("测试子任务", "测试父任务", false, true);
        TprvSchedule ffail = new TprvSchedule("测试失败任务", null, true, false);
        // ffailSub is itself due, yet it must never run, because its owner's doit returns false.
        TprvSchedule ffailSub = new TprvSchedule("测试失败子任务", "测试失败任务", true, true);
        fmgr.regSchedule(fok);
        fmgr.regSchedule(fokSub);
        fmgr.regSchedule(ffail);
        fmgr.regSchedule(ffailSub);
        assertTrue(fokSub.done.await(10, TimeUnit.SECONDS));
        assertTrue(ffail.done.await(10, TimeUnit.SECONDS));
        // The extra wait gives any run of ffailSub time to happen before it is checked as absent.
        Thread.sleep(1500);
        assertTrue(runs.indexOf("测试父任务") < runs.indexOf("测试子任务"));
        //子任务只随父任务执行
        assertEquals(-1, runs.indexOf("测试失败子任务"));

        try {
            fmgr.unRegSchedule("测试父任务");
            fail("有子任务时不能删除");
        } catch (RuntimeException ex) {
        }
        // Subs are removed before their owners; unregistering a name already removed throws, as
        // checked last.
        fmgr.unRegSchedule("测试子任务");
        fmgr.unRegSchedule("测试父任务");
        fmgr.unRegSchedule("测试失败子任务");
        fmgr.unRegSchedule("测试失败任务");
        try {
            fmgr.unRegSchedule("测试父任务");
            fail("任务已删除");
        } catch (RuntimeException ex) {
        }
    }

    @Test
    public void regScheduleRefusesDuplicatesAndMissingOwners() throws Exception {
        IOAScheduleMgr fmgr = startedMgr();
        //启动时注册的调度
        String[] fnames = {"更新数据连接池", "历史消息清理调度器", "流程超时提醒调度器", "会议提醒调度器"};
        for (int i = 0; i < fnames.length; i++) {
            assertRefused(fmgr, new TprvSchedule(fnames[i], null, false, true), "已经存在");
        }
        assertRefused(fmgr, new TprvSchedule("无父任务", "不存在的任务", false, true), "父任务不存在");
        // A schedule naming itself as owner is refused as having no owner, since it is not
        // registered yet.
        assertRefused(fmgr, new TprvSchedule("自己的子任务", "自己的子任务", false, true), "父任务不存在");
        //连接池调度下挂着历史消息清理
        try {
            fmgr.unRegSchedule("更新数据连接池");
            fail("有子任务时不能删除");
        } catch (RuntimeException ex) {
        }
    }

    @Test
    public void startsOnceAndStops() throws Exception {
        // A separate manager, so stopping it leaves the OA's started manager running.
        TOAScheduleMgr fmgr = new TOAScheduleMgr();
        TprvSchedule fschedule = new TprvSchedule("停止测试", null, true, true);
        fmgr.regSchedule(fschedule);
        fmgr.start();
        try {
            fmgr.start();
            fail("已经启动");
        } catch (RuntimeException ex) {
        }
        assertTrue(fschedule.done.await(10, TimeUnit.SECONDS));
        fmgr.stop();
        // The wait lets a tick already under way finish; then due is set and, over the next 2.5 s,
        // no new run may be recorded.
        Thread.sleep(1500);
        int fcount = runs.size();
        fschedule.due = true;
        Thread.sleep(2500);
        assertEquals(fcount, runs.size());

        //停止后仍可注册, 再次启动时执行已有的和新注册的任务
        TprvSchedule fnew = new TprvSchedule("停止后注册", null, true, true);
        fmgr.regSchedule(fnew);
        // The old latch is already at zero, so a new one is needed to observe the run after
        // restart.
        fschedule.done = new CountDownLatch(1);
        fmgr.start();
        assertTrue(fschedule.done.await(10, TimeUnit.SECONDS));
        assertTrue(fnew.done.await(10, TimeUnit.SECONDS));
        //启动后立即停止, 调度线程也不再执行
        fmgr.stop();
        // A start followed at once by stop must leave no scheduler thread running either.
        fmgr.start();
        fmgr.stop();
        Thread.sleep(1500);
        fcount = runs.size();
        fschedule.due = true;
        Thread.sleep(2500);
        assertEquals(fcount, runs.size());
    }
}

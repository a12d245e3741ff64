/*
 * Tests three shared utilities: DateTimeToStr on the shared TStringUtils instance called from
 * several threads at once, the splitting of a server address into host, port and path, and
 * clearing a TSJSortVector whose delete handler refuses some items.
 */
package www.seeyon.com.crimsist.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.btdz.oa.common.ISJSortVectorEventProc;

import org.junit.Test;

/**
 * 作业共用的工具: 时间格式化, 服务器地址的分解, 排序向量的清除
 */
public class TUtilsTest {
    @Test
    public void dateTimeToStrFromSeveralThreadsAtOnce() throws Exception {
        List fwrong = new ArrayList();
        Thread[] fthreads = new Thread[4];
        for (int i = 0; i < fthreads.length; i++) {
            // The four dates lie 30, 37, 44 and 51 years of 365 days after the epoch, so any
            // output mixed between threads shows up as a mismatch.
            Date fdate = new Date(86400000L * 365 * (30 + i * 7));
            // The expected string is computed before the thread starts, while only one thread is
            // using the formatter.
            String fwant = TStringUtils.getInstance().DateTimeToStr(fdate);
            fthreads[i] = new Thread(() -> {
                for (int j = 0; j < 20000; j++) {
                    String fgot = TStringUtils.getInstance().DateTimeToStr(fdate);
                    if (!fwant.equals(fgot)) {
                        // Each thread records its first wrong result and then stops.
                        fwrong.add(fgot);
                        return;
                    }
                }
            });
            fthreads[i].start();
        }
        for (int i = 0; i < fthreads.length; i++) {
            fthreads[i].join();
        }
        // "[]" means no thread ever saw a different string.
        assertEquals("[]", fwrong.toString());
    }

    @Test
    public void extractServerURLOfShortAndSecureAddresses() {
        // A bare host name gets port 80 and path "/".
        assertArrayEquals(new String[] {"oa", "80", "/"}, TWebUtils.ExtractServerURL("oa"));
        // The trailing slash is dropped from the path.
        assertArrayEquals(new String[] {"oa", "8080", "/seeyon"}, TWebUtils.ExtractServerURL("http://oa:8080/seeyon/"));
    }

    @Test
    public void clearKeepsEveryItemThatMayNotBeDeleted() {
        TSJSortVector fv = new TSJSortVector(8);
        String[] fitems = {"a", "K1", "b", "K2", "K3", "c"};
        for (int i = 0; i < fitems.length; i++) {
            fv.add(fitems[i]);
        }
        // The handler is set after the adds, so it does not affect them.
        fv.pEventProc = new ISJSortVectorEventProc() {
            public boolean OnAdd(Object aObject) {
                return true;
            }

            public boolean OnDelete(Object aObject) {
                // Items starting with "K" refuse deletion.
                return !aObject.toString().startsWith("K");
            }
        };
        // clear returns false when some items could not be deleted; those items stay in their
        // original order.
        assertFalse(fv.clear());
        Object[] fleft = new Object[fv.size()];
        fv.toArray(fleft);
        assertArrayEquals(new Object[] {"K1", "K2", "K3"}, fleft);
    }
}

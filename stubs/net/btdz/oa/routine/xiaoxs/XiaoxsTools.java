package net.btdz.oa.routine.xiaoxs;

/** OA 宿主程序 XiaoxsTools 的替身(stand-in for the OA host). */

import java.text.SimpleDateFormat;
import java.util.Date;

public class XiaoxsTools {
    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

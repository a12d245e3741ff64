/*
 * Static console logger. Plain and timestamped lines go to standard out, errors go to standard
 * error with a timestamp and a stack trace, and debug lines appear only after setShowDebug(true).
 */
package www.seeyon.com.crimsist;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统的控制台日志输出
 */
public class TOutMsg {
    private static boolean showDebug = false;
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 是否显示调试信息
     *
     * @param aShow boolean
     */
    public static void setShowDebug(boolean aShow) {
        showDebug = aShow;
    }

    /**
     * SimpleDateFormat is not thread-safe, so the shared formatter is used only inside this
     * synchronized method.
     */
    private static synchronized String getTime() {
        return timeFormat.format(new Date());
    }

    public static void outSystem(String aMsg) {
        System.out.println(aMsg);
    }

    public static void outMsg(String aMsg) {
        System.out.println(getTime() + " " + aMsg);
    }

    /**
     * @param aMsg String
     * @param aLevel int 信息级别
     */
    public static void outMsg(String aMsg, int aLevel) {
        // The level is ignored, so the output is the same as outMsg(String).
        outMsg(aMsg);
    }

    /**
     * 不换行输出
     */
    public static void outMsgNoLn(String aMsg, int aLevel) {
        System.out.print(aMsg);
    }

    public static void outErr(String aMsg) {
        System.err.println(getTime() + " 错误: " + aMsg);
    }

    public static void outErr(Throwable aEx) {
        // String.valueOf gives the exception's class name, plus its message when there is one.
        outErr(String.valueOf(aEx));
        aEx.printStackTrace();
    }

    /**
     * 调试信息, setShowDebug(true) 之后才显示
     */
    public static void outDebug(String aMsg) {
        if (showDebug) {
            System.out.println(getTime() + " [debug] " + aMsg);
        }
    }
}

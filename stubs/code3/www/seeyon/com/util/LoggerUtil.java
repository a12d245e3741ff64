package code3.www.seeyon.com.util;

/** OA 宿主程序 LoggerUtil 的替身(stand-in for the OA host). */
public class LoggerUtil {
    /**
     * 输出异常的调用栈
     */
    public static void printException(Exception aEx) {
        aEx.printStackTrace();
    }
}

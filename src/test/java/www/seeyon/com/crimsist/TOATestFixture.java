/*
 * Starts the OA once per JVM the way a host program would: it builds a temporary OA home holding
 * one script copied from the example tree and a userDBInfo.xml whose ConnectURL is the oa.db.url
 * system property, points OAAppInfo at it, and runs initAll. Console output of the start is
 * captured and cached in startLog, which also serves as the started flag, so later calls return
 * the same text. oaHome is only set by start, so tests call start before building paths from
 * getOAHome.
 */
package www.seeyon.com.crimsist;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.btdz.oa.tools.OAAppInfo;

/**
 * 测试共用: 按宿主程序的方式启动一次 OA (临时 OA 目录, 其配置指向测试库, 然后 initAll)
 */
public class TOATestFixture {
    private static String startLog = null;
    private static String oaHome;

    /**
     * 启动 OA (只启动一次)
     *
     * @return String 启动过程的输出
     */
    public static synchronized String start() throws Exception {
        // startLog stays null until a start completes; if initAll throws, it remains null and the
        // next call builds a fresh temporary home.
        if (startLog != null) {
            return startLog;
        }
        Path fhome = Files.createTempDirectory("oa");
        Path fjs = fhome.resolve("defaultroot/common/js");
        Files.createDirectories(fjs);
        Files.copy(Paths.get("example/oa/defaultroot/common/js/dodonwload.js"), fjs.resolve("dodonwload.js"));
        Files.createDirectories(fhome.resolve("usercfg"));
        Files.write(fhome.resolve("usercfg/userDBInfo.xml"), ("<UserDBInfo><ConnectURL>"
                + System.getProperty("oa.db.url") + "</ConnectURL></UserDBInfo>").getBytes());
        // The trailing separator matters: callers concatenate subpaths such as Service directly
        // onto this string.
        oaHome = fhome.toString() + File.separator;

        OAAppInfo finfo = OAAppInfo.getInstance();
        finfo.initDev(oaHome + "defaultroot" + File.separator, oaHome + "usercfg" + File.separator);
        finfo.setInstallPath(oaHome);
        finfo.setUploadPath(oaHome + "upload" + File.separator);

        PrintStream fout = System.out;
        PrintStream ferr = System.err;
        ByteArrayOutputStream fbuffer = new ByteArrayOutputStream();
        PrintStream fcapture = new PrintStream(fbuffer, true);
        // Both streams go to one buffer so error lines and normal lines keep their relative order,
        // which the step-order check relies on.
        System.setOut(fcapture);
        System.setErr(fcapture);
        try {
            oainitManager.getInstance().initAll(finfo);
        } finally {
            System.setOut(fout);
            System.setErr(ferr);
        }
        startLog = fbuffer.toString();
        // Echoed to the real console after it is restored, so the start output is still visible in
        // the test run.
        fout.print(startLog);
        return startLog;
    }

    /**
     * 临时 OA 目录 (即安装目录)
     */
    public static String getOAHome() {
        return oaHome;
    }
}

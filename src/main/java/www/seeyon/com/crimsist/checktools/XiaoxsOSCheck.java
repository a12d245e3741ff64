/*
 * Gathers Windows system and process information and returns it as text for logs or as HTML for
 * pages. It runs the systeminfo command and a tlist.exe found in the OA install's Service folder.
 * Each public entry point first checks os.name and returns an empty string on any other system.
 * The Str and HTML methods follow the same steps: text lines end with CRLF and HTML lines with
 * <br>. Each command's output is read in full, its first line is dropped, and the rest is framed
 * by a banner repeated at the end. The process listing finds java and mysql process ids and
 * appends a detailed tlist report for each id found.
 */
package www.seeyon.com.crimsist.checktools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import www.seeyon.com.crimsist.oainitManager;

//封装对操作系统内部参数进行检测并返回系统信息的类，现支持windows
public class XiaoxsOSCheck {
    //获取操作系统状态信息
    public static String getOSInfoHTML() {

        String rst = "";

        String os = System.getProperty("os.name");

        // An os.name starting with "Windows" covers names such as "Windows 10" or "Windows Server
        // 2019"; null or any other name yields "".
        if (os != null && os.startsWith("Windows")) {


            rst = getWindowsSysInfoHTML();

            rst += getWindowsProcessInfoHTML();


        }


        return rst;

    }

    //获取操作系统状态日志信息
    public static String getOSInfoStr() {

        String rst = "";

        String os = System.getProperty("os.name");

        if (os != null && os.startsWith("Windows")) {


            rst = getWindowsSysInfoStr();

            rst += getWindowsProcessInfoStr();


        }

        return rst;

    }

    /**
     * Read by both systeminfo methods: while it is null, every call runs systeminfo again; once it
     * is set, both return it unchanged instead of running the command.
     */
    public static String windowsSystemInfo = null;

    //获取操作系统状态日志信息(windows)
    public static String getWindowsSysInfoStr() {

        //执行结果
        String rstStr = "";
        BufferedReader br;
        if (windowsSystemInfo == null) {
            try {

                //获取windows系统信息
                String command = "cmd.exe /c systeminfo ";


                // The output is read until end of stream, so the call waits until systeminfo stops
                // writing.
                Process p = Runtime.getRuntime().exec(command);

                br = new BufferedReader(new InputStreamReader(p.getInputStream()));

                String line = "";

                StringBuffer stb = new StringBuffer();

                //获取systeminfo返回的执行信息
                //跳过第一行回车
                line = br.readLine();
                while ((line = br.readLine()) != null) {

                    stb = stb.append(line);

                    stb.append("\r\n");

                }

                br.close();
                //执行结果
                rstStr = stb.toString().trim();


            } catch (IOException e) {

                // If exec or reading fails, the exception is printed and rstStr stays empty, so
                // only the two banners are returned.
                e.printStackTrace();

            }
            //输出信息
            String sef = "===========Windows系统环境信息===========\r\n";

            // The same banner opens and closes the block, so a result with body X reads banner, X,
            // CRLF, banner.
            rstStr = sef + rstStr + "\r\n" + sef;
        } else {
            rstStr = windowsSystemInfo;
        }

        return rstStr;

    }

    public static String windowsSystemHtmlInfo = null;

    //获取操作系统状态日志信息(windows)
    public static String getWindowsSysInfoHTML() {

        //执行结果
        String rstStr = "";
        BufferedReader br;

        if (windowsSystemInfo == null) {
            try {

                //获取windows系统信息
                String command = "cmd.exe /c systeminfo ";


                Process p = Runtime.getRuntime().exec(command);

                br = new BufferedReader(new InputStreamReader(p.getInputStream()));

                String line = "";

                StringBuffer stb = new StringBuffer();

                //获取systeminfo返回的执行信息
                //跳过第一行回车
                line = br.readLine();
                while ((line = br.readLine()) != null) {

                    stb = stb.append(line);

                    // Each output line becomes one HTML line; the final trim removes only
                    // whitespace and leaves the last <br> in place.
                    stb.append("<br>");

                }

                br.close();
                //执行结果
                rstStr = stb.toString().trim();


            } catch (IOException e) {

                e.printStackTrace();

            }
            //输出信息
            String sef = "===========Windows系统环境信息============<br>";

            rstStr = sef + rstStr + "<br>" + sef;
        } else {
            rstStr = windowsSystemInfo;
        }

        return rstStr;

    }

    public static String fs = File.separator;

    /**
     * Computed once when the class loads, from the OA install path plus Service and a trailing
     * separator, so oapath + "tlist.exe" names the file in that folder.
     */
    public static String oapath = oainitManager.getInstance().getOaInfo().getInstallPath()
            + fs + "Service" + fs;

    //获取操作系统进程日志信息(windows)
    public static String getWindowsProcessInfoStr() {
        //执行结果
        String rstStr = "";
        BufferedReader br;
        //java进程pid
        long jpid = 0;
        //mysql进程pid
        long mpid = 0;
        try {
            //通过Service/tlist.exe获取windows进程信息
            String tlistCmd = "\"" + oapath + "tlist.exe" + "\"";

            Process p = Runtime.getRuntime().exec("cmd.exe /c" + tlistCmd);

            br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = "";

            StringBuffer stb = new StringBuffer();
            //跳过输出的第一行
            line = br.readLine();

            //获取tlist返回的执行信息
            while ((line = br.readLine()) != null) {
                //行首的进程号 (可能多于4位), 不是数字的行不取
                String fid = line.trim().split("\\s+")[0];
                //获取java进程id
                if (line.indexOf("java") > 0 && fid.matches("\\d+")) {
                    // Example: the line "  1234 java.exe" trims to "1234 java.exe" and its first
                    // token "1234" is all digits, while "java" appears past position 0, so jpid
                    // becomes 1234. A later matching line overwrites it, so the last java line
                    // wins.
                    jpid = Long.parseLong(fid);
                }
                //获取mysql进程id
                if (line.indexOf("mysql") > 0 && fid.matches("\\d+")) {
                    // Same rule for mysql; a line containing both names sets both ids.
                    mpid = Long.parseLong(fid);
                }

                stb = stb.append(line);

                stb.append("\r\n");

            }

            br.close();
            //执行结果
            rstStr = stb.toString().trim();


        } catch (IOException e) {

            e.printStackTrace();

        }

        String sef = "===========Windows系统进程信息============\r\n";

        // Only ids above zero get a detail report; 0 means no matching line was found or the
        // listing failed.
        rstStr = sef + rstStr + "\r\n" + sef;
        //输出信息
        if (jpid > 0)
            rstStr += getProcessInfoStr(jpid, "java");


        if (mpid > 0)
            rstStr += getProcessInfoStr(mpid, "mysql");


        return rstStr;

    }

    //获取操作系统特定进程日志信息(windows)
    public static String getProcessInfoStr(long pid, String pname) {

        //执行结果
        String rstStr = "";
        BufferedReader br;
        try {

            //通过Service/tlist.exe获取windows进程信息
            String tlistCmd = "\"" + oapath + "tlist.exe" + "\" " + pid + " ";

            // Here tlist.exe runs directly, without cmd.exe, with the process id as its argument,
            // so the output covers that one process.
            Process p = Runtime.getRuntime().exec(tlistCmd);


            br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = "";

            StringBuffer stb = new StringBuffer();

            //获取tlist返回的执行信息
            //跳过输出的第一行
            line = br.readLine();


            while ((line = br.readLine()) != null) {


                stb = stb.append(line);

                stb.append("\r\n");

            }

            br.close();
            //执行结果
            rstStr = stb.toString().trim();


        } catch (IOException e) {

            e.printStackTrace();

        }

        // The banner names the process; pname "java" puts java between the two runs of equals
        // signs.
        String sef = "===============进程" + pname + "信息===============\r\n";

        rstStr = sef + rstStr + "\r\n" + sef;

        return rstStr;

    }

    //获取操作系统进程日志信息(windows)
    public static String getWindowsProcessInfoHTML() {
        //执行结果
        String rstStr = "";
        // Lists processes the same way as getWindowsProcessInfoStr and picks the java and mysql
        // ids by the same rules, but emits <br> line breaks and uses getProcessInfoHTML for the
        // details.
        BufferedReader br;
        //java进程pid
        long jpid = 0;
        //mysql进程pid
        long mpid = 0;
        try {
            //通过Service/tlist.exe获取windows进程信息
            String tlistCmd = "\"" + oapath + "tlist.exe" + "\"";

            Process p = Runtime.getRuntime().exec("cmd.exe /c" + tlistCmd);

            br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = "";

            StringBuffer stb = new StringBuffer();
            //跳过输出的第一行
            line = br.readLine();

            //获取tlist返回的执行信息
            while ((line = br.readLine()) != null) {
                //行首的进程号 (可能多于4位), 不是数字的行不取
                String fid = line.trim().split("\\s+")[0];
                //获取java进程id
                if (line.indexOf("java") > 0 && fid.matches("\\d+")) {
                    jpid = Long.parseLong(fid);
                }
                //获取mysql进程id
                if (line.indexOf("mysql") > 0 && fid.matches("\\d+")) {
                    mpid = Long.parseLong(fid);
                }

                stb = stb.append(line);

                stb.append("<br>");

            }

            br.close();
            //执行结果
            rstStr = stb.toString().trim();


        } catch (IOException e) {

            e.printStackTrace();

        }

        String sef = "===========Windows系统进程信息============<br>";

        rstStr = sef + rstStr + "<br>" + sef;
        //输出信息
        if (jpid > 0)
            rstStr += getProcessInfoHTML(jpid, "java");


        if (mpid > 0)
            rstStr += getProcessInfoHTML(mpid, "mysql");


        return rstStr;

    }

    //获取操作系统特定进程日志信息(windows)
    public static String getProcessInfoHTML(long pid, String pname) {

        //执行结果
        String rstStr = "";
        BufferedReader br;
        try {

            //获取windows进程信息
            String tlistCmd = "\"" + oapath + "tlist.exe" + "\" " + pid + " ";

            Process p = Runtime.getRuntime().exec(tlistCmd);


            br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = "";

            StringBuffer stb = new StringBuffer();

            //获取tlist返回的执行信息
            //跳过输出的第一行
            line = br.readLine();


            while ((line = br.readLine()) != null) {

                stb = stb.append(line);

                stb.append("<br>");

            }

            br.close();
            //执行结果
            rstStr = stb.toString().trim();


        } catch (IOException e) {

            e.printStackTrace();

        }

        String sef = "===============进程" + pname + "信息===============<br>";

        rstStr = sef + rstStr + "<br>" + sef;

        return rstStr;

    }

    //测试
    public static void main(String[] args) {

        // Prints the text form of both reports to standard output; loading the class first
        // computes oapath through oainitManager.
        System.out.print(getWindowsSysInfoStr());

        System.out.print(getWindowsProcessInfoStr());

    }


}

/*
 * Appends runtime diagnostics of the OA system to a daily log file in the install path's
 * Service/LOGS folder. The constructor opens that file once through init. getInstance hands out
 * one shared instance, whose writer stays bound to the file named for the day it was opened.
 * getOASystemInfo writes a numbered record with a timestamp, the in-use connection pool list,
 * database process details read over a private connection, and JVM status, then flushes.
 */
package www.seeyon.com.crimsist.checktools;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.btdz.oa.common.ConnectionPoolBean;
import net.btdz.oa.routine.xiaoxs.XiaoxsTools;

import www.seeyon.com.crimsist.TOAConProvider;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.oainitManager;

//一个用于采集、存储OA运行时的系统数据信息的的工具类
public class XiaoxsOACheck {


    public XiaoxsOACheck() {

        init();

    }

    /**
     * Created lazily on the first getInstance call; later calls reuse it.
     */
    private static XiaoxsOACheck instance = null;

    public static XiaoxsOACheck getInstance() {

        if (instance == null) {
            instance = new XiaoxsOACheck();
        }

        return instance;

    }


    //文件流
    public PrintWriter fErrorWriter = null;
    private FileWriter fileWriter = null;
    /**
     * yyyyMMdd gives an eight-digit day prefix, so the log name changes only when a new writer is
     * opened on another day.
     */
    private SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //初始化读写流
    private void init() {


        // Guard so that a second init call keeps the open writer instead of opening another one.
        if (fErrorWriter != null) {
            return;
        }

        String sf = File.separator;

        String logFilePath = oainitManager.getInstance().getOaInfo().getInstallPath() + sf + "Service" + sf + "LOGS" + sf;

        File logFile = new File(logFilePath);

        try {

            if (logFile.exists() == false) {
                logFile.mkdirs();
            }

            //生成当前日期的系统运行信息文件
            String dateStr = fileDateFormat.format(new Date());


            logFilePath = logFilePath + dateStr + "ErrorTrack.log";

            // The true flag opens the file in append mode, so records from several runs on the
            // same day collect in one file.
            fileWriter = new FileWriter(logFilePath, true);

            TOutMsg.outSystem("启动数据库运行跟踪 filename=" + logFilePath);

            fErrorWriter = new PrintWriter(fileWriter);


        } catch (Exception ex) {

            // If the folder or the file cannot be opened, the exception is printed and
            // fErrorWriter stays null.
            ex.printStackTrace();

        }

    }

    //采集连接池信息
    public void getConnectionPoolState() throws Exception {

        try {

            ConnectionPoolBean.printInUseList(fErrorWriter);

            fErrorWriter.flush();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    public void getJVMState() throws Exception {

        try {

            fErrorWriter.write(XiaoxsJVMCheck.getJVMMemoryStatusStr());

            fErrorWriter.flush();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    /**
     * Counts calls to getOASystemInfo. It rises before the limit check, so calls 1 to 9 each write
     * a record and every later call returns at once.
     */
    int count = 0;

    //查询并输出OA系统状态信息
    public void getOASystemInfo() {
        Connection dbCon = null;

        count++;
        //最多记录9次
        if (count > 9) {
            return;
        }
        try {
            String timeStr = "序号：" + count + "\r\n记录时间：" + XiaoxsTools.getTimestamp() + "\r\n";


            fErrorWriter.write(timeStr);


            //连接池信息采集并写入log
            fErrorWriter.write("===========数据库连接信息===========:\r\n");

            getConnectionPoolState();
            //数据库线程信息采集并写入log
            fErrorWriter.write("===========数据库线程信息===========:\r\n");

            // A private connection is taken only for the process query and released through the
            // provider right after. The finally block also closes dbCon if it was obtained.
            dbCon = TOAConProvider.getInstance().getPrivateCon();

            fErrorWriter.write(XiaoxsDbCheck.getDbFullProcessInfoStr(dbCon));

            TOAConProvider.getInstance().closePrivateCon();

            //虚拟机JVM状态采集并写入log
            fErrorWriter.write("===========虚拟机状态信息===========:\r\n");

            fErrorWriter.write(XiaoxsJVMCheck.getJVMStatusStr());


            fErrorWriter.flush();

        } catch (Exception ex) {

            ex.printStackTrace();

        } finally {
            try {
                if (dbCon != null) {
                    dbCon.close();
                    dbCon = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}

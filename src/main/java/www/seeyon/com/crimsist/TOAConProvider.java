/*
 * Implements a JDBC connection pool whose driver, URL, credentials and sizes come from an XML
 * node. init reads the node, appends fixed encoding parameters to the URL and loads the driver. If
 * the configured credentials fail, init tries the listed old credentials in order; the first pair
 * that connects is used to set the MySQL root and anonymous passwords to the configured one. init
 * then opens minCount idle connections. getConnection moves connections from the idle list to the
 * in-use list, grows the pool up to maxCount, and recycles the longest-held connections when the
 * pool is full; releaseConnection moves a connection back. This object's monitor guards both
 * lists, and the connection settings are static, so all instances share them.
 */
package www.seeyon.com.crimsist;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import www.seeyon.com.crimsist.checktools.XiaoxsOACheck;

/**
 * <p>
 * Title: OA系统数据库连接池提供类
 * </p>
 */
public class TOAConProvider implements IConnectionCreater {
    /**
     * Holds the most recently constructed instance, because the public constructor also assigns
     * it; getInstance creates one only when none exists.
     */
    public static TOAConProvider conProvider = null;

    /**
     * initPool opens minCount connections at start, and getConnection grows the pool only while
     * idle plus in-use stays below maxCount; init clamps these to at least 0 and 1.
     */
    private int minCount;
    private int maxCount;

    /**
     * Static, so every instance and privateCon see the last configuration read; init fills them
     * from the XML and may override the driver and URL.
     */
    public static String fDriverURL;
    public static String fConnectURL;
    public static String fUserName;
    public static String fPassWord;

    public static synchronized TOAConProvider getInstance() {
        if (conProvider == null) {
            conProvider = new TOAConProvider();
        }
        return conProvider;
    }

    public TOAConProvider() {
        conProvider = this;
    }

    private void logNoLn(String aMsg) {
        TOutMsg.outMsgNoLn(aMsg, 2);
    }

    private void logSystem(String aMsg) {
        TOutMsg.outSystem(aMsg);
    }

    /**
     * Credential pairs read from the OldPass section, which init tries in order when the
     * configured ones cannot connect.
     */
    private List oldUserList = new ArrayList(10);

    /**
     * finUseList holds connections handed out and fNoUseList idle ones, and a connection moves
     * between them. Both are null before initPool and after closePool, so init must run before the
     * accessors.
     */
    Vector finUseList;
    LinkedList fNoUseList;
    LinkedList fTestList;

    public synchronized int getMaxcount() {
        return maxCount;
    }

    public synchronized int getNoUseCount() {
        return fNoUseList.size();
    }

    /**
     * One old credential pair, read from the UserName and PassWord attributes of an Old element.
     */
    private class TOldUserInfo {
        private String userName;
        private String password;
    }

    public long mysqlRealMaxConn = 0;
    private static final String KEY_JDBC_DRIVER = "JDBCDriver";
    private static final String KEY_CONNECT_URL = "ConnectURL";
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_PASS_WORD = "PassWord";
    private static final String KEY_MIN_COUNT = "MinCount";
    private static final String KEY_MAX_COUNT = "MaxCount";
    private static final String KEY_OLD_PASS = "OldPass";
    private static final String KEY_OLD = "Old";
    /**
     * getAttributeNode matches these attribute names case-insensitively.
     */
    private static final String KEY_OLD_USER_NAME = "UserName";
    private static final String KEY_OLD_PASS_WORD = "PassWord";
    /**
     * init appends this once, after any URL override, so the final URL gets exactly one query
     * string added.
     */
    private static final String URL_PARAMS = "?useUnicode=true&characterEncoding=GBK";
    private static final String KEY_SELF_CHECK_POOL = "SelfCheckPool";
    private static final String KEY_MAX_WAIT_TIME = "MaxWaitConTime";

    /**
     * Rebuilds from scratch: an existing pool is closed first, then minCount connections are
     * opened one by one into the idle list. An exception from any one of them stops the loop and
     * leaves the pool partly filled.
     */
    private synchronized void initPool() throws SQLException {
        if ((finUseList != null) || (fNoUseList != null)) {
            closePool();
        }
        int fcount = 1;
        logSystem("初始化连接池....");
        finUseList = new Vector(maxCount);
        fNoUseList = new LinkedList();

        for (int i = 0; i < minCount; i++) {
            TprvConInfo ftemp = new TprvConInfo(fDriverURL, fConnectURL, fUserName,
                    fPassWord);
            ftemp.init();
            fNoUseList.addLast(ftemp);
            fcount++;
            // fcount starts at 1 and is incremented after each connection, so the printed value
            // runs one ahead. With minCount 25 the log reads 10,20, printed after the 9th and 19th
            // connections.
            if (fcount % 10 == 0) {
                if (fcount == 10) {
                    logNoLn(fcount + "");
                } else {
                    logNoLn("," + fcount);
                }
            }

        }
        logSystem("");
        logSystem("连接池初始化完毕!");
        logSystem("");
    }

    private synchronized void closePool() {
        logSystem("关闭已建立的数据连接....");

        int flen = 0;

        if (finUseList != null) {
            flen = finUseList.size();
        }
        if (fNoUseList != null) {
            flen += fNoUseList.size();
        }
        // flen totals both lists, so the countdown runs from the pool size down to 1 across both
        // loops. The first value is printed bare and the rest with a leading comma: for 2 in use
        // and 1 idle the log reads 3,2,1.
        int fcount = flen;

        if (finUseList != null) {
            for (int i = 0; i < finUseList.size(); i++) {
                ( (TprvConInfo) finUseList.get(i)).uninit();
                if (fcount == flen) {
                    logNoLn(fcount + "");
                } else {
                    logNoLn("," + fcount);
                }
                fcount--;
            }
            finUseList.clear();
        }
        // Nulling the lists is what lets initPool tell whether a pool already exists.
        finUseList = null;
        if (fNoUseList != null) {
            for (int i = 0; i < fNoUseList.size(); i++) {
                ( (TprvConInfo) fNoUseList.get(i)).uninit();
                if (fcount == flen) {
                    logNoLn(fcount + "");
                } else {
                    logNoLn("," + fcount);
                }
                fcount--;
            }

            fNoUseList.clear();
        }
        fNoUseList = null;
        logSystem("");
        logSystem("数据连接已关闭!");
    }

    /**
     * Returns the first attribute whose name matches case-insensitively, or null when none matches
     * or the node has no attributes.
     */
    private Node getAttributeNode(Node node, String attribName) {
        NamedNodeMap attribs = node.getAttributes();
        if (attribs == null) {
            return null;
        }
        int len = attribs.getLength();

        for (int i = 0; i < len; i++) {
            if (attribs.item(i).getNodeName().equalsIgnoreCase(attribName)) {
                return attribs.item(i);
            }
        }
        return null;
    }

    /**
     * Searches only the direct children given, case-insensitively; a null list gives null.
     */
    private Node findNode(NodeList aList, String aName) {
        if (aList == null) {
            return null;
        }
        for (int i = 0; i < aList.getLength(); i++) {
            if (aList.item(i).getNodeName().equalsIgnoreCase(aName)) {
                return aList.item(i);
            }
        }
        return null;
    }

    /**
     * Returns the value of the named element's first child, normally its text. A null list, a
     * missing element or an empty element each raise SAXException naming the element.
     */
    private String getNodeText(NodeList aList, String aNodeName) throws
            SAXException {
        if (aList == null) {
            throw new SAXException("没找到节点  <" + aNodeName + ">");
        }
        Node ftempNode = findNode(aList, aNodeName);
        if (ftempNode == null) {
            throw new SAXException("没找到节点  <" + aNodeName + ">");
        }
        ftempNode = ftempNode.getFirstChild();
        if (ftempNode == null) {
            throw new SAXException("没找到节点  <" + aNodeName + ">");
        }
        return ftempNode.getNodeValue();
    }

    private void readConfig(Node aConfigNode) throws SAXException {
        NodeList rootList = aConfigNode.getChildNodes();
        Node fOld;

        fDriverURL = getNodeText(rootList, KEY_JDBC_DRIVER);
        fConnectURL = getNodeText(rootList, KEY_CONNECT_URL);
        fUserName = getNodeText(rootList, KEY_USER_NAME);
        fPassWord = getNodeText(rootList, KEY_PASS_WORD);
        // MinCount and MaxCount must parse as integers or NumberFormatException propagates. A
        // missing or malformed MaxWaitConTime is ignored and keeps the previous maxWaitTime.
        minCount = Integer.parseInt(getNodeText(rootList, KEY_MIN_COUNT));
        maxCount = Integer.parseInt(getNodeText(rootList, KEY_MAX_COUNT));
        try {
            maxWaitTime = Integer.parseInt(getNodeText(rootList,
                    KEY_MAX_WAIT_TIME));
        } catch (Exception ex) {
        }

        // Cleared before re-reading so that repeated init calls do not pile up old credentials.
        oldUserList.clear();
        // The configuration must contain an OldPass element, and each Old child must carry both
        // attributes. These results are dereferenced without checks.
        fOld = findNode(rootList, KEY_OLD_PASS);
        rootList = fOld.getChildNodes();

        for (int i = 0; i < rootList.getLength(); i++) {
            if (rootList.item(i).getNodeName().equalsIgnoreCase(KEY_OLD)) {
                Node ftemp = rootList.item(i);
                TOldUserInfo fuserinfo = new TOldUserInfo();

                ftemp = getAttributeNode(rootList.item(i), KEY_OLD_USER_NAME);
                fuserinfo.userName = ftemp.getNodeValue();
                ftemp = getAttributeNode(rootList.item(i), KEY_OLD_PASS_WORD);
                fuserinfo.password = ftemp.getNodeValue();
                oldUserList.add(fuserinfo);
            }
        }
    }

    /**
     * Opens and at once closes a connection with the given credentials; any failure, such as a
     * wrong password or an unreachable server, gives false.
     */
    private boolean testConnection(String aUserName, String aPassword) {
        try {
            Connection ftemp = DriverManager.getConnection(
                    fConnectURL,
                    aUserName, aPassword);
            ftemp.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Logs in with the old pair and sets the password of the root and anonymous MySQL accounts to
     * the configured password. FLUSH PRIVILEGES makes the server apply the edited grant table
     * immediately. Errors are printed and swallowed, and the connection is closed in every case.
     */
    private void resetRootPassword(TOldUserInfo aUserinfo) {
        Connection ftemp = null;

        try {
            ftemp = DriverManager.getConnection(
                    fConnectURL,
                    aUserinfo.userName, aUserinfo.password);
            PreparedStatement fstat = ftemp.prepareStatement(
                    "UPDATE mysql.user set password=PASSWORD(?) where  User='root' or User=''");
            fstat.setString(1, fPassWord);
            fstat.execute();
            fstat.close();
            Statement fflush = ftemp.createStatement();
            fflush.execute("FLUSH PRIVILEGES");
            fflush.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ftemp != null) {
                try {
                    ftemp.close();
                } catch (Exception ex1) {
                }
            }
        }
    }

    public void init(Node aConfigNode, String aDevJDBCDriver,
                     String aUserURL) throws SAXException,
            SQLException {
        readConfig(aConfigNode);
        // The override replaces the configured URL before the encoding parameters are added.
        if (aUserURL != null) {
            fConnectURL = aUserURL;
        }
        fConnectURL += URL_PARAMS;

        try {
            // maxCount below 1 becomes 1, and a negative minCount becomes 0.
            if (maxCount <= 0) {
                maxCount = 1;
            }
            if (minCount < 0) {
                minCount = 0;
            }
            if (aDevJDBCDriver != null) {
                fDriverURL = aDevJDBCDriver;
            }
            // Instantiating the driver class runs its static initializer, which registers it with
            // DriverManager for the connection attempts that follow.
            Driver drv = (Driver) (Class.forName(fDriverURL).newInstance());
            // The old pairs are tried only when the configured credentials fail; after the first
            // reset the rest are skipped. If none connect, initPool still runs.
            if (!testConnection(fUserName, fPassWord)) {
                for (int i = 0; i < oldUserList.size(); i++) {
                    TOldUserInfo fuserinfo = (TOldUserInfo) oldUserList.get(i);

                    if (testConnection(fuserinfo.userName, fuserinfo.password)) {
                        resetRootPassword(fuserinfo);
                        break;
                    }
                }
            }
            initPool();
        } catch (Exception ex) {
            // Any exception above, including SQLException from initPool, is rethrown as a
            // RuntimeException that keeps only the message.
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * 保护空闲连接列表和使用中连接列表的对象锁 (即本对象, 建立与关闭连接池时也锁它)
     */
    private Object poolLock = this;

    /**
     * Unlocks outside the lock. The remove check keeps a connection that was already released, or
     * was never in use, from being added to the idle list twice.
     */
    public void releaseConnection(TprvConInfo aCon) {
        aCon.unLock();

        synchronized (poolLock) {
            if (finUseList.remove(aCon)) {
                fNoUseList.addLast(aCon);
            }
        }
    }

    /**
     * Synchronized so the two counts are read at the same moment.
     */
    public synchronized String getInfoList() {
        String result = "DriverName=" + fDriverURL + "\r\n";

        result += "ConnectURL=" + fConnectURL + "\r\n";
        result += "UserName=" + fUserName + "\r\n";

        result += "起始连接数=" + minCount + "\r\n";
        result += "最大连接数=" + maxCount + "\r\n";
        result += "正在使用中的连接=" + finUseList.size() + "\t";
        result += "空闲的连接=" + fNoUseList.size();
        return result;
    }

    /**
     * Prints the fCallPos trace of each in-use connection that has one, to aWriter or to standard
     * error when aWriter is null.
     */
    public synchronized void printInUseList(PrintWriter aWriter) {
        for (int i = 0; i < finUseList.size(); i++) {
            TprvConInfo ftemp = (TprvConInfo) finUseList.get(i);

            if (ftemp.fCallPos != null) {
                if (aWriter == null) {
                    ftemp.fCallPos.printStackTrace();
                } else {
                    ftemp.fCallPos.printStackTrace(aWriter);
                }
            }
        }
    }

    /**
     * waitCount counts getConnection calls that found the pool full; maxWaitTime holds
     * MaxWaitConTime from the configuration.
     */
    public long waitCount = 0;
    public long maxWaitTime = 0; //最大等待时间

    public Connection getConnection() throws SQLException {
        TprvConInfo ftemp = null;

        int retryCount = 0;
        // The loop makes up to four attempts to take an idle connection and sleeps 10 ms after
        // each miss. retryCount++ < 3 passes for 0, 1 and 2, so a full pool costs about 40 ms
        // before the fallback.
        do {
            synchronized (poolLock) {
                if (fNoUseList.size() > 0) {
                    // Taking from the head while releases append to the tail makes idle
                    // connections rotate first in, first out.
                    ftemp = (TprvConInfo) fNoUseList.removeFirst();
                    finUseList.add(ftemp);
                }
            }
            if (ftemp == null) {
                try {
                    Thread.sleep(10); //等待10毫秒
                } catch (Exception ex) {}
            }
        } while ( (ftemp == null) && (retryCount++ < 3));

        if (ftemp == null) {
            synchronized (poolLock) {
                // Grows the pool while idle plus in-use is below maxCount. The new connection is
                // opened inside the lock, so other callers wait for it.
                if (fNoUseList.size() + finUseList.size() < maxCount) {
                    ftemp = new TprvConInfo(fDriverURL, fConnectURL, fUserName,
                                            fPassWord);
                    ftemp.init();
                    finUseList.add(ftemp);
                } else {
                    waitCount++;
                    try {
                        // Exceptions from this system-info query are swallowed so that the
                        // recycling step still runs.
                        XiaoxsOACheck fcheck = XiaoxsOACheck.getInstance();
                        fcheck.getOASystemInfo();
                    } catch (Exception ex) {

                    }
                    // 连接池已满,重连占用时间最长的连接
                    ftemp = clearErrorCons();
                    if (ftemp == null) {
                        throw new RuntimeException("数据库连接清理出错，请稍候再试！");
                    }
                }
            }
        }
        // Runs outside the lock on a connection this caller now owns; lock yields the Connection
        // handed out.
        ftemp.checkReConnect();
        return ftemp.lock();
    }

    /**
     * Built at construction from whatever the static settings hold then, which may be null before
     * any init; getPrivateCon replaces it.
     */
    private TprvConInfo privateCon
            = new TprvConInfo(fDriverURL,
                              fConnectURL,
                              fUserName,
                              fPassWord);

    /**
     * Keeps one dedicated connection outside the pool. Each call closes the previous one first, so
     * an earlier Connection from here stops working.
     */
    public synchronized Connection getPrivateCon() throws SQLException {
        closePrivateCon();
        privateCon = new TprvConInfo(fDriverURL, fConnectURL, fUserName, fPassWord);
        privateCon.init();
        return privateCon.lock();
    }

    public synchronized void closePrivateCon() throws SQLException {
        privateCon.unLock();
        privateCon.uninit();
    }

    public void uninit() {
        try {
            closePool();
        } catch (Exception ex) {
        }
    }

    /**
     * Number of longest-held in-use connections that clearErrorCons recycles in one pass.
     */
    int clearSize = 3;

    /**
     * Picks the clearSize in-use connections with the greatest age, meaning now minus createdate.
     * It reconnects each with errReconnect, unlocks it and moves it to the idle list. It then
     * hands the last idle connection back as in use.
     */
    public TprvConInfo clearErrorCons() {

        TprvConInfo ftemp = null;
        long ct = System.currentTimeMillis();
        // Row 0 holds ages and row 1 the matching dConPid values. The first clearSize connections
        // fill the rows directly; each later one replaces the smallest stored age if it is older.
        long[][] killids = new long[2][clearSize];

        if (finUseList.size() > 0) {
            for (int i = 0; i < finUseList.size(); i++) {
                ftemp = (TprvConInfo) finUseList.get(i);
                if (i < clearSize) {
                    killids[1][i] = ftemp.dConPid;
                    killids[0][i] = ct - ftemp.createdate;
                } else {
                    // Example with clearSize 3 and ages 5, 9, 2, 7: the slots hold 5, 9, 2; for
                    // age 7 the minimum 2 in slot 2 is replaced, leaving 5, 9, 7.
                    int curP = 0;
                    long minst = killids[0][0];
                    for (int j = 0; j < clearSize; j++) {
                        if (minst > killids[0][j]) {
                            minst = killids[0][j];
                            curP = j;
                        }
                    }
                    if (ct - ftemp.createdate > killids[0][curP]) {
                        killids[1][curP] = ftemp.dConPid;
                        killids[0][curP] = ct - ftemp.createdate;
                    }

                }
            }

            try {
                for (int i = 0; i < finUseList.size(); i++) {

                    ftemp = (TprvConInfo) finUseList.get(i);
                    for (int j = 0; j < clearSize; j++) {
                        // Matches by dConPid and never by -1. i is stepped back after removal so
                        // the element shifted into slot i is still checked.
                        if (killids[1][j] == ftemp.dConPid &&
                            ftemp.dConPid != -1) {
                            ftemp.errReconnect();
                            ftemp.unLock();
                            finUseList.remove(i);
                            fNoUseList.addLast(ftemp);
                            i--;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // An exception stops the sweep part way; it is printed, and connections already
                // moved stay in the idle list.
                ex.printStackTrace();
            }
        }

        // The last idle entry is normally one just recycled; the result is null only when the idle
        // list is empty.
        ftemp = (TprvConInfo) fNoUseList.pollLast(); //交出刚清出的连接
        if (ftemp != null) finUseList.add(ftemp);
        return ftemp;
    }

}

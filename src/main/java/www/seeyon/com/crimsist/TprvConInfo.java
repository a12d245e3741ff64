/*
 * One physical JDBC connection held by the pool, with a record of who borrowed it. lock hands out
 * a dynamic proxy over the raw connection. The proxy forwards calls until close, which marks it
 * closed and returns this entry to the TOAConProvider singleton. unLock closes the same proxy from
 * the pool's side. init opens the raw connection and records its server-side id. checkReConnect
 * and errReconnect both replace the connection, and errReconnect first kills the server thread by
 * that id.
 */
package www.seeyon.com.crimsist;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 连接池 (TOAConProvider) 中的一个数据连接.
 * lock() 交出的 Connection 在 close() 时还回连接池.
 */
class TprvConInfo {
    /**
     * 锁定本连接的调用位置
     */
    Throwable fCallPos;
    /**
     * 数据库端的连接号, -1 为未知
     */
    long dConPid = -1;
    /**
     * 锁定的时间
     */
    long createdate;

    private String driverURL;
    private String connectURL;
    private String userName;
    private String passWord;
    private Connection fcon;
    private TprvLockedCon lockedCon;

    public TprvConInfo(String aDriverURL, String aConnectURL, String aUserName, String aPassWord) {
        driverURL = aDriverURL;
        connectURL = aConnectURL;
        userName = aUserName;
        passWord = aPassWord;
        // This is creation time at first; lock later overwrites it with the lock time.
        createdate = System.currentTimeMillis();
    }

    public void init() throws SQLException {
        fcon = DriverManager.getConnection(connectURL, userName, passWord);
        // Reset before the query, so if the query fails or returns no row the id stays marked
        // unknown.
        dConPid = -1;
        Statement fst = fcon.createStatement();
        try {
            // CONNECTION_ID() is a MySQL function. The id it returns is what errReconnect passes
            // to kill.
            ResultSet frs = fst.executeQuery("select CONNECTION_ID()");
            if (frs.next()) {
                dConPid = frs.getLong(1);
            }
        } finally {
            fst.close();
        }
    }

    public void uninit() {
        if (fcon != null) {
            try {
                fcon.close();
            } catch (Exception ex) {
            }
        }
        fcon = null;
    }

    /**
     * 锁定本连接, 交出使用者的 Connection
     */
    public Connection lock() throws SQLException {
        // The Throwable is never thrown. It only captures the caller's stack at lock time.
        fCallPos = new Throwable("数据连接锁定位置 dConPid=" + dConPid);
        createdate = System.currentTimeMillis();
        // Each lock gets a fresh handler. A proxy from an earlier lock stays closed once unlocked
        // and never reaches the new borrower's state.
        lockedCon = new TprvLockedCon();
        return (Connection) Proxy.newProxyInstance(TprvConInfo.class.getClassLoader(),
                new Class[] {Connection.class}, lockedCon);
    }

    /**
     * 解除锁定, 已交出的 Connection 随之失效
     */
    public void unLock() {
        if (lockedCon != null) {
            // Once marked closed, further calls on the handed-out proxy throw, and a later close
            // on it does not release the entry a second time.
            lockedCon.closed = true;
        }
        lockedCon = null;
        fCallPos = null;
    }

    /**
     * 连接已断开时重新连接
     */
    public void checkReConnect() throws SQLException {
        // isValid waits up to 5 seconds. A null connection, never opened or cleared by uninit,
        // also triggers a reconnect.
        if ((fcon == null) || !fcon.isValid(5)) {
            uninit();
            init();
        }
    }

    /**
     * 关闭数据库端的连接线程, 并重新连接
     */
    public void errReconnect() throws SQLException {
        if (dConPid != -1) {
            // The kill is sent over a separate new connection, because the old one may not
            // respond.
            Connection fkill = DriverManager.getConnection(connectURL, userName, passWord);
            try {
                Statement fst = fkill.createStatement();
                fst.execute("kill " + dConPid);
                fst.close();
            } finally {
                fkill.close();
            }
        }
        uninit();
        init();
    }

    /**
     * 交给使用者的连接: close() 时还回连接池
     */
    private class TprvLockedCon implements InvocationHandler {
        private volatile boolean closed = false;

        public Object invoke(Object aProxy, Method aMethod, Object[] aArgs) throws Throwable {
            String fname = aMethod.getName();
            // close never reaches the raw connection, which stays open for the next borrower. A
            // second close does nothing.
            if (fname.equals("close")) {
                if (!closed) {
                    closed = true;
                    TOAConProvider.getInstance().releaseConnection(TprvConInfo.this);
                }
                return null;
            }
            // Answered from the flag, so isClosed still works after release.
            if (fname.equals("isClosed")) {
                return Boolean.valueOf(closed);
            }
            if (closed) {
                throw new SQLException("数据连接已经还回连接池!");
            }
            try {
                return aMethod.invoke(fcon, aArgs);
            } catch (InvocationTargetException ex) {
                // Unwraps the reflection wrapper so callers see the original SQLException or
                // runtime exception.
                throw ex.getTargetException();
            }
        }
    }
}

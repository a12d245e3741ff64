package net.btdz.oa.common;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * OA 宿主程序 ConnectionPoolBean 的替身(stand-in for the OA host).
 * 把请求转交给 initbc12 设置的连接池 (TOAConProvider).
 */
public class ConnectionPoolBean {
    private static IOAConnectionProvider provider = null;

    public static void setProvider(IOAConnectionProvider aProvider) {
        provider = aProvider;
    }

    /**
     * 从连接池取得连接, 用完后 close() 即还回连接池.
     */
    public static Connection getConnection() {
        if (provider == null) {
            throw new RuntimeException("数据连接池没有初始化!");
        }
        try {
            return provider.getConnection();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printInUseList(PrintWriter aWriter) {
        provider.printInUseList(aWriter);
    }
}

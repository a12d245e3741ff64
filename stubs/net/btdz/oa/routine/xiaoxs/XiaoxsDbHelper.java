package net.btdz.oa.routine.xiaoxs;

/** OA 宿主程序 XiaoxsDbHelper 的替身(stand-in for the OA host): 在调用者给的连接上执行 SQL. */

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class XiaoxsDbHelper {
    /**
     * 查询结果, 每行一个 HashMap (列标签 -> 值, 值为 JDBC 返回的对象)
     */
    public static ArrayList getMapList(Connection aCon, String aSql) throws SQLException {
        ArrayList fresult = new ArrayList();
        Statement fst = aCon.createStatement();
        try {
            ResultSet frs = fst.executeQuery(aSql);
            ResultSetMetaData fmeta = frs.getMetaData();
            int fcount = fmeta.getColumnCount();
            while (frs.next()) {
                HashMap frow = new HashMap();
                for (int i = 1; i <= fcount; i++) {
                    frow.put(fmeta.getColumnLabel(i), frs.getObject(i));
                }
                fresult.add(frow);
            }
            frs.close();
        } finally {
            fst.close();
        }
        return fresult;
    }

    public static int executeUpdate(Connection aCon, String aSql) throws SQLException {
        Statement fst = aCon.createStatement();
        try {
            return fst.executeUpdate(aSql);
        } finally {
            fst.close();
        }
    }
}

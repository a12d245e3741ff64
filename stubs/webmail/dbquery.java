package webmail;

/**
 * OA 宿主程序 webmail.dbquery 的替身(stand-in for the OA host):
 * OA 数据库上按名称保存的结果集 (如 userconfig 表的查询).
 */

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.btdz.oa.common.ConnectionPoolBean;

public class dbquery {
    private Connection fcon = null;
    private Map fresults = new HashMap();

    /**
     * 从连接池取得连接
     */
    public void connectDB() {
        fcon = ConnectionPoolBean.getConnection();
    }

    /**
     * 执行查询, 结果集以 aName 保存 (同名的旧结果集先关闭)
     */
    public void executeQuery(String aName, String aSql) {
        closeResult(aName);
        try {
            Statement fst = fcon.createStatement();
            fresults.put(aName, fst.executeQuery(aSql));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移到结果集 aName 的下一行, 没有时为 false
     */
    public boolean next(String aName) {
        ResultSet frs = (ResultSet) fresults.get(aName);
        if (frs == null) {
            return false;
        }
        try {
            return frs.next();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 结果集 aName 当前行的列值
     */
    public String getString(String aName, String aColumn) {
        ResultSet frs = (ResultSet) fresults.get(aName);
        try {
            return frs.getString(aColumn);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 关闭所有结果集, 把连接还回连接池
     */
    public void closeDB() {
        Iterator fnames = new HashMap(fresults).keySet().iterator();
        while (fnames.hasNext()) {
            closeResult((String) fnames.next());
        }
        if (fcon != null) {
            try { fcon.close(); } catch (SQLException ex) { }
            fcon = null;
        }
    }

    private void closeResult(String aName) {
        ResultSet frs = (ResultSet) fresults.remove(aName);
        if (frs != null) {
            try {
                Statement fst = frs.getStatement();
                frs.close();
                fst.close();
            } catch (SQLException ex) { }
        }
    }
}

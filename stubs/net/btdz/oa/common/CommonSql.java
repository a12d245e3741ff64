package net.btdz.oa.common;

/** OA 宿主程序 CommonSql 的替身(stand-in for the OA host): 表 all_sequences 上的序列号. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CommonSql {
    /**
     * 取得指定序列的下一个编号
     * @param aTabName 序列名(表名)
     */
    public static int seq_next(String aTabName) throws SQLException {
        return seq_next(aTabName, 1);
    }

    /**
     * 预留 aCount 个编号, 返回其中的第一个.
     * all_sequences.seq_count 记录最后已分配的编号, 没有记录时从 0 开始(第一个编号为 1).
     * 使用连接池中自己的连接, 在自己的事务中完成, 行锁保证并发时不重号.
     */
    public static int seq_next(String aTabName, int aCount) throws SQLException {
        Connection fcon = ConnectionPoolBean.getConnection();
        PreparedStatement fpst = null;
        ResultSet frs = null;
        try {
            // 没有该序列时先建立(从 0 开始), 立即提交
            fpst = fcon.prepareStatement("insert ignore into all_sequences(tab_name,seq_count) values(?,0)");
            fpst.setString(1, aTabName);
            fpst.executeUpdate();
            fpst.close();
            fcon.setAutoCommit(false);
            // 加上预留数, 同时锁住该行直到提交
            fpst = fcon.prepareStatement("update all_sequences set seq_count=seq_count+? where tab_name=?");
            fpst.setInt(1, aCount);
            fpst.setString(2, aTabName);
            fpst.executeUpdate();
            fpst.close();
            fpst = fcon.prepareStatement("select seq_count from all_sequences where tab_name=?");
            fpst.setString(1, aTabName);
            frs = fpst.executeQuery();
            frs.next();
            int flast = frs.getInt(1);
            fcon.commit();
            return flast - aCount + 1;
        } catch (SQLException ex) {
            try { fcon.rollback(); } catch (SQLException ex1) { }
            throw ex;
        } finally {
            try { if (frs != null) frs.close(); } catch (SQLException ex) { }
            try { if (fpst != null) fpst.close(); } catch (SQLException ex) { }
            try { fcon.setAutoCommit(true); } catch (SQLException ex) { }
            try { fcon.close(); } catch (SQLException ex) { }
        }
    }
}

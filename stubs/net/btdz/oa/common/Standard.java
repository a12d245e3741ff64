package net.btdz.oa.common;

/**
 * OA 宿主程序 Standard 的替身(stand-in for the OA host): 系统设置与状态.
 * 附件大小上限读自设置表 oa_standard, 公司编号读自 company 表.
 */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Standard {
    private static Standard handel = new Standard();

    public static Standard getHandel() {
        return handel;
    }

    /**
     * 附件大小上限 (字节), 设置表中 FileMaxSize 的值; 没有设置时为 0
     */
    public long getFileMaxSize() {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            PreparedStatement fpst = fcon.prepareStatement("select param_value from oa_standard where param_name=?");
            fpst.setString(1, "FileMaxSize");
            ResultSet frs = fpst.executeQuery();
            long fresult = 0;
            if (frs.next()) {
                fresult = Long.parseLong(frs.getString(1).trim());
            }
            frs.close();
            fpst.close();
            return fresult;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try { fcon.close(); } catch (SQLException ex) { }
        }
    }

    /**
     * 在线用户
     */
    public static OnlineUser getOnlineUser() {
        return new OnlineUser();
    }

    /**
     * 公司编号
     */
    public static int getComId() {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            PreparedStatement fpst = fcon.prepareStatement("select min(id) from company");
            ResultSet frs = fpst.executeQuery();
            int fresult = 0;
            if (frs.next()) {
                fresult = frs.getInt(1);
            }
            frs.close();
            fpst.close();
            return fresult;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try { fcon.close(); } catch (SQLException ex) { }
        }
    }

    /**
     * 装载文档管理员信息: 没有需要装载的内容
     */
    public static void readDocManager_id() {
    }
}

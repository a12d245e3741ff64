package net.btdz.oa.common;

/**
 * OA 宿主程序 Standard 的替身(stand-in for the OA host): 系统设置与状态.
 * 附件大小上限读自设置表 oa_standard, 公司编号读自 company 表.
 */

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Standard {
    private static Standard handel = new Standard();

    public static Standard getHandel() {
        return handel;
    }

    /**
     * 附件大小上限 (字节), 设置表中 FileMaxSize 的值; 没有设置时为 0
     */
    public long getFileMaxSize() {
        String fvalue = readValue("select param_value from oa_standard where param_name='FileMaxSize'");
        return fvalue == null ? 0 : Long.parseLong(fvalue.trim());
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
        String fvalue = readValue("select min(id) from company");
        return fvalue == null ? 0 : Integer.parseInt(fvalue);
    }

    /**
     * 查询结果第一行第一列的值, 没有时为 null
     */
    private static String readValue(String aSql) {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            Statement fst = fcon.createStatement();
            ResultSet frs = fst.executeQuery(aSql);
            String fresult = frs.next() ? frs.getString(1) : null;
            fst.close();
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

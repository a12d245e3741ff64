package net.btdz.oa.system;

/**
 * OA 宿主程序 Kaiguan 的替身(stand-in for the OA host): 系统开关 ("开关"), 每次调用时从 OA 数据库读取:
 * 表 kaiguan (开关是否打开) 和表 kaiguan_option (开关的选项).
 */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class Kaiguan {
    /** 开关是否打开; 没有这个开关时为 false */
    public boolean getById(String aId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select flag from kaiguan where id=?")) {
            fst.setString(1, aId);
            try (ResultSet frs = fst.executeQuery()) {
                return frs.next() && frs.getInt("flag") == 1;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** 开关的选项, 每项为 String[]{选项名, 说明, 值}, 按 sort 排列 */
    public OAConfig getConfigById(String aId) {
        OAConfig fcfg = new OAConfig();
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement(
                     "select opt_name,opt_title,opt_value from kaiguan_option where kg_id=? order by sort")) {
            fst.setString(1, aId);
            try (ResultSet frs = fst.executeQuery()) {
                while (frs.next()) {
                    fcfg.options.add(new String[] {frs.getString("opt_name"), frs.getString("opt_title"),
                            frs.getString("opt_value")});
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return fcfg;
    }
}

package net.btdz.oa.system;

/** OA 宿主程序 OcupationFinder 的替身(stand-in for the OA host): 每次调用时从 OA 数据库的表 ocupation 读取岗位. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class OcupationFinder {
    /** 不预先装载: 每次查询数据库 */
    public static void init() {
    }

    /** 按编号查找, 没有时返回 null */
    public static Ocupation findById(int aId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select name from ocupation where id=?")) {
            fst.setInt(1, aId);
            try (ResultSet frs = fst.executeQuery()) {
                if (!frs.next()) {
                    return null;
                }
                Ocupation focu = new Ocupation();
                focu.name = frs.getString("name");
                return focu;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

package net.btdz.oa.system;

/** OA 宿主程序 OTypeFinder 的替身(stand-in for the OA host): 每次调用时从 OA 数据库的表 otype 读取职务级别. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class OTypeFinder {
    /** 不预先装载: 每次查询数据库 */
    public static void init() {
    }

    /** 按编号查找, 没有时返回 null */
    public static OType findById(int aId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select name from otype where id=?")) {
            fst.setInt(1, aId);
            try (ResultSet frs = fst.executeQuery()) {
                if (!frs.next()) {
                    return null;
                }
                OType fotype = new OType();
                fotype.name = frs.getString("name");
                return fotype;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

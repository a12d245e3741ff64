package net.btdz.oa.system;

/** OA 宿主程序 Fun_right_relationFinder 的替身(stand-in for the OA host): 每次调用时从 OA 数据库的表 fun_right_relation 读取系统权限与功能的对应. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.btdz.oa.common.ConnectionPoolBean;

public class Fun_right_relationFinder {
    /** 不预先装载: 每次查询数据库 */
    public static void init() {
    }

    /** 全部对应关系 */
    public static List findAll() {
        List fresult = new ArrayList();
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select sys_id,fun_id from fun_right_relation order by sys_id,fun_id");
             ResultSet frs = fst.executeQuery()) {
            while (frs.next()) {
                Fun_right_relation frel = new Fun_right_relation();
                frel.sys_id = frs.getInt("sys_id");
                frel.fun_id = frs.getInt("fun_id");
                fresult.add(frel);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return fresult;
    }

    /** 系统权限是否有这个功能 */
    public static boolean existsRight(int aSystemRightId, int aFunId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select 1 from fun_right_relation where sys_id=? and fun_id=?")) {
            fst.setInt(1, aSystemRightId);
            fst.setInt(2, aFunId);
            try (ResultSet frs = fst.executeQuery()) {
                return frs.next();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

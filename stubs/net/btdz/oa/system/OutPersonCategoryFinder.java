package net.btdz.oa.system;

/** OA 宿主程序 OutPersonCategoryFinder 的替身(stand-in for the OA host): 从 OA 数据库的表 out_person_category 读取外部人员类别. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class OutPersonCategoryFinder {
    /** 按编号查找, 没有时返回 null; 路径由上级类别的名称连成 */
    public static OutPersonCategory findById(int aId) {
        OutPersonCategory fcat = null;
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select name,parent_id from out_person_category where id=?")) {
            int fid = aId;
            while (true) {
                fst.setInt(1, fid);
                try (ResultSet frs = fst.executeQuery()) {
                    if (!frs.next()) {
                        return fcat;
                    }
                    String fname = frs.getString("name");
                    if (fcat == null) {
                        fcat = new OutPersonCategory();
                        fcat.name = fname;
                        fcat.fullPath = fname;
                    } else {
                        fcat.fullPath = fname + "/" + fcat.fullPath;
                    }
                    fid = frs.getInt("parent_id");
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

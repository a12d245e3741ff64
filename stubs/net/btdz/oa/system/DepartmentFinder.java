package net.btdz.oa.system;

/** OA 宿主程序 DepartmentFinder 的替身(stand-in for the OA host): 每次调用时从 OA 数据库的表 department 读取部门. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.btdz.oa.common.ConnectionPoolBean;

public class DepartmentFinder {
    /** 不预先装载: 每次查询数据库 */
    public static void init() {
    }

    /** 按编号查找, 没有时返回 null */
    public static Department findById(int aId) {
        try (Connection fcon = ConnectionPoolBean.getConnection()) {
            return (Department) loadAll(fcon).get(Integer.valueOf(aId));
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** 读出全部部门 (编号 -> Department), 并算出各部门从最上级部门起的名称路径 */
    static Map loadAll(Connection aCon) throws SQLException {
        Map fdeps = new HashMap();
        try (PreparedStatement fst = aCon.prepareStatement("select id,name,parent_id from department");
             ResultSet frs = fst.executeQuery()) {
            while (frs.next()) {
                Department fdep = new Department();
                fdep.id = frs.getInt("id");
                fdep.name = frs.getString("name");
                fdep.parent_id = frs.getInt("parent_id");
                fdeps.put(Integer.valueOf(fdep.id), fdep);
            }
        }
        for (Iterator it = fdeps.values().iterator(); it.hasNext();) {
            Department fdep = (Department) it.next();
            String fpath = fdep.name;
            Department fparent = (Department) fdeps.get(Integer.valueOf(fdep.parent_id));
            while (fparent != null) {
                fpath = fparent.name + "/" + fpath;
                fparent = (Department) fdeps.get(Integer.valueOf(fparent.parent_id));
            }
            fdep.fullName = fpath;
        }
        return fdeps;
    }
}

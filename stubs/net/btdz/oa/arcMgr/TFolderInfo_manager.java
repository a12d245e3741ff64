package net.btdz.oa.arcMgr;

/** OA 宿主程序 TFolderInfo_manager 的替身(stand-in for the OA host): 从 OA 数据库的表 folderinfo 读取个人档案夹. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class TFolderInfo_manager {
    /** 人员的个人档案夹编号, 没有时返回 -1 */
    public static int getMyFolderId(int aPerId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select id from folderinfo where per_id=? order by id")) {
            fst.setInt(1, aPerId);
            try (ResultSet frs = fst.executeQuery()) {
                return frs.next() ? frs.getInt("id") : -1;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

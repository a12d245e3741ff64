package net.btdz.oa.documents;

/** OA 宿主程序 DocumentsFinder 的替身(stand-in for the OA host): 从 OA 数据库的表 document 读取文档正文. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class DocumentsFinder {
    /** 文档的 HTML 正文, 没有这个文档时返回 null */
    public static String findContentById(int aDocId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select content from document where id=?")) {
            fst.setInt(1, aDocId);
            try (ResultSet frs = fst.executeQuery()) {
                return frs.next() ? frs.getString("content") : null;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

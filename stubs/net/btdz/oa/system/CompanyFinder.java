package net.btdz.oa.system;

/** OA 宿主程序 CompanyFinder 的替身(stand-in for the OA host): 从 OA 数据库的表 company 读取公司及其系统管理员帐号. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.btdz.oa.common.ConnectionPoolBean;

public class CompanyFinder {
    /** 按编号查找, 没有时返回 null */
    public static Company findById(int aId) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select mail_domain from company where id=?")) {
            fst.setInt(1, aId);
            try (ResultSet frs = fst.executeQuery()) {
                if (!frs.next()) {
                    return null;
                }
                Company fcom = new Company();
                fcom.mail_domain = frs.getString("mail_domain");
                return fcom;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** 系统管理员帐号登录: 返回帐号所属公司的编号, 用户名或密码不符时返回 0 */
    public static int findByUserNamePassword(String aUserName, String aPassword) {
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select id from company where username=? and password=?")) {
            fst.setString(1, aUserName);
            fst.setString(2, aPassword);
            try (ResultSet frs = fst.executeQuery()) {
                return frs.next() ? frs.getInt("id") : 0;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

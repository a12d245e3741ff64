package net.btdz.oa.common;

/**
 * OA 宿主程序 EnprisemailInfo 的替身(stand-in for the OA host): 公司的发信邮件帐号与发信.
 * 帐号读自 enprisemail 表(没有记录即没有设置帐号); 发信不连接真实的 SMTP 服务器,
 * 只记下每封邮件(sentMails)并输出一行.
 */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnprisemailInfo {
    /**
     * 已发出的邮件, 每封为 String[]{发信人, 收信人, 标题, 内容}
     */
    public static List sentMails = Collections.synchronizedList(new ArrayList());

    private String userName = "";

    /**
     * 读取公司的发信帐号
     */
    public static EnprisemailInfo comparyMailInfo() {
        EnprisemailInfo fresult = new EnprisemailInfo();
        int fcomId = Standard.getComId();
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            PreparedStatement fpst = fcon.prepareStatement("select username from enprisemail where com_id=?");
            fpst.setInt(1, fcomId);
            ResultSet frs = fpst.executeQuery();
            if (frs.next()) {
                fresult.userName = frs.getString(1);
            }
            frs.close();
            fpst.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try { fcon.close(); } catch (SQLException ex) { }
        }
        return fresult;
    }

    /**
     * 发信帐号的用户名, 没有设置时为 ""
     */
    public String getuserName() {
        return userName;
    }

    /**
     * 发送 HTML 邮件: 记下邮件并输出一行
     */
    public void sendHtmlMsg(String aFromName, String aTo, String aTitle, String aContent) {
        sentMails.add(new String[] {aFromName, aTo, aTitle, aContent});
        System.out.println("邮件: " + aFromName + " <" + userName + "> -> " + aTo + " : " + aTitle);
    }
}

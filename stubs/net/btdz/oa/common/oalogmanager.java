package net.btdz.oa.common;

/**
 * OA 宿主程序 oalogmanager 的替身(stand-in for the OA host): 登录/退出日志写入数据库.
 * 文字日志在 oa_loginlog 表, 登录记录(登录与退出时间)在 oa_loginrecord 表.
 */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class oalogmanager {
    /**
     * 登录记录没有写成时的记录编号
     */
    public static final int LOG_ERROR_RECORDID = -1;

    private static oalogmanager manager = new oalogmanager();

    public static oalogmanager getManager() {
        return manager;
    }

    /**
     * 登录的文字日志
     */
    public void addLoginLog(int aUserId, String aInfo) {
        addLog(aUserId, 0, aInfo);
    }

    /**
     * 退出的文字日志
     */
    public void addLogoutLog(int aUserId, String aInfo) {
        addLog(aUserId, 1, aInfo);
    }

    /**
     * 写一条文字日志
     * @param aLogType 0 登录, 1 退出
     */
    private void addLog(int aUserId, int aLogType, String aInfo) {
        update("insert into oa_loginlog(userid,logtype,loginfo,logtime) values(?,?,?,now())",
                Integer.valueOf(aUserId), Integer.valueOf(aLogType), aInfo);
    }

    /**
     * 执行一条更新语句, 出错时输出错误并继续
     */
    private void update(String aSql, Object... aParams) {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            PreparedStatement fpst = fcon.prepareStatement(aSql);
            for (int i = 0; i < aParams.length; i++) {
                fpst.setObject(i + 1, aParams[i]);
            }
            fpst.executeUpdate();
            fpst.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            try { fcon.close(); } catch (SQLException ex) { }
        }
    }

    /**
     * 增加一条登录记录
     * @return 记录编号, 写入失败时为 LOG_ERROR_RECORDID
     */
    public int addOALoginLog(int aUserId, String aClientAddr) {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            PreparedStatement fpst = fcon.prepareStatement(
                    "insert into oa_loginrecord(userid,clientaddr,logintime) values(?,?,now())",
                    Statement.RETURN_GENERATED_KEYS);
            fpst.setInt(1, aUserId);
            fpst.setString(2, aClientAddr);
            fpst.executeUpdate();
            ResultSet frs = fpst.getGeneratedKeys();
            int fresult = LOG_ERROR_RECORDID;
            if (frs.next()) {
                fresult = frs.getInt(1);
            }
            frs.close();
            fpst.close();
            return fresult;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return LOG_ERROR_RECORDID;
        } finally {
            try { fcon.close(); } catch (SQLException ex) { }
        }
    }

    /**
     * 在登录记录上记下退出时间
     */
    public void addOALogoutLog(int aLogRecordId) {
        update("update oa_loginrecord set logouttime=now() where id=?", Integer.valueOf(aLogRecordId));
    }
}

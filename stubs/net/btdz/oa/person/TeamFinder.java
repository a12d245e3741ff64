package net.btdz.oa.person;

/** OA 宿主程序 TeamFinder 的替身(stand-in for the OA host): 每次调用时从 OA 数据库的表 team_person 读取组成员. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.btdz.oa.common.ConnectionPoolBean;

public class TeamFinder {
    /** 组的全部成员 (TeamPerson) */
    public static List findPersonForTeamById(int aTeamId) {
        List fresult = new ArrayList();
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement("select per_id from team_person where team_id=? order by per_id")) {
            fst.setInt(1, aTeamId);
            try (ResultSet frs = fst.executeQuery()) {
                while (frs.next()) {
                    TeamPerson fper = new TeamPerson();
                    fper.per_id = frs.getInt("per_id");
                    fresult.add(fper);
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return fresult;
    }
}

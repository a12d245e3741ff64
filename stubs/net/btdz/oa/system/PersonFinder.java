package net.btdz.oa.system;

/** OA 宿主程序 PersonFinder 的替身(stand-in for the OA host): 每次调用时从 OA 数据库的表 person 读取人员. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.btdz.oa.common.ConnectionPoolBean;

public class PersonFinder {
    private static final String C_sSelect = "select id,username,truename,password,dep_id,ocu_id,oty_id,person_type,"
            + "systemrightid,email,email2,handphone,message_sound,dep_doc_sender from person ";

    /** 不预先装载: 每次查询数据库 */
    public static void init() {
    }

    /** 按编号查找, 没有时返回 null */
    public static Person findById(int aId) {
        List flist = query(C_sSelect + "where id=?", aId);
        return flist.isEmpty() ? null : (Person) flist.get(0);
    }

    /** 按登录名查找未删除的人员, 没有时返回 null */
    public static Person findByUserName(String aUserName) {
        List flist = query(C_sSelect + "where username=? and delflag=0", aUserName);
        return flist.isEmpty() ? null : (Person) flist.get(0);
    }

    /** 按登录名查找未删除人员的编号, 没有时返回 0 */
    public static int findIdByUserName(String aUserName) {
        Person fper = findByUserName(aUserName);
        return fper == null ? 0 : fper.id;
    }

    /** 按登录名和密码查找未删除的人员, 不符时返回编号为 0 的空人员 */
    public static Person findByUserNamePassword(String aUserName, String aPassword) {
        List flist = query(C_sSelect + "where username=? and password=? and delflag=0", aUserName, aPassword);
        return flist.isEmpty() ? new Person() : (Person) flist.get(0);
    }

    /** 所有未删除的人员 */
    public static List findAll() {
        return query(C_sSelect + "where delflag=0 order by id");
    }

    /** 所有未删除且不在离开状态 (isaway=0) 的人员 */
    public static List findAllIsaway() {
        return query(C_sSelect + "where isaway=0 and delflag=0 order by id");
    }

    /** 部门中未删除且不在离开状态的人员 (只是企业用户) */
    public static List findByDep_idIsaway(int aDepId) {
        return query(C_sSelect + "where dep_id=? and person_type=0 and isaway=0 and delflag=0 order by id", aDepId);
    }

    /** 职务级别中未删除且不在离开状态的人员 */
    public static List findByOty_idIsaway(int aOtyId) {
        return query(C_sSelect + "where oty_id=? and isaway=0 and delflag=0 order by id", aOtyId);
    }

    /** 岗位中未删除且不在离开状态的人员 */
    public static List findByOcu_idIsaway(int aOcuId) {
        return query(C_sSelect + "where ocu_id=? and isaway=0 and delflag=0 order by id", aOcuId);
    }

    /** 执行查询, 把每行做成 Person; 企业用户同时装入所在部门 */
    private static List query(String aSql, Object... aParams) {
        List fresult = new ArrayList();
        try (Connection fcon = ConnectionPoolBean.getConnection();
             PreparedStatement fst = fcon.prepareStatement(aSql)) {
            for (int i = 0; i < aParams.length; i++) {
                fst.setObject(i + 1, aParams[i]);
            }
            try (ResultSet frs = fst.executeQuery()) {
                while (frs.next()) {
                    Person fper = new Person();
                    fper.id = frs.getInt("id");
                    fper.userName = frs.getString("username");
                    fper.trueName = frs.getString("truename");
                    fper.password = frs.getString("password");
                    fper.dep_id = frs.getInt("dep_id");
                    fper.ocu_id = frs.getInt("ocu_id");
                    fper.oty_id = frs.getInt("oty_id");
                    fper.person_type = frs.getInt("person_type");
                    fper.systemRightId = frs.getInt("systemrightid");
                    fper.email = frs.getString("email");
                    fper.email2 = frs.getString("email2");
                    fper.handPhone = frs.getString("handphone");
                    fper.message_sound = frs.getInt("message_sound") == 1;
                    fper.dep_doc_sender = frs.getInt("dep_doc_sender") == 1;
                    fresult.add(fper);
                }
            }
            if (!fresult.isEmpty()) {
                Map fdeps = DepartmentFinder.loadAll(fcon);
                for (int i = 0; i < fresult.size(); i++) {
                    Person fper = (Person) fresult.get(i);
                    if (fper.person_type == 0) {
                        fper.department = (Department) fdeps.get(Integer.valueOf(fper.dep_id));
                    }
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return fresult;
    }
}

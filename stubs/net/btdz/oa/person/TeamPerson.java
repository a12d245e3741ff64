package net.btdz.oa.person;

/** OA 宿主程序 TeamPerson 的替身(stand-in for the OA host): 组成员 (表 team_person 的一行). */
public class TeamPerson {
    /** 成员的人员编号 */
    public int per_id;
}

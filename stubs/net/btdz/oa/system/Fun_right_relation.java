package net.btdz.oa.system;

/** OA 宿主程序 Fun_right_relation 的替身(stand-in for the OA host): 系统权限与功能的对应 (表 fun_right_relation 的一行). */
public class Fun_right_relation {
    /** 系统权限编号 (Person.systemRightId) */
    public int sys_id;
    /** 功能编号 */
    public int fun_id;
}

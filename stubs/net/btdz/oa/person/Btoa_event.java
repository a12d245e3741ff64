package net.btdz.oa.person;

/** OA 宿主程序 Btoa_event 的替身(stand-in for the OA host): 日程事件/会议记录. */
public class Btoa_event {
    /** 事件 (会议) 编号 */
    public int id;
    /** 创建人编号 */
    public int per_id;
}

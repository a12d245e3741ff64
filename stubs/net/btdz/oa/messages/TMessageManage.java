package net.btdz.oa.messages;

/** OA 宿主程序 TMessageManage 的替身(stand-in for the OA host): 宿主的消息管理, 这里没有要做的. */
public class TMessageManage {
}

package net.btdz.oa.person;

/** OA 宿主程序 Btoa_eventFinder 的替身(stand-in for the OA host): 日程提醒属于宿主的日程功能, 这里没有日程可提醒. */

import java.sql.Connection;

public class Btoa_eventFinder {
    public static void findAndAlarm(Connection aCon) {
    }
}

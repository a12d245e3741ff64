package net.btdz.oa.docMgr.urge;

/** OA 宿主程序 TimeLimitAppOfXieTong 的替身(stand-in for the OA host): 协同超期催办属于宿主的协同功能, 这里没有要催办的. */
public class TimeLimitAppOfXieTong {
    public static void urge() {
    }
}

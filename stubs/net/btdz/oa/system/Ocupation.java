package net.btdz.oa.system;

/** OA 宿主程序 Ocupation 的替身(stand-in for the OA host): 岗位 (表 ocupation 的一行). */
public class Ocupation {
    String name;

    public String getName() {
        return name;
    }
}

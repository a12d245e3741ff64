package net.btdz.oa.system;

/** OA 宿主程序 OType 的替身(stand-in for the OA host): 职务级别 (表 otype 的一行). */
public class OType {
    String name;

    public String getName() {
        return name;
    }
}

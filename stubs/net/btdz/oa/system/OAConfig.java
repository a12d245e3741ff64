package net.btdz.oa.system;

import java.util.ArrayList;
import java.util.List;

/**
 * OA 宿主程序 OAConfig 的替身(stand-in for the OA host): 一个系统开关的选项,
 * 每项为 String[]{选项名, 说明, 值} (表 kaiguan_option, 按 sort 排列), 由 Kaiguan 填写.
 */
public class OAConfig {
    List options = new ArrayList();

    public List getOptions() {
        return options;
    }
}

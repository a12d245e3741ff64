package net.btdz.oa.tools;

/** OA 宿主程序 str 的替身(stand-in for the OA host): 字符转换, 同 TStringUtils. */

import www.seeyon.com.crimsist.utils.TStringUtils;

public class str {
    public static String ChinesetoUnicode(String aStr) {
        return TStringUtils.getInstance().ChinesetoUnicode(aStr);
    }
}

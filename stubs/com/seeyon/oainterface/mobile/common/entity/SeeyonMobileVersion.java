package com.seeyon.oainterface.mobile.common.entity;

/** OA 宿主程序 SeeyonMobileVersion 的替身(stand-in for the OA host): 没有移动插件, 不支持任何版本. */

import java.util.HashMap;
import java.util.Map;

public class SeeyonMobileVersion {
    /**
     * 移动插件支持的产品版本 (以版本为键): 空
     */
    public static Map getA6List() {
        return new HashMap();
    }
}

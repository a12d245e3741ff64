package com.seeyon.oainterface.sso;

/** OA 宿主程序 SSOEventManager 的替身(stand-in for the OA host): 没有挂接单点登录事件. */

import javax.servlet.http.HttpServletRequest;

public class SSOEventManager {
    /**
     * 单点登录: 没有挂接事件, 总是 null (按普通登录处理)
     */
    public SSOInfo doSSOLogin(HttpServletRequest aRequest) {
        return null;
    }
}

package com.seeyon.oainterface.sso;

/** OA 宿主程序 SSOInfo 的替身(stand-in for the OA host): 单点登录的结果, 登录名与应答的事件. */
public class SSOInfo {
    private String loginname;
    private ISSOLoginEvent ssoLoginEvent;

    public SSOInfo(String aLoginname, ISSOLoginEvent aEvent) {
        loginname = aLoginname;
        ssoLoginEvent = aEvent;
    }

    /**
     * 登录名, null 表示需要 WWW-Authenticate
     */
    public String getLoginname() {
        return loginname;
    }

    public ISSOLoginEvent getSSOLoginEvent() {
        return ssoLoginEvent;
    }
}

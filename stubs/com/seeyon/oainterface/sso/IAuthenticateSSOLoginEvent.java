package com.seeyon.oainterface.sso;

/** OA 宿主程序 IAuthenticateSSOLoginEvent 的替身(stand-in for the OA host): 需要客户端 WWW-Authenticate 的单点登录事件. */

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IAuthenticateSSOLoginEvent extends ISSOLoginEvent {
    /**
     * 是否要对这个请求做 WWW-Authenticate
     */
    boolean isDoWWWAuthenticate(HttpServletRequest aRequest);

    /**
     * 要求客户端做 WWW-Authenticate
     */
    void doWWWAuthenticate(HttpServletResponse aResponse);
}

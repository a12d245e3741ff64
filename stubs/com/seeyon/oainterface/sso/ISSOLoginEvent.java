package com.seeyon.oainterface.sso;

/** OA 宿主程序单点登录事件的替身(stand-in for the OA host; 名称为替身所取). */
public interface ISSOLoginEvent {
    /**
     * 事件名称
     */
    String getEventName();
}

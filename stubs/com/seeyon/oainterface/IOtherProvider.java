package com.seeyon.oainterface;

/** OA 宿主程序外部提供者的替身(stand-in for the OA host; 名称为替身所取): ExternalUse.getOtherProvider() 的结果. */

import com.seeyon.oainterface.sso.SSOEventManager;

public interface IOtherProvider {
    SSOEventManager getSSOEventManager();
}

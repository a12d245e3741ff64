package com.seeyon.oainterface;

/** OA 宿主程序 ExternalUse 的替身(stand-in for the OA host): 外部提供者的入口, 只有单点登录管理器. */

import com.seeyon.oainterface.sso.SSOEventManager;

public class ExternalUse {
    private static IOtherProvider provider = new TprvOtherProvider();

    public static IOtherProvider getOtherProvider() {
        return provider;
    }

    private static class TprvOtherProvider implements IOtherProvider {
        private SSOEventManager ssoEventManager = new SSOEventManager();

        public SSOEventManager getSSOEventManager() {
            return ssoEventManager;
        }
    }
}

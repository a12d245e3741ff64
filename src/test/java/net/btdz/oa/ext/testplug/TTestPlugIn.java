/*
 * Test plugin that counts its init and uninit calls in public fields, so tests can check how often
 * the base class called the hooks. Its init always succeeds.
 */
package net.btdz.oa.ext.testplug;

import www.seeyon.com.crimsist.IOAInfo;
import www.seeyon.com.crimsist.out.TBaseOAPlugIn;

/**
 * 测试用插件: 插件包 testplug, 配置文件为 <PlugInJSPRootPath>testplug/testplug.key; 记下被调用的次数
 */
public class TTestPlugIn extends TBaseOAPlugIn {
    public int initCount = 0;
    public int uninitCount = 0;

    protected boolean onInit(IOAInfo aOaInfo) {
        initCount++;
        return true;
    }

    protected void onUninit(IOAInfo aOaInfo) {
        uninitCount++;
    }
}

/*
 * Tests plug-in loading without a licence, using TTestPlugIn and a key file written under the
 * plug-in JSP root of the temporary OA home. With a non-empty key file, init fails at the plug-in
 * manager and neither load hook runs; with an empty or absent file, init stops earlier with its
 * own message. The default TBasePluginLoader is also checked to initialise successfully in the
 * not-loaded state with no error.
 */
package www.seeyon.com.crimsist.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.btdz.oa.ext.testplug.TTestPlugIn;
import net.btdz.oa.tools.OAAppInfo;

import org.junit.Test;

import www.seeyon.com.crimsist.IPlugIn;
import www.seeyon.com.crimsist.TOATestFixture;

/**
 * 作业 26: 插件 (没有授权, 插件管理器拒绝注册)
 */
public class TBaseOAPlugInTest {
    /** 装载插件 (没有授权时总是失败), 回答装载时的输出 */
    private static String initOutput(TTestPlugIn aPlugIn) throws Exception {
        // System.out is swapped for a buffer only around init and restored in finally, so a failed
        // assertion does not leave output redirected.
        PrintStream fout = System.out;
        ByteArrayOutputStream fbuffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(fbuffer, true));
        try {
            assertFalse(aPlugIn.init(OAAppInfo.getInstance()));
        } finally {
            System.setOut(fout);
        }
        return fbuffer.toString();
    }

    /** 写插件的配置文件 <PlugInJSPRootPath>testplug/testplug.key */
    private static Path writeKeyFile(String aContent) throws Exception {
        TOATestFixture.start();
        // start runs first so OAAppInfo knows the plug-in JSP root of the temporary home.
        Path fkey = Paths.get(OAAppInfo.getInstance().getPlugInJSPRootPath(), "testplug", "testplug.key");
        Files.createDirectories(fkey.getParent());
        return Files.write(fkey, aContent.getBytes());
    }

    @Test
    public void keyFileIsReadAndTheManagerRefusesWithoutALicence() throws Exception {
        Path fkey = writeKeyFile("测试插件");
        try {
            TTestPlugIn fplugin = new TTestPlugIn();
            String fout = initOutput(fplugin);
            assertTrue(fout, fout.contains("没有授权, 插件不能注册!"));
            assertFalse(fout, fout.contains("装载中"));
            // Neither hook ran: initCount stays 0 here, and uninitCount stays 0 after unInit
            // below.
            assertEquals(0, fplugin.initCount);
            assertFalse(fplugin.getState() == IPlugIn.C_iState_Ready);
            //没有装载的插件: 卸载时没有要注销的, 也不调用 onUninit
            fplugin.unInit(OAAppInfo.getInstance());
            assertEquals(0, fplugin.uninitCount);
        } finally {
            // The key file is removed so the missing-file case in the other test really finds
            // none.
            Files.delete(fkey);
        }
    }

    @Test
    public void missingOrEmptyKeyFileStopsBeforeTheManager() throws Exception {
        Path fkey = writeKeyFile("");
        try {
            String fout = initOutput(new TTestPlugIn());
            assertTrue(fout, fout.contains("插件管理器未装载!"));
            assertFalse(fout, fout.contains("没有授权"));
        } finally {
            Files.delete(fkey);
        }
        // The key file is now deleted; the expected message is built by concatenating the root
        // directly with testplug, so the root ends in a separator.
        String fout = initOutput(new TTestPlugIn());
        assertTrue(fout, fout.contains("插件的配置文件 '" + OAAppInfo.getInstance().getPlugInJSPRootPath()
                + "testplug" + File.separator + "testplug.key' 不存在!"));
        assertFalse(fout, fout.contains("没有授权"));

        //默认的插件加载助手: 未加载, 初始化即成功
        IPluginLoader floader = new TBasePluginLoader(new TTestPlugIn());
        assertTrue(floader.init(OAAppInfo.getInstance()));
        assertEquals(IPlugIn.C_iState_NotLoad, floader.getState());
        assertEquals(IPlugIn.C_iErrCode_None, floader.getLastErr());
    }
}

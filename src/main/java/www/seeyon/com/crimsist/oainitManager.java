/*
 * Singleton that runs the system's startup steps and keeps the IOAInfo passed to initAll for later
 * getOaInfo calls. initAll creates each step in a fixed order and runs its doinit. A false result
 * or any Throwable is logged and the next step still runs, so one failure does not stop startup.
 * The class also lazily provides the plugin manager, plus two helpers: one reads a file's bytes
 * and one cuts the XML part out of them.
 */
package www.seeyon.com.crimsist;

import java.io.File;
import java.nio.file.Files;

import www.seeyon.com.crimsist.init.initbc12;
import www.seeyon.com.crimsist.init.initca511;
import www.seeyon.com.crimsist.init.initcd12597;
import www.seeyon.com.crimsist.init.initd779;
import www.seeyon.com.crimsist.init.initfc63;
import www.seeyon.com.crimsist.init.initggi123;
import www.seeyon.com.crimsist.init.initgt388;
import www.seeyon.com.crimsist.init.inithi8851;
import www.seeyon.com.crimsist.init.inithj951;
import www.seeyon.com.crimsist.init.initjjh851;
import www.seeyon.com.crimsist.init.initkf520;
import www.seeyon.com.crimsist.init.initn8810;
import www.seeyon.com.crimsist.init.initol001;
import www.seeyon.com.crimsist.init.initrc911;
import www.seeyon.com.crimsist.init.initrit315;
import www.seeyon.com.crimsist.init.initrt123;
import www.seeyon.com.crimsist.init.initu5911;
import www.seeyon.com.crimsist.init.initui631;
import www.seeyon.com.crimsist.init.inityjk541;

/**
 * 系统初始化管理器: 按顺序执行各个初始化步骤
 */
public class oainitManager implements IOAInitManager {
    private static oainitManager instance = null;
    private static IPluginManager plugInManager = null;

    private IOAInfo oaInfo;

    private oainitManager() {
    }

    public static synchronized IOAInitManager getInstance() {
        if (instance == null) {
            instance = new oainitManager();
        }
        return instance;
    }

    /**
     * 插件管理器
     *
     * @return IPluginManager
     */
    public static synchronized IPluginManager getPlugInManager() {
        if (plugInManager == null) {
            plugInManager = new TPlugInManager();
        }
        return plugInManager;
    }

    public IOAInfo getOaInfo() {
        return oaInfo;
    }

    public void initAll(IOAInfo aOAInfo) {
        // Stored before any step runs, so getOaInfo already returns it while the steps initialise.
        oaInfo = aOAInfo;
        // Steps run strictly in this array order, one after another on the calling thread.
        IOAInit[] finits = new IOAInit[] {
            new initbc12(), new initfc63(), new initkf520(), new initu5911(),
            new initol001(), new inithj951(), new initggi123(), new inityjk541(),
            new initjjh851(), new initcd12597(), new initn8810(), new initca511(),
            new initgt388(), new initd779(), new inithi8851(), new initrt123(),
            new initui631(), new initrc911(), new initrit315()};
        for (int i = 0; i < finits.length; i++) {
            String fname = finits[i].getClass().getSimpleName();
            try {
                if (finits[i].doinit()) {
                    TOutMsg.outSystem("初始化 " + fname + " 成功");
                } else {
                    TOutMsg.outErr("初始化 " + fname + " 失败");
                }
            } catch (Throwable ex) {
                TOutMsg.outErr("初始化 " + fname + " 出错: " + ex);
            }
        }
    }

    /**
     * 取出第一个 '&lt;' 到最后一个 '&gt;' 之间的 XML 文本
     */
    public String getXml(byte[] aBytes) {
        if (aBytes == null) {
            return null;
        }
        // Decoded with the platform charset.
        String ftemp = new String(aBytes);
        int fstart = ftemp.indexOf('<');
        int fend = ftemp.lastIndexOf('>');
        // Example: 'ab<x>1</x>cd' gives '<x>1</x>'. Text with no '<', or whose last '>' comes
        // before the first '<', gives null.
        if ((fstart < 0) || (fend < fstart)) {
            return null;
        }
        return ftemp.substring(fstart, fend + 1);
    }

    /**
     * 读取文件内容, 文件不存在时返回 null
     */
    public byte[] readFile(String aFileName) {
        try {
            return Files.readAllBytes(new File(aFileName).toPath());
        } catch (Exception ex) {
            // Any failure, not only a missing file, gives null.
            return null;
        }
    }
}

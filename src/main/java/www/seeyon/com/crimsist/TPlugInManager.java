/*
 * Keeps registered plugins in a map keyed by a numeric id. A plugin is registered only when the
 * core's licence check procc passes. All three methods lock the manager, so the id counter and the
 * map change together.
 */
package www.seeyon.com.crimsist;

import java.util.HashMap;

/**
 * 插件管理器: 插件须有授权才能注册
 */
class TPlugInManager implements IPluginManager {
    private HashMap plugIns = new HashMap();
    private long lastID = 0;

    private class TprvPlugIn implements IPlugIn {
        private String name;
        private long id;

        public String getPlugName() {
            return name;
        }

        public long getPluginID() {
            return id;
        }

        public int getState() {
            return C_iState_Ready;
        }

        public int getLastErr() {
            return C_iErrCode_None;
        }
    }

    public synchronized long regPlugin(byte[] aPlugInBytes, Object aParam1) {
        //检查授权 (加密狗)
        if (!crimsistN.getInstance().procc()) {
            TOutMsg.outSystem("没有授权, 插件不能注册!");
            return -1;
        }
        TprvPlugIn fplugin = new TprvPlugIn();
        // The name is the whole byte array decoded with the platform charset and then trimmed.
        fplugin.name = new String(aPlugInBytes).trim();
        // Ids start at 1 and only increase, so the -1 of a refused registration never clashes with
        // a real id. Ids are not reused after unRegPlugin.
        fplugin.id = ++lastID;
        plugIns.put(Long.valueOf(fplugin.id), fplugin);
        return fplugin.id;
    }

    public synchronized boolean unRegPlugin(long aPlugInID) {
        return plugIns.remove(Long.valueOf(aPlugInID)) != null;
    }

    public synchronized IPlugIn findPluginByID(long aPlugInID) {
        return (IPlugIn) plugIns.get(Long.valueOf(aPlugInID));
    }
}

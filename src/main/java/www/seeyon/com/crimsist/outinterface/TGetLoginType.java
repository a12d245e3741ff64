/*
 * The getLoginType command, open to every caller, reports two flags as child elements. HasCheckSN
 * comes from configuration entry "1". HasCheckDog is true when the plug-in with the given ID is
 * registered and in state 5.
 */
package www.seeyon.com.crimsist.outinterface;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import net.btdz.oa.system.Kaiguan;
import net.btdz.oa.system.OAConfig;

import www.seeyon.com.crimsist.IPlugIn;
import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.oainitManager;

/**
 * Util方法：处理登陆用
 */
public class TGetLoginType
    extends TA6CallUtils {
    public TGetLoginType() {
        super();
        fCallName = "getLoginType";
        checkUseridType = C_iCheckUseridType_None;
    }

        /**
         * A plug-in that is not registered counts as not loaded.
         */
        private boolean isPluginLoaded(long aPluginID){
            IPlugIn fplugin = oainitManager.getPlugInManager().findPluginByID(aPluginID);
            //状态 5 表示插件已加载
            return (fplugin!=null)&&(fplugin.getState() == 5);
        }


    /**
     * Reads the first option row of configuration "1" and returns true only when that row's third
     * element equals "true", ignoring case. Any failure, such as a missing row or an array that is
     * too short, gives false.
     */
    private boolean isSnChecked() {
        new Kaiguan();
        try {
            OAConfig oaCfg = new Kaiguan().getConfigById("1");
            String[] os = (String[]) oaCfg.getOptions().get(0);
            return os[2].equalsIgnoreCase("true");
        }catch (Exception ex) {}
        return false;
    }

    @Override
     protected void setReturnXML(int aPerid,HttpServletRequest aReq,XMLWriterProc aProc) throws IOException {
        writeNodeAndValue("HasCheckSN",String.valueOf(isSnChecked()),aProc);
        writeNodeAndValue("HasCheckDog",""+isPluginLoaded(792154L),aProc);
    }
}

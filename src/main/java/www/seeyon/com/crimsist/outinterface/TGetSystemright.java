/*
 * Answers the getSystemRight call by writing one XML node per capability flag for the requesting
 * user, then a version check result and the attachment size limit. setReturnXML loads the Person
 * once and hands it to private boolean checks. Most of these checks catch their own exceptions and
 * report false, so a bad config row or failed lookup turns a flag off instead of failing the call.
 */
package www.seeyon.com.crimsist.outinterface;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.btdz.oa.common.Standard;
import net.btdz.oa.system.Fun_right_relation;
import net.btdz.oa.system.Fun_right_relationFinder;
import net.btdz.oa.system.Kaiguan;
import net.btdz.oa.system.OAConfig;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.IPlugIn;
import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.oainitManager;

/**
 * 获取 OA 的系统权限参数.. getSystemRight
 * 
 */
public class TGetSystemright extends TA6CallUtils {
  public TGetSystemright() {
    fCallName = "getSystemRight";
    checkUseridType = C_iCheckUseridType_AllUser;// 用户id 整数
  }

  /**
   * 检查插件是否存在且处于有效状态
   * 
   * @param aPluginID
   * @return
   */
  private boolean isPluginActive(long aPluginID) {
    // A plugin counts as active only when the manager finds it by id and its state equals 5; a
    // missing plugin gives false.
    IPlugIn fplugin = oainitManager.getPlugInManager().findPluginByID(aPluginID);
    if (fplugin == null)
      return false;
    return fplugin.getState() == 5;
  }

  /**
   * 是否启用序列号检查
   * 
   * @return
   */
  private boolean isCheckSnEnabled() {
    Kaiguan fkaiguan = new Kaiguan();

    try {
      // The flag is the third element of the first option array of config row "1", compared to
      // "true" ignoring case; an empty list, short array or null value ends in the catch and gives
      // false.
      OAConfig fcfg = fkaiguan.getConfigById("1");
      return ((String[]) fcfg.getOptions().get(0))[2].equalsIgnoreCase("true");
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * 是否播放消息到来的声音提示...
   * 
   * @param per
   * @return
   */
  private boolean isMessageSoundEnabled(Person per) {
    try {
      Kaiguan fkaiguan = new Kaiguan();
      OAConfig fcfg = fkaiguan.getConfigById("2");
      // Sound is on only when global config row "2" is switched on and the person's own setting
      // also allows it.
      if (!((String[]) fcfg.getOptions().get(0))[2].equalsIgnoreCase("true"))
        return false;
      return per.hasMessage_sound();
    } catch (Exception ex) {
      return false;
    }

  }

  private boolean hasFunctionRight(int funid, Person per) {
    Boolean rev = false;
    try {
      // Internal users (type 0) are true only if some relation row pairs their systemRightId with
      // funid; any exception, including a null list, gives false.
      if (per.person_type == 0) {
        List fun = Fun_right_relationFinder.findAll();
        if (fun == null || fun.size() <= 0) {
          rev = false;
        }
        {
          for (int i = 0; i < fun.size(); i++) {
            Fun_right_relation fTemp = (Fun_right_relation) fun.get(i);
            if (fTemp.sys_id == per.systemRightId && fTemp.fun_id == funid) {
              rev = true;
            }
          }
        }

      } else if (per.person_type == 1) {
        // External users (type 1) are matched by digits in the decimal text of systemRightId: a
        // "1" grants 101 and a "2" grants 401, so id 12 grants both, while 402 is never granted;
        // other types get false.
        if (funid == 101 && String.valueOf(per.getSystemRightId()).indexOf(String.valueOf(1)) >= 0) {
          rev = true;
        }
        if (funid == 401 && String.valueOf(per.getSystemRightId()).indexOf(String.valueOf(2)) >= 0) {
          rev = true;
        }
        if (funid == 402) {
          rev = false;
        }
      }
    } catch (Exception ex) {
      rev = false;
    }
    return rev;
  }

  private boolean hasDocRight(Person per) {
    Boolean rev = false;
    if (per.person_type == 0) {
      // Internal users have document rights with role id 2, 3 or 4 or as department document
      // senders; ids from 50000 up need a relation row for function 201 or 202.
      if (per.systemRightId == 2 || per.systemRightId == 3 || per.systemRightId == 4 || per.isDepDocSender()) {
        rev = true;
      } else if (per.systemRightId >= 50000 && (Fun_right_relationFinder.existsRight(per.systemRightId, 201) || Fun_right_relationFinder.existsRight(per.systemRightId, 202))) {
        rev = true;
      }
    } else if (per.person_type == 1) {
      rev = false;
    }
    return rev;
  }

  /**
   * 一定要 重载
   * 
   * @param aPerid
   * @param aReq
   * @param aProc
   * @throws java.io.IOException
   */
  @Override
  protected void setReturnXML(int aPerid, HttpServletRequest aReq, XMLWriterProc aProc) throws IOException {
    Person fper = PersonFinder.findById(aPerid);
    writeNodeAndValue("HasOfficePlugin", "" + isPluginActive(2973), aProc);// 是否有office 助手..
    writeNodeAndValue("HasCheckSN", "" + isCheckSnEnabled(), aProc);
    writeNodeAndValue("HasCheckDog", "" + isPluginActive(792154), aProc);// 是否有加密狗
    writeNodeAndValue("HasDocIn", "" + hasDocRight(fper), aProc);
    // HasDocIn and HasDocSend come from the same check, so they always carry the same value.
    writeNodeAndValue("HasDocSend", "" + hasDocRight(fper), aProc);

    writeNodeAndValue("HasSendFlow", "" + hasFunctionRight(101, fper), aProc);// 是否有发起流程权限..
    writeNodeAndValue("HasMyArc", "" + hasFunctionRight(401, fper), aProc);// 是否有个人权案管理
    writeNodeAndValue("HasCompanyArc", "" + hasFunctionRight(402, fper), aProc);// 是否有公共档案管理
    writeNodeAndValue("PlayMsgSound", "" + isMessageSoundEnabled(fper), aProc);// 是否播放消息到来的声音提示
    {
      // 版本的检查..
      TA6Version fverson = (TA6Version) TStaticInit.getInstance("A6Version");
      // Compares the client-sent A6WizardVersion parameter with the version holder registered as
      // "A6Version".
      if (fverson.checkVersion(aReq.getParameter("A6WizardVersion"))) {
        writeNodeAndValue("VersionPass", "True", aProc);// 是否通过版本检查
      } else {
        writeNodeAndValue("VersionPass", "False", aProc);// 未通过版本检查
      }
    }
    {
      writeNodeAndValue("AttMax", "" + Standard.getHandel().getFileMaxSize(), aProc);
    }
  }
}

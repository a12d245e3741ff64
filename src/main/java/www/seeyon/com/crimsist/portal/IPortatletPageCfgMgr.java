/*
 * Loads and saves home-page layouts at user, company and system level, plus the default company
 * and user templates.
 */
package www.seeyon.com.crimsist.portal;

import javax.servlet.http.HttpSession;

public interface IPortatletPageCfgMgr {
  public static final int SAVE_TYPE_COMP = 1;//保存公司模板
  public static final int SAVE_TYPE_USER = 2;//保存用户模板
  public IFirstPageUserCfg getUserCfg(int userid, HttpSession session);// 用户配置

  public IFirstPageUserCfg getCompanyCfg();// 公司配置

  public IFirstPageUserCfg getUserSysCfg();// 系统的配置

  public void saveUserCfg(IFirstPageUserCfg value);// 保存配值文件

  /**
   * The type argument is SAVE_TYPE_COMP to save the company template or SAVE_TYPE_USER to save the
   * user template.
   */
  public void saveSysCfg(IFirstPageUserCfg value, int type);// 系统的用户

  public void init();

  public IFirstPageCfg GetUserDef();

  public IFirstPageCfg GetCompDef();// 公司的
}

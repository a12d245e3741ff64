/*
 * Describes a stored home-page layout: id, name, description, validity state, company flag and the
 * four corner areas, each an array of area configurations.
 */
package www.seeyon.com.crimsist.portal;

public interface IFirstPageCfg {
  /**
   * A state of 0 marks the layout valid and 1 invalid.
   */
  public static final int C_iState_valid = 0;// 当前定制文件有效
  public static final int C_iState_invalid = 1;// 当前定制文件无效
  // 文件的id
  public int getid();

  public String getconfigname();

  public void setconfigname(String config);

  public String getdescription();

  public void setdescription(String des);

  public int getstate();

  public void setstate(int sta);

  public boolean isCompany();

  public IPageAreaCfg[] getLeftTopPageArea();// 上左门户

  public IPageAreaCfg[] getrightTopPageArea();// 上右门户配置

  public IPageAreaCfg[] getleftBootomPageArea();// 下左门户

  public IPageAreaCfg[] getrightBootomPageArea();// 下右门户
}

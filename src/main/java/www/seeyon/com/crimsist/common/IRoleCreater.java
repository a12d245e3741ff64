/*
 * Builds IRole instances from numeric ids, with one lookup per role kind plus getByCategory, which
 * picks the kind from a category code. It also defines role flag values and reserved person ids:
 * -1 and -2 for C_iPersonID_Admin and C_iPersonID_System, and -999 for no user.
 */
package www.seeyon.com.crimsist.common;

public interface IRoleCreater {
  //无值
  public final static int C_iRoleFlag_NoValue=-1;
  //成员
  public final static int C_iRoleFlag_SendTo=0;
  //所有人
  public final static int C_iRoleFlag_SendTo_all=1;

  public final static int C_iPersonID_Admin=-1;
  public final static int C_iPersonID_System=-2;
  //无任何用户
  public final static int C_iPersonID_NoUser=-999;


  public IRole getPerson(int aPersonID);

  public IRole getDepartment(int aDepartmentID);
  public IRole getOType(int aOTypeID);

  public IRole getOcupation(int aOcupationID);

  public IRole getGroup(int aGroupID);
  public IRole getAllPerson();


  /**
   * 根据类型，后面的id生成角色实例
   * @param category 角色类型
   * @param id 角色id
   * @return 角色实例
   */
  public IRole getByCategory(int category, int id);

}

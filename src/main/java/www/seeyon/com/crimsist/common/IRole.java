/*
 * Describes a role that a recipient can hold: its name, numeric id, type, and a flag value for
 * each flag type, with type codes 2 to 6 and 10 for all staff.
 */
package www.seeyon.com.crimsist.common;

public interface IRole {
  public String getRoleName();
  public int getRoleID();

  public int getRoleType();

  public int getRoleFlage(int aFlagType);
  /**
   * 2  人员Member
   * 3  部门
   * 4  职务层次
   * 5  职务级别
   * 6  群组
   */
  public final static int C_iRoleType_Person=2;
  public final static int C_iRoleType_Department=3;
  public final static int C_iRoleType_OType=4;
  public final static int C_iRoleType_Ocupation=5;
  public final static int C_iRoleType_Group=6;
  public final static int C_iRoleType_All=10;//全员
}

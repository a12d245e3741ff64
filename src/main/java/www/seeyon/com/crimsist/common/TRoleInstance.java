/*
 * Lazily created singleton factory. Each method builds a new, lightweight role object from a type
 * constant and an id. Roles hold no member lookup. getRoleFlage only reports, for flag type 0,
 * that a role other than a person is sent to all its members.
 */
package www.seeyon.com.crimsist.common;

/**
 * 角色生成器 (IRoleCreater) 的唯一实例.
 * 人员以外的角色 (部门、职务层次、职务级别、群组、全员) 都发送给其所有成员.
 */
public class TRoleInstance implements IRoleCreater {
    private static IRoleCreater instance = null;

    public static synchronized IRoleCreater getInstance() {
        if (instance == null) {
            instance = new TRoleInstance();
        }
        return instance;
    }

    private class TprvRole implements IRole {
        private int roleType;
        private int roleID;

        private TprvRole(int aRoleType, int aRoleID) {
            roleType = aRoleType;
            roleID = aRoleID;
        }

        public String getRoleName() {
            // The name joins type and id, so type 3 with id 7 gives '3:7'.
            return roleType + ":" + roleID;
        }

        public int getRoleID() {
            return roleID;
        }

        public int getRoleType() {
            return roleType;
        }

        public int getRoleFlage(int aFlagType) {
            // Any flag type other than 0, and any person role, gives no value.
            if ((aFlagType != 0) || (roleType == C_iRoleType_Person)) {
                return C_iRoleFlag_NoValue;
            }
            return C_iRoleFlag_SendTo_all;
        }
    }

    public IRole getPerson(int aPersonID) {
        return new TprvRole(IRole.C_iRoleType_Person, aPersonID);
    }

    public IRole getDepartment(int aDepartmentID) {
        return new TprvRole(IRole.C_iRoleType_Department, aDepartmentID);
    }

    public IRole getOType(int aOTypeID) {
        return new TprvRole(IRole.C_iRoleType_OType, aOTypeID);
    }

    public IRole getOcupation(int aOcupationID) {
        return new TprvRole(IRole.C_iRoleType_Ocupation, aOcupationID);
    }

    public IRole getGroup(int aGroupID) {
        return new TprvRole(IRole.C_iRoleType_Group, aGroupID);
    }

    public IRole getAllPerson() {
        // The all-persons role always uses id 0.
        return new TprvRole(IRole.C_iRoleType_All, 0);
    }

    public IRole getByCategory(int category, int id) {
        // The category is used as given, with no check that it matches a known role type.
        return new TprvRole(category, id);
    }
}

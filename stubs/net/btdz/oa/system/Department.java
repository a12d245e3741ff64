package net.btdz.oa.system;

/** OA 宿主程序 Department 的替身(stand-in for the OA host): 部门记录 (表 department 的一行), 由 DepartmentFinder 填写. */
public class Department {
    /** 部门名称 */
    public String name;

    // 以下由 DepartmentFinder 填写
    int id;
    int parent_id;
    /** 从最上级部门起的名称路径, 如 "公司总部/技术部" */
    String fullName;

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }
}

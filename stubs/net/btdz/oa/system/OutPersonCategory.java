package net.btdz.oa.system;

/**
 * OA 宿主程序外部人员类别的替身(stand-in for the OA host; 类名是替身取的, 源码中没有写出):
 * 外部人员 (person_type 1) 所属的类别 (表 out_person_category 的一行), 由 OutPersonCategoryFinder 填写.
 */
public class OutPersonCategory {
    String name;
    /** 从最上级类别起的名称路径, 如 "外部单位/合作伙伴" */
    String fullPath;

    public String getName() {
        return name;
    }

    public String getFullPath() {
        return fullPath;
    }
}

package net.btdz.oa.docMgr;

/** OA 宿主程序 Gov_Documents 的替身(stand-in for the OA host): 公文记录. */
public class Gov_Documents {
    /** 公文编号 */
    public int id;
    /** 类别: 1 为公文, 其他为协同流程 */
    public int sort;
    /** 格式编号 (数字文本, 12 为默认格式) */
    public String f1;
    /** 创建人编号 */
    public int createrId;
    /** 重要程度 */
    public int importantId;
}

package net.btdz.oa.documents;

/** OA 宿主程序 Documents 的替身(stand-in for the OA host): 文档记录 (表 document 的一行). */
public class Documents {
    /** 文档编号 */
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

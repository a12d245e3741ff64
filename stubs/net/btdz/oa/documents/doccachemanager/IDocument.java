package net.btdz.oa.documents.doccachemanager;

/** OA 宿主程序 IDocument 的替身(stand-in for the OA host): 缓存中的文档. */
public interface IDocument {
    /** 文档编号 */
    int getId();

    /** 类别: 1 为公文, 其他为协同流程 */
    int getDocType();

    /** 格式编号 (数字文本) */
    String getF1();

    /** 创建人编号 */
    int getCreater();

    /** 紧急程度 */
    int getUrgentLevel();

    /** 重要程度 */
    int getImportentLevel();
}

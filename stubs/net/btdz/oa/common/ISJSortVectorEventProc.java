package net.btdz.oa.common;

/** OA 宿主程序 ISJSortVectorEventProc 的替身(stand-in for the OA host): TSJSortVector 增删元素时的否决回调. */
public interface ISJSortVectorEventProc {
    /**
     * 加入元素前调用, 返回 false 则不加入
     */
    boolean OnAdd(Object aObject);

    /**
     * 删除元素前调用, 返回 false 则不删除
     */
    boolean OnDelete(Object aObject);
}

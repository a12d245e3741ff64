package net.btdz.oa.common.HtmlFrameWork.SelectPersonHtml;

/** OA 宿主程序 TSelectPersonMgr 的替身(stand-in for the OA host): 选人界面属于宿主的页面, 这里没有要做的. */
public class TSelectPersonMgr {
    public static TSelectPersonMgr newInstance(Object aParam) {
        return new TSelectPersonMgr();
    }

    public void init() {
    }
}

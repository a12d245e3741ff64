package net.btdz.oa.common;

/**
 * OA 宿主程序 LicenseControl 的替身(stand-in for the OA host): 没有授权, 检查总是不通过.
 */
public class LicenseControl {
    /**
     * 初始化公司的授权, 返回授权编号(即公司编号)
     */
    public int initLicense(int aComId) {
        return aComId;
    }

    /**
     * 检查授权: 没有授权, 总是 0 (不通过)
     */
    public int checkLicense(int aLicId) {
        return 0;
    }

    /**
     * 更新授权: 没有授权可更新
     */
    public void updateLicense() {
    }
}

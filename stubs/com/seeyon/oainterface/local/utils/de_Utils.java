package com.seeyon.oainterface.local.utils;

/**
 * OA 宿主程序授权核心 de_Utils 的替身(stand-in for the OA host):
 * 厂商的授权核心无法取得, 替身不持有任何授权, 总是拒绝 (见 DESIGN.md "The licence stays in force").
 * 不读任何文件与设置, 没有任何密钥, 日期或设置能使它通过.
 */

import www.seeyon.com.crimsist.crimsistException;
import www.seeyon.com.crimsist.crimsistO;

public class de_Utils implements crimsistO {
    public de_Utils(String aInitPath, String aInstallPath) {
    }

    /**
     * 读入授权: 没有可读的授权
     */
    public void proc1(int aValue) {
    }

    public void proc2(int aValue) throws crimsistException {
        throw new crimsistException("没有授权");
    }

    public void proc3(int aOnlineUserCount) throws crimsistException {
        throw new crimsistException("没有授权");
    }

    public String proc5() {
        return "";
    }

    public String proc6() {
        return "";
    }

    /**
     * 允许用户数: 0
     */
    public String proc8() {
        return "0";
    }

    public String proc9() {
        return "";
    }

    public String procA() {
        return "";
    }

    public String procB() {
        return "";
    }

    public String procC() {
        return "";
    }

    /**
     * 开发版的 JDBC 驱动: 没有授权数据, 没有开发版驱动
     */
    public String procD() {
        return null;
    }

    public String procDN() {
        return "";
    }

    public boolean procE() {
        return false;
    }

    public boolean proceF() {
        return false;
    }

    public long proceG() {
        return 0;
    }

    public long proceH() {
        return 0;
    }

    public boolean proceI() {
        return false;
    }

    public boolean proceJ() {
        return false;
    }

    public String proceK() {
        return "";
    }
}

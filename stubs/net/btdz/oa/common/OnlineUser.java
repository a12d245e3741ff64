package net.btdz.oa.common;

/**
 * OA 宿主程序在线用户对象的替身(stand-in for the OA host; 名称为替身所取):
 * 在线用户即本项目自己的在线列表.
 */

import java.util.Vector;

import www.seeyon.com.crimsist.crimsistN;

public class OnlineUser {
    /**
     * 在线用户列表, 元素为 ICheckUserSessionBase.IOnlineUserInfo
     */
    public Vector getOnlineUsersInfo() {
        return new Vector(crimsistN.getInstance().proci().getOnlineUsers());
    }
}

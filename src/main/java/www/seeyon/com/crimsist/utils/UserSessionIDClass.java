/*
 * Pairs a session id with a newly built UserInfoClass that carries the user name and login type.
 * The no-argument constructor leaves both fields null.
 */
package www.seeyon.com.crimsist.utils;

/**
 * 用户登录类 
 *
 */
class UserSessionIDClass {
	/**
	 * 存放sessionId
	 */
	String Seesionid = null;
	/**
	 * 把存放用户类{@link www.seeyon.com.crimsist.utils.UserInfoClass}的类
	 */
	UserInfoClass userInfo = null;

	/***
	 * 构造方法
	 */
	public UserSessionIDClass() {
	}

	/**
	 * The login type is stored as given. It is not checked against the codes in loginType.
	 */
	public UserSessionIDClass(String aSessionid, String aUserName,
			int aLoginType) {
		//保存sessionid
		this.Seesionid = aSessionid;

		//创建用户类{@link www.seeyon.com.crimsist.utils.UserInfoClass}
		this.userInfo = new UserInfoClass(aUserName);
		//赋值
		this.userInfo.setUserName(aUserName);
		this.userInfo.setLoginType(aLoginType);
	}
}

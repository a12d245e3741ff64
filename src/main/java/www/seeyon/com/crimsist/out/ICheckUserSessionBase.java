/*
 * Contract for a session manager that checks web logins, marks users as logged in or out, and
 * reports who is online. An implementation is set up with init and torn down with uninit. Between
 * those calls, CheckUserLogin validates either a request and session or a name, password and IP
 * triple. LoginUser and LogoutUser change the session state. Listeners added through regLoginEvent
 * are typed to receive a user ID, a login type and one of the action codes below.
 */
package www.seeyon.com.crimsist.out;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

public interface  ICheckUserSessionBase {
    /**
     * Action codes meant for the aAction argument of ILoginEvent.onLoginEvent; 3 marks a user
     * forced offline.
     */
    int C_iLoginAction_Login = 0;
    int  C_iLoginAction_LogOut = 1;
    int  C_iLoginAction_TimeOut =2;
    int  C_iLoginAction_KickOut =3; //踢下线

    /**
     * Listener type accepted by regLoginEvent.
     */
    public interface ILoginEvent {
        /**
         *
         * @param aUserId 用户ID
         * @param aLoginType 插件ID
         * @param aAction int: C_iLoginAction_Login,C_iLoginAction_LogOut,C_iLoginAction_TimeOut
         */
        public void onLoginEvent(int aUserId,int aLoginType,int aAction);
    }

    /**
     * Read-only view of one online session: its session ID and login name.
     */
    public interface  IOnlineSessionInfo {
        public java.lang.String getSessionID();
        public java.lang.String getLoginName();
    }
    /**
     * Read-only view of one online user. The login type is a String here, although onLoginEvent
     * takes the login type as an int.
     */
    public interface  IOnlineUserInfo {
        public String getUserName();//用户帐号
        public java.lang.String getLoginType(); //登录类型
    }
    public void init();
    public void uninit();

    /**
     * @param aRequest HttpServletRequest
     * @param aResponse HttpServletResponse
     * @param aSession HttpSession
     * @throws JspException
     * @return boolean
     */
    public boolean CheckUserLogin(HttpServletRequest aRequest,
                                  HttpServletResponse aResponse,
                                  HttpSession aSession) throws JspException;
    /**
     * Overload that takes an explicit login name in addition to the request, response and session.
     */
    public boolean CheckUserLogin(HttpServletRequest aRequest,
                                  HttpServletResponse aResponse,
                                  HttpSession aSession,
                                  String aLoginName) throws JspException;
    /**
     * 单独检查用户帐号和密码是否有效
     * @param aUserName String
     * @param aUserPass String
     * @param aUserIP String
     * @return boolean
     */
    public boolean CheckUserLogin(String aUserName,String aUserPass,String aUserIP);
    /**
     * Records aUserName as logged in on this session with the given int login type.
     */
    public void LoginUser(HttpServletRequest aRequest,
                          HttpSession aSession,
                          String aUserName,
                          int aLoginType) throws
            JspException;
    public void LogoutUser(HttpServletRequest aRequest,
                           HttpSession aSession) throws
            JspException;
    /**
     * Logs a user out by account name alone, with no request or session, and reports the outcome
     * as a boolean.
     */
    public boolean logoutUser(String aUserName);
    public Vector getOnlineUsers();
    public int getOnlineUserCount();
    public void resetLastCallTime(HttpSession aSession);
    public boolean isOnline(int aUserId);
    public Vector getSessionList();

    public void regLoginEvent(ILoginEvent aEvent);
}

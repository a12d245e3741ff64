/*
 * Keeps an in-memory list of login records keyed by session id and decides whether a request's
 * session id belongs to a live login. Login methods add or reuse a record. Check methods resolve
 * an id from the request, a fallback argument or a cookie, reject records idle for 15 minutes, and
 * re-key a record when the container has issued a new session. Logout and kick methods remove
 * records and notify registered listeners, and expired records are pruned whenever the list is
 * scanned. A cached online-user list is rebuilt when marked dirty or after a refresh interval, and
 * optional track logs are opened by startTrack and closed by endTrack, which uninit calls.
 */
package www.seeyon.com.crimsist.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import net.btdz.oa.common.oalogmanager;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.oainitManager;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;

/**
 * <p>Session管理类</p>
 * 
 * <p>该类主要处理用户登入登出的管理工作。
 * 
 * 管理员可踢走某在线用户。</p>
 * 
 * <p>使用该类前调用 init函数进行初始化，在使用完后调用 uninit函数。</p>
 * 
 * <p>调用顺序: 初始化init ---- CheckUserLogin ------反初始化uninit</p>
 * 
 * <p>调用顺序: 初始化init --------登陆LoginUser ------反初始化uninit</p>
 * 
 */

public class TCheckUserSession  implements ICheckUserSessionBase {

  /**
   * Seesion ID 的 Cookie　名称
   */

  private static final String SESSION_COOKIE_NAME = "seeyonOASeesion";

  /**
   * 写Session到Cookies
   */
  private void writeSessionCookie( String cookieInfo, HttpServletResponse res ) {
    // The cookie carries the registered session id for 86400 seconds (24*60*60), so a client whose
    // container session changed can still present the id it logged in with.
    Cookie c = new Cookie( SESSION_COOKIE_NAME, cookieInfo );
    c.setMaxAge( 24 * 60 * 60 );
    res.addCookie( c );
  }

  /**
   * 读Session信息从Cookies
   */
  private String readSessionCookie( HttpServletRequest req ) {
    // getCookies returns null when the request carries no cookies. Otherwise the value of the
    // first cookie with the matching name is returned, and null if none matches.
    Cookie[] cookies = req.getCookies();
    if ( cookies == null ) return null;

    Cookie c = null;
    for ( int i = 0; i < cookies.length; i++ ) {
      c = cookies[ i ];
      if ( c != null )
        if ( c.getName().equals( SESSION_COOKIE_NAME ) ) return c.getValue();
    }
    return null;
  }

  /**
   * Records are found by session id through Locate with sessionIdFinder, which returns a negative
   * index when the id is absent. Every add in this class is followed by Sort with sessionIdSorter,
   * so keep that pairing when adding records anywhere else.
   */
  private TpvUserSessionIDClassSort sessionIdSorter = new TpvUserSessionIDClassSort();
  private TpvUserSessionIDClassFinder sessionIdFinder = new TpvUserSessionIDClassFinder();
  private TSJSortVector sessionList = new TSJSortVector( 500 );

  /**
   * 刷新在线用户列表的时间
   */
  private static final long ONLINE_REFRESH_MS = 15 * 1000;
  /**
   * 用户Session失效时间
   */
  private static final long SESSION_TIMEOUT_MS = 15 * 60 * 1000;

  /**
   * onlineDirty forces a rebuild on the next getOnlineUsers or isOnline call. onlineRefreshTime is
   * the time of the last rebuild. onlineUserCount is adjusted by login and logout and is
   * overwritten on each rebuild.
   */
  private volatile boolean onlineDirty = true;
  private volatile long onlineRefreshTime = 0;
  private volatile int onlineUserCount = 0;

  /**
   * This is null until the first rebuild, but onlineDirty starts true, so getOnlineUsers rebuilds
   * it before returning it the first time.
   */
  private Vector onlineUsers;

  public void init() {
  }

  /**
   * init does nothing, so tracking only happens if startTrack is called separately. uninit closes
   * whatever track logs were opened.
   */
  public void uninit() {
    endTrack();
  }

  private void afterCheck() {
  }

  /**
   * The area code tells which check failed: 1 means the id was not in the list, 2 means the
   * session had timed out, and 99 comes from isSessionTimedOut itself.
   */
  private void logCheckError( String sessionid, String reqid, int area ) {

    TOutMsg.outMsg( "CheckLogin err area=" + area + " sessionid=" + sessionid + " reqid=" + reqid, 5 );
    afterCheck();
  }

  public boolean CheckUserLogin( HttpServletRequest req,
                                 HttpServletResponse res,
                                 HttpSession session ) throws
      JspException {
    // With no fallback id, only the container's requested session id or the cookie can identify
    // the login.
    return CheckUserLogin( req, res, session, null );
  }

  /**
   * 监视Session的输出
   */

  private PrintWriter sessionTrackWriter = null;
  private FileWriter sessionTrackFile = null;

  /**
   * 监视登录与登出的输出
   */
  private PrintWriter loginTrackWriter = null;
  private FileWriter loginTrackFile = null;

  /**
   * dayFormat is used only to name the log files at open time, so a log opened on one day keeps
   * receiving lines until it is closed and reopened.
   */
  private SimpleDateFormat dayFormat = new SimpleDateFormat( "yyyyMMdd" );
  private SimpleDateFormat timeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

  /**
   * 开始 Session跟踪
   */

  public void startTrack() {
    // Both open methods return early when their writer already exists, so repeated calls keep the
    // files opened first.
    openSessionTrack();
    openLoginTrack();
  }

  private void openSessionTrack() {
    if ( sessionTrackWriter != null ) return;
    String sf = File.separator;
    // The log folder is the install path followed by Service and LOGS, and the file is opened in
    // append mode, so each open adds to any existing log for that day.
    String ffilename = oainitManager.getInstance().getOaInfo().getInstallPath() + sf +
        "Service" + sf + "LOGS" + sf;
    File fLogFile = new File( ffilename );
    try {
      // If mkdirs or the open fails, the stack trace is printed and the writer stays null, which
      // silently turns session tracking off.
      if ( fLogFile.exists() == false )
        fLogFile.mkdirs();
      String lastDoTime = dayFormat.format( new java.util.Date() );

      ffilename += lastDoTime + "_CheckSession.log";
      sessionTrackFile = new FileWriter( ffilename, true );
      TOutMsg.outSystem( "启动Session跟踪 filename=" + ffilename );
      sessionTrackWriter = new java.io.PrintWriter( sessionTrackFile );
    }
    catch ( Exception ex ) {
      ex.printStackTrace();

    }

  }

  private void openLoginTrack() {
    if ( loginTrackWriter != null ) return;
    String sf = File.separator;
    String ffilename = oainitManager.getInstance().getOaInfo().getInstallPath() + sf +
        "Service" + sf + "LOGS" + sf;
    File f_LogFile = new File( ffilename );
    try {
      // This follows the same steps as openSessionTrack but writes to the _LoginTrack.log file. A
      // failure leaves loginTrackWriter null, which turns writeLoginTrack into a no-op.
      if ( f_LogFile.exists() == false )
        f_LogFile.mkdirs();
      String lastDoTime = dayFormat.format( new java.util.Date() );
      ffilename += lastDoTime + "_LoginTrack.log";
      loginTrackFile = new FileWriter( ffilename, true );
      TOutMsg.outSystem( "启动Login跟踪 filename=" + ffilename );
      loginTrackWriter = new java.io.PrintWriter( loginTrackFile );
    }
    catch ( Exception ex ) {
      ex.printStackTrace();

    }

  }

  private class prvThreadEvent
      extends Thread {
    private ICheckUserSessionBase.ILoginEvent loginEvent;
    private int eventCode;
    private int eventArg;

    public void run() {

    }

  }

  /**
   * Listeners run synchronously on the caller's thread in registration order. Note that
   * onLoginEvent receives (userId, loginType, action), which swaps the last two arguments relative
   * to this method. An exception from a listener propagates to the caller.
   */
  private void fireLoginEvent( int aUserID, int aDoAction, int aLoginType ) {
    Iterator it = loginEvents.iterator();
    while ( it.hasNext() ) {
      ( (ICheckUserSessionBase.ILoginEvent) it.next() ).onLoginEvent( aUserID, aLoginType, aDoAction );
    }

  }

  /**
   * 增加登录登出日志
   */
  private void writeLoginTrack( String aUserName, String aInfo ) {
    // This does nothing unless startTrack opened the login log. The shown name is the person's
    // trueName when a person with an id above 0 is found, and the fixed administrator label for
    // the user name "system".
    if ( loginTrackWriter == null ) return;
    Person fper = PersonFinder.findByUserName( aUserName );
    String fshowName = aUserName;

    if ( fper != null ) {
      if ( fper.id > 0 )
        fshowName = fper.trueName;
    }
    if ( aUserName.equals( "system" ) )
      fshowName = "系统管理员";
    // Each entry is a single CRLF-terminated line with a timestamp, and it is flushed immediately
    // so the file can be read while the server runs.
    loginTrackWriter.write( timeFormat.format( new java.util.Date() ) + "  userName=" +
                            fshowName + "  " + aInfo + "\r\n" );
    loginTrackWriter.flush();

  }

  /**
   * 写Session跟踪信息
   */
  private void writeSessionTrack( String aToken, String aTitle, String aMsg,
                                  String aClientAdress, String aUrL ) {
    // This variant is for token-based checks with no servlet request: it formats the supplied
    // address, URI and token, and writeTrackText frames the block with start and end timestamps.
    StringBuffer fbuffer = new StringBuffer( 300 );

    fbuffer.append( aTitle + "\r\n" );
    fbuffer.append( "ClientAdress=" + aClientAdress + "\r\n" );
    fbuffer.append( "URI=" + aUrL + "\r\n" );
    fbuffer.append( "sessionid=" + aToken + "\r\n" );
    fbuffer.append( aMsg );
    fbuffer.append( "\r\n" );
    writeTrackText( fbuffer.toString() );
  }

  private void writeSessionTrack( HttpServletRequest req, String aTitle,
                                  String aMsg ) {

    StringBuffer fbuffer = new StringBuffer( 300 );

    fbuffer.append( aTitle + "\r\n" );
    fbuffer.append( "ClientAdress=" + req.getRemoteAddr() + "\r\n" );
    fbuffer.append( "URI=" + req.getRequestURI() + "\r\n" );
    fbuffer.append( "sessionid=" + req.getRequestedSessionId() + "\r\n" );
    // getSession(false) does not create a session, so a request without one is logged as
    // session=null.
    HttpSession fsession = req.getSession( false );
    if ( fsession == null )
      fbuffer.append( "session=null\r\n" );
    else {
      Object fValue = fsession.getAttribute( "btoa_userId" );
      if ( fValue == null ) {
        fbuffer.append( "userid=null\r\n" );
      }
      else {
        fbuffer.append( "userid=" + fValue.toString() + "\r\n" );
        int userid = 0;
        // A non-numeric user id leaves userid at 0. The true name is then appended only if
        // PersonFinder returns a person whose id is non-zero.
        try {
          userid = Integer.parseInt( fValue.toString() );
        }
        catch ( Exception ex ) {
        }
        Person fper = PersonFinder.findById( userid );
        if ( fper != null ) {
          if ( fper.id != 0 )
            fbuffer.append( "userTrueName=" + fper.trueName + "\r\n" );
        }
      }

    }

    // for cookie diagnosis
    Cookie[] cookies = req.getCookies();
    // The cookie dump lists every cookie name and value, including the session cookie, so cookie
    // resolution problems can be compared against the sessionid line.
    if ( cookies != null && cookies.length > 0 ) {
      fbuffer.append( "Cookies ----------\r\n" );
      for ( int i = 0; i < cookies.length; i++ )
        fbuffer.append( "    Cookies[" + i + "]: name=" +
                        cookies[ i ].getName() + " value=" + cookies[ i ].getValue() + "\r\n" );
    }

    fbuffer.append( aMsg );
    fbuffer.append( "\r\n" );
    writeTrackText( fbuffer.toString() );
  }

  private void writeTrackText( String aInfo ) {
    // This is a no-op while session tracking is off, and any exception during the write is
    // swallowed.
    if ( sessionTrackWriter == null ) return;
    try {
      sessionTrackWriter.write( timeFormat.format( new java.util.Date() ) +
                                " Start ------------------\r\n" );
      sessionTrackWriter.write( aInfo );
      sessionTrackWriter.write( timeFormat.format( new java.util.Date() ) +
                                " end  ------------------\r\n\r\n" );
      sessionTrackWriter.flush();
    }
    catch ( Exception ex ) {
    }
  }

  /**
   * 停止Session跟踪
   */
  public void endTrack() {
    endSessionTrack();
    endLoginTrack();
  }

  public void endLoginTrack() {
    // Closing the PrintWriter also closes the underlying FileWriter; closing the FileWriter again
    // afterwards is harmless. Nulling both fields lets a later startTrack open a freshly dated
    // file.
    if ( loginTrackWriter == null ) return;
    loginTrackWriter.flush();
    loginTrackWriter.close();
    loginTrackWriter = null;
    try {
      if ( loginTrackFile != null ) {
        loginTrackFile.close();
        loginTrackFile = null;
      }
    }
    catch ( Exception ex ) {
    }
  }

  public void endSessionTrack() {
    // This mirrors endLoginTrack for the session log, so after it returns, writeTrackText ignores
    // all writes until startTrack runs again.
    if ( sessionTrackWriter == null ) return;
    sessionTrackWriter.flush();
    sessionTrackWriter.close();
    sessionTrackWriter = null;
    try {

      if ( sessionTrackFile != null ) {
        sessionTrackFile.close();
        sessionTrackFile = null;
      }
    }
    catch ( Exception ex ) {
    }
  }

  /**
   * This token-only check has no cookie or re-keying step. A null token fails, and an unknown
   * token fails with area 1. A timed-out record is deleted and fails with area 2. Otherwise the
   * record's last call time is refreshed so the 15-minute window restarts.
   */
  public synchronized boolean CheckUserLogin( String aToken, String aURL, String aClientAdress ) {
    int fIndex = -1;

    String reqSessionid = aToken;

    if ( reqSessionid == null ) {
      writeSessionTrack( aToken, "验证Session失败!", "无Sessionid!", aClientAdress, aURL );
      return false;
    }
    fIndex = sessionList.Locate( reqSessionid, sessionIdFinder );
    if ( fIndex < 0 ) {
      writeSessionTrack( aToken, "验证Session失败!", "在Session列表中未找到对应的Seesion", aClientAdress, aURL );
      logCheckError( aToken, reqSessionid, 1 );
      return false;
    }
    UserSessionIDClass sessionInfo = (UserSessionIDClass) ( sessionList.get( fIndex ) );
    //判断Session是否超时
    if ( isSessionTimedOut( sessionInfo ) ) {
      writeSessionTrack( aToken, "验证Session失败!", "Session超时失效!", aClientAdress, aURL );
      onSessionRemoved( sessionInfo, 1 );
      sessionList.delete( fIndex );
      logCheckError( aToken, reqSessionid, 2 );
      return false;
    }

    sessionInfo.userInfo.setLastCallTime( System.currentTimeMillis() ); //记录下现在的系统时间
    afterCheck();
    return true;
  }

  /**
   * The id is taken from the container's requested session id, then from reqid, then from the
   * cookie. The session argument must be non-null because its id is logged on failure. Example:
   * after a container restart the client sends only the cookie, so the cookie id is found in the
   * list, a new record is keyed by the new session id, and the cookie is rewritten.
   */
  public synchronized boolean CheckUserLogin( HttpServletRequest req,
                                 HttpServletResponse res,
                                 HttpSession session, String reqid ) throws
      JspException {

    int fIndex = -1;

    String cookieInfo = readSessionCookie( req ); //读取客户端的sessionid
    TOutMsg.outMsg( "in cookie sessionid =" + cookieInfo, 5 );

    String reqSessionid = req.getRequestedSessionId();
    if ( reqSessionid == null ) reqSessionid = reqid;

    if ( reqSessionid == null )
      reqSessionid = cookieInfo;

    if ( reqSessionid != null ) {
      fIndex = sessionList.Locate( reqSessionid, sessionIdFinder );
      if ( fIndex < 0 ) {
        writeSessionTrack( req, "验证Session失败!", "在Session列表中未找到对应的Seesion" );
        logCheckError( session.getId(), reqSessionid, 1 );

        return false;
      }

      UserSessionIDClass sessionInfo = (UserSessionIDClass) ( sessionList.get( fIndex ) );
      if ( isSessionTimedOut( sessionInfo ) ) {
        writeSessionTrack( req, "验证Session失败!", "Session超时失效!" );
        onSessionRemoved( sessionInfo, 1 );
        sessionList.delete( fIndex );
        logCheckError( session.getId(), reqSessionid, 2 );
        return false;
      }
      sessionInfo.userInfo.setLastCallTime( System.currentTimeMillis() ); //记录下现在的系统时间
      // A missing requested id, or one that differs from the current session's id, means the
      // container issued a new session. The record's values are copied into it and a new record
      // keyed by session.getId() is added, while the old record stays in the list under its old
      // id. The short-circuit || guarantees sameSession never sees a null id.
      if ( ( req.getRequestedSessionId() == null ) || ( !sameSession( req, session ) ) ) {
        //表示重新生成了Session
        TOASeesionUtils.putValueToSession( sessionInfo, session );

        UserSessionIDClass oldSessionInfo = sessionInfo;
        sessionInfo = new UserSessionIDClass( session.getId(),
                                              sessionInfo.userInfo.getUserName(), sessionInfo.userInfo.getLoginType() );
        long fTime = System.currentTimeMillis();
        // The original login time is carried over, so online listings keep reporting when the user
        // first logged in rather than when the session was re-keyed.
        sessionInfo.userInfo.setLoginTime( oldSessionInfo.userInfo.getLoginTime() );
        sessionInfo.userInfo.setLastCallTime( fTime );
        sessionInfo.userInfo.setUserName( sessionInfo.userInfo.getUserName() );
        sessionList.add( sessionInfo );
        sessionList.Sort( sessionIdSorter, true );

        TOutMsg.outMsg( "\r\n***********************", 5 );
        TOutMsg.outMsg( "readd session=" + session.getId(), 5 );
      }

      // The cookie is rewritten whenever it is missing or differs from the record's id, so the
      // next request can fall back to the current id.
      if ( ( cookieInfo == null ) || ( !sessionInfo.Seesionid.equals( cookieInfo ) ) ) {
        TOutMsg.outMsg( "sessionid=" + sessionInfo.Seesionid + " username=" +
                        sessionInfo.userInfo.getUserName() + " old cookieid=" +
                        cookieInfo, 5 );

        cookieInfo = sessionInfo.Seesionid;
        writeSessionCookie( cookieInfo, res );

        TOutMsg.outMsg( "put sessionid to cookie=" + cookieInfo, 5 );
        TOutMsg.outMsg( "***********************\r\n", 5 );

      }

      afterCheck();
      return true;
    }
    else {
      writeSessionTrack( req, "验证Session失败!", "无Sessionid!" );
    }
    return false;
  }

  /**
   * This login variant uses an explicit id instead of servlet objects. A live record for the same
   * user is first expired by setting its last call time to 0, so a later scan drops it. The id's
   * record is then reused, or created with login type 0. Unlike LoginUser, it writes no login
   * track, fires no event and copies nothing into an HttpSession.
   */
  public synchronized void LoginUserBydefine( String reqid, int userid, String userName ) throws
      JspException {
    UserSessionIDClass sessionInfo = findUserSession( userName );
    if ( sessionInfo != null ) {
      //If already login by other values, set time out and get a new one.
      sessionInfo.userInfo.setLastCallTime( 0 );
      onlineUserCount--;
      onlineDirty = true;
    }
    int fIndex = -1;

    if ( reqid != null )
      fIndex = sessionList.Locate( reqid, sessionIdFinder );
    // If the user's earlier record has the same id, Locate finds that record and the else branch
    // revives it with the current time. The count then goes -1 and +1, leaving it unchanged.
    if ( fIndex >= 0 )
      sessionInfo = (UserSessionIDClass) sessionList.get( fIndex );
    else
      sessionInfo = null;

    if ( sessionInfo == null ) {
      sessionInfo = new UserSessionIDClass( reqid, userName, 0 );
      sessionInfo.userInfo.setUserId( userid );
      sessionList.add( sessionInfo );
    }
    else {
      sessionInfo.Seesionid = reqid;
      long fTime = System.currentTimeMillis();
      sessionInfo.userInfo.setLoginTime( fTime );
      sessionInfo.userInfo.setLastCallTime( fTime );
      sessionInfo.userInfo.setUserName( userName );
    }

    afterCheck();

    sessionList.Sort( sessionIdSorter, true );
    onlineUserCount++;
    onlineDirty = true;

  }

  public synchronized void LoginUser( HttpServletRequest req,
                                      HttpSession session, String userName,
                                      int loginType ) throws JspException {
    UserSessionIDClass sessionInfo = findUserSession( userName );
    if ( sessionInfo != null ) {
      //If already login by other values, set time out and get a new one.
      sessionInfo.userInfo.setLastCallTime( 0 );
      onlineUserCount--;
      onlineDirty = true;
    }
    int fIndex = -1;

    // This has the same expire-then-reuse steps as LoginUserBydefine, but the id comes from the
    // request, and a new record uses session.getId() and the given loginType.
    if ( req.getRequestedSessionId() != null )
      fIndex = sessionList.Locate( req.getRequestedSessionId(), sessionIdFinder );
    if ( fIndex >= 0 )
      sessionInfo = (UserSessionIDClass) sessionList.get( fIndex );
    else
      sessionInfo = null;

    if ( sessionInfo == null ) {
      //第一次登陆，或重新登入
      sessionInfo = new UserSessionIDClass( session.getId(), userName, loginType );
      // When a new record is created, the btoa_userId attribute must already be set to a numeric
      // value. A missing attribute throws NullPointerException and a non-numeric one throws
      // NumberFormatException.
      sessionInfo.userInfo.setUserId( Integer.parseInt( session.getAttribute( "btoa_userId" ).toString() ) );
      sessionList.add( sessionInfo );
    }
    else {
      sessionInfo.Seesionid = session.getId();
      long fTime = System.currentTimeMillis();
      sessionInfo.userInfo.setLoginTime( fTime );
      sessionInfo.userInfo.setLastCallTime( fTime );
      sessionInfo.userInfo.setUserName( userName );
    }

    afterCheck();
    // Record values are copied into the HttpSession before the login track entry is written and
    // the Login event is fired.
    TOASeesionUtils.putValueToSession( sessionInfo, session );
    sessionList.Sort( sessionIdSorter, true );
    writeLoginTrack( sessionInfo.userInfo.getUserName(), "登录系统 sessionid=" + sessionInfo.Seesionid + " ip=" + req.getRemoteAddr() );
    fireLoginEvent( sessionInfo.userInfo.getUserId(), C_iLoginAction_Login, sessionInfo.userInfo.getLoginType() );
    afterCheck();
    onlineUserCount++;
    onlineDirty = true;
  }

  /**
   * 用户退出系统并记录退出日志
   * @param req HttpServletRequest
   * @param session HttpSession
   * @throws JspException
   */

  public synchronized void LogoutUser( HttpServletRequest req, HttpSession session ) throws
      JspException {
    // A logout is recorded only when the requested session id is registered; otherwise the method
    // returns without logging anything.
    if ( req.getRequestedSessionId() == null ) return;
    int fIndex = sessionList.Locate( req.getRequestedSessionId(), sessionIdFinder );
    if ( fIndex < 0 ) return;

    {
      UserSessionIDClass sessionInfo = (UserSessionIDClass) ( sessionList.get( fIndex ) );
      sessionInfo.userInfo.setLastCallTime( 0 );
      String fuserName = sessionInfo.userInfo.getUserName();
      Person p = PersonFinder.findByUserName( sessionInfo.userInfo.getUserName() );
      //增加正常退出日志记录
      int iLogRecord = oalogmanager.LOG_ERROR_RECORDID;
      try {
        iLogRecord = Integer.parseInt(session.getAttribute(
            "btoa_logRecordId").
                                      toString());
      }
      catch (Exception e) {
        iLogRecord = oalogmanager.LOG_ERROR_RECORDID;
      }
      try {
        // A person with an id above 0 gets a personal logout log and event. Any other login is
        // logged as the system administrator with user id -1.
        if (p != null && p.id > 0) {
          oalogmanager.getManager().addLogoutLog(p.
              id,
              TStringUtils.getInstance().ChinesetoUnicode(p.
              getTrueName() + "\t   退出系统\t 客户端IP " + req.getRemoteAddr()));

          oalogmanager.getManager()
              .addOALogoutLog(iLogRecord);
          TOutMsg.outSystem(p.getTrueName() + "\t   退出系统\t" +
                            TStringUtils.getInstance().DateTimeToStr(new
              java.util.Date()) + "\t 客户端IP " + req.getRemoteAddr());
          writeLoginTrack(sessionInfo.userInfo.getUserName(),
                          "退出系统 sessionid=" + sessionInfo.Seesionid +
                          " ip=" + req.getRemoteAddr());
          fireLoginEvent(sessionInfo.userInfo.getUserId(), C_iLoginAction_LogOut,
                         sessionInfo.userInfo.getLoginType());
        }
        else {
          oalogmanager.getManager().addLogoutLog(
              -1,
              TStringUtils.getInstance().ChinesetoUnicode(
              "系统管理员\t   退出系统\t 客户端IP " + req.getRemoteAddr()));
          oalogmanager.getManager()
              .addOALogoutLog(iLogRecord);
          TOutMsg.outSystem("系统管理员\t   退出系统\t" +
                            TStringUtils.getInstance().DateTimeToStr(new
              java.util.Date()) + "\t 客户端IP " + req.getRemoteAddr());
          writeLoginTrack(sessionInfo.userInfo.getUserName(),
                          "退出系统 sessionid=" + sessionInfo.Seesionid +
                          " ip=" + req.getRemoteAddr());
          fireLoginEvent( -1, C_iLoginAction_LogOut, 0);

        }
      }
      catch (Exception ex) {
        // Exceptions from logging or from listeners are reported here, so the record is still
        // deleted and the count still decremented.
        TOutMsg.outErr(ex);
      }
      sessionList.delete(fIndex);
      onlineUserCount--;
      onlineDirty = true;
      // Removing by name then drops the user's records under other session ids, fires KickOut for
      // each of them and prunes expired records.
      logoutUser(fuserName);

    }
  }

  /**
   *
   * 踢人下线
   * @param aUserName String
   * @return boolean
   */
  public synchronized boolean logoutUser( String aUserName ) {
    // The index advances only when nothing was deleted, because delete shifts later records down.
    // Expired records fire TimeOut, and records matching the name fire KickOut. The result is true
    // only if at least one record matched, and in that case the rebuild recomputes onlineUserCount
    // from the list.
    boolean Result = false;
    int i = 0;
    UserSessionIDClass pInfo = null;
    while ( i < sessionList.size() ) {
      pInfo = (UserSessionIDClass) sessionList.get( i );
      if ( isSessionTimedOut( pInfo ) ) {
        writeLoginTrack( pInfo.userInfo.getUserName(),
                         "Session超时删除, sessionid=" + pInfo.Seesionid );
        fireLoginEvent( pInfo.userInfo.getUserId(), C_iLoginAction_TimeOut, pInfo.userInfo.getLoginType() );
        onSessionRemoved( pInfo, 5 );
        sessionList.delete( i );
      }
      else if ( pInfo.userInfo.getUserName().equals( aUserName ) ) {
        pInfo.userInfo.setLastCallTime( 0 );
        writeLoginTrack( pInfo.userInfo.getUserName(),
                         "系统管理员踢人下线, sessionid=" + pInfo.Seesionid );
        fireLoginEvent( pInfo.userInfo.getUserId(), C_iLoginAction_KickOut, pInfo.userInfo.getLoginType() );
        sessionList.delete( i );

        onlineDirty = true;
        Result = true;
      }
      else
        i++;
    }
    if ( Result ) refreshOnlineUsers();
    return Result;

  }

  /**
   * 获取在线用户列表
   * @return Vector
   */
  public synchronized Vector getOnlineUsers() {
    // The cached Vector itself is returned, and a rebuild replaces it with a new one, so a
    // caller's reference is not changed by later rebuilds.
    if ( isOnlineCacheStale() )
      refreshOnlineUsers();
    return onlineUsers;
  }

  public synchronized int getOnlineUserCount() {
    // Unlike isOnlineCacheStale, this ignores onlineDirty. Between timed rebuilds the count
    // therefore reflects only the increments and decrements made by login and logout.
    if ( isOnlineCountStale() )
      refreshOnlineUsers();
    return onlineUserCount;
  }

  /**
   * 刷新该Session所属用户的最后调用时间
   * @param session HttpSession
   */
  public synchronized void resetLastCallTime( HttpSession session ) {
    // The session's record is used only to get the user name. Every live record for that user is
    // then refreshed, so activity in one session keeps that user's other sessions from expiring.
    if ( session == null )return;
    int fIndex = -1;
    if ( session.getId() == null )
      return;
    fIndex = sessionList.Locate( session.getId(), sessionIdFinder );
    if ( fIndex < 0 ) return;
    UserSessionIDClass pInfo = (UserSessionIDClass) sessionList.get( fIndex );
    touchUserSession( pInfo.userInfo.getUserName() );
  }

  /**
   * 更新该用户所有未失效Session的最后调用时间
   * @param userName String
   */
  private void touchUserSession( String userName ) {
    UserSessionIDClass pInfo = null;
    int i = 0;
    while ( i < sessionList.size() ) {
      // An index past the end ends the scan quietly.
      try {
        pInfo = (UserSessionIDClass) sessionList.get( i );
      }
      catch ( ArrayIndexOutOfBoundsException ex ) {
        return;
      }
      if ( pInfo.userInfo.getUserName().equals( userName ) ) {
        if ( !isSessionTimedOut( pInfo ) ) {
          pInfo.userInfo.setLastCallTime( System.currentTimeMillis() );
        }
      }
      i++;

    }
  }

  private void onSessionRemoved( UserSessionIDClass sessioninfo, int area ) {
  }

  private boolean sameSession( HttpServletRequest req, HttpSession session ) {
    return req.getRequestedSessionId().equals( session.getId() );
  }

  /**
   * 判断当前的用户List是否需要更新
   * @return boolean
   */
  private boolean isOnlineCacheStale() {
    // When the cache is not dirty, the refresh interval grows by 10 ms per online user. Example:
    // with 50 users the cache goes stale 15000 + 500 = 15500 ms after the last rebuild.
    if ( onlineDirty ) {
      return true;
    }
    else {
      int fadd = onlineUserCount * 10;
      return fadd + onlineRefreshTime + ONLINE_REFRESH_MS <= System.currentTimeMillis();
    }
  }

  /**
   * 判断Session是否失效
   * @param aSessionInfo UserSessionIDClass
   * @return boolean
   */
  private boolean isSessionTimedOut( UserSessionIDClass aSessionInfo ) {
    // A session expires when lastCallTime + 900000 <= now. Setting lastCallTime to 0 therefore
    // marks a record as expired for any current clock. Example: a last call at t expires for
    // checks from t+900000 onward.
    boolean result = aSessionInfo.userInfo.getLastCallTime() + SESSION_TIMEOUT_MS <=
        System.currentTimeMillis();
    if ( result )
      logCheckError( aSessionInfo.Seesionid + " lastCallTime=" +
                     aSessionInfo.userInfo.getLastCallTime(),
                     "CurrentTime=" + System.currentTimeMillis(), 99 );
    return result;
  }

  private boolean isOnlineCountStale() {
    int fadd = onlineUserCount * 10;
    return fadd + onlineRefreshTime + ONLINE_REFRESH_MS <= System.currentTimeMillis();
  }

  /**
   * 找具体某个人的session
   * @param userName String
   * @return UserSessionIDClass
   */
  private UserSessionIDClass findUserSession( String userName ) {
    // Expired records met before the match are deleted and fire TimeOut. The scan stops at the
    // first live record with the name, so records after it are not pruned.
    int i = 0;

    UserSessionIDClass pInfo = null;
    while ( i < sessionList.size() ) {
      pInfo = (UserSessionIDClass) sessionList.get( i );
      if ( isSessionTimedOut( pInfo ) ) {
        writeLoginTrack( pInfo.userInfo.getUserName(),
                         "Session超时删除, sessionid=" + pInfo.Seesionid );
        fireLoginEvent( pInfo.userInfo.getUserId(), C_iLoginAction_TimeOut, pInfo.userInfo.getLoginType() );
        onSessionRemoved( pInfo, 3 );
        sessionList.delete( i );
      }
      else if ( pInfo.userInfo.getUserName().equals( userName ) )
        return pInfo;
      else
        i++;
    }
    return null;
  }

  private void refreshOnlineUsers() {
    // onlineUserCount becomes the number of distinct user names, not the number of sessions.
    onlineUsers = buildOnlineUsers();
    onlineRefreshTime = System.currentTimeMillis();
    onlineUserCount = onlineUsers.size();
    onlineDirty = false;
  }

  /**
   * The wrapper reads the live record, so later changes to its user name or login type show
   * through. toString gives the login type string, "@", and the user name.
   */
  private class prvOutOnlineUserInfo
      implements ICheckUserSessionBase.IOnlineUserInfo {
    private UserSessionIDClass userSession;
    public prvOutOnlineUserInfo( UserSessionIDClass aInfo ) {
      userSession = aInfo;

    }

    public String getUserName() {
      return userSession.userInfo.getUserName();
    }

    public String getLoginType() {
      return loginType.getLoginTypeStr( userSession.userInfo.getLoginType() );
    }

    public String toString() {
      return getLoginType() + "@" + getUserName();
    }

  }

  /**
   * 创建用户List
   * @return Vector
   */
  private Vector buildOnlineUsers() {
    // Expired records are pruned along the way, and only the first live record per user name is
    // kept. Example: sessions A(alice), B(bob) and C(alice) give [alice via A, bob via B].
    Vector Result = new Vector( sessionList.size() );
    Vector fnames = new Vector( sessionList.size() );
    int i = 0;
    UserSessionIDClass pInfo = null;
    while ( i < sessionList.size() ) {
      try {
        pInfo = (UserSessionIDClass) sessionList.get( i );
      }
      catch ( java.lang.ArrayIndexOutOfBoundsException ex ) {
        return Result;
      }

      if ( isSessionTimedOut( pInfo ) ) {
        writeLoginTrack( pInfo.userInfo.getUserName(),
                         "Session超时删除, sessionid=" + pInfo.Seesionid );
        fireLoginEvent(pInfo.userInfo.getUserId(), C_iLoginAction_TimeOut, pInfo.userInfo.getLoginType() );
        onSessionRemoved( pInfo, 4 );
        sessionList.delete( i );
        continue;
      }

      if ( fnames.indexOf( pInfo.userInfo.getUserName() ) < 0 ) {
        fnames.add( pInfo.userInfo.getUserName() );
        Result.add( new prvOutOnlineUserInfo( pInfo ) );
      }
      i++;
    }
    return Result;
  }

  public synchronized boolean isOnline( int userId ) {

    // Users are matched by numeric user id across every session record rather than by name, and
    // the scan stops at the first hit.
    if ( isOnlineCacheStale() ) {
      refreshOnlineUsers();
    }
    int len = sessionList.size();
    for ( int i = 0; i < len; i++ ) {
      if ( ( (UserSessionIDClass)sessionList.get( i ) ).userInfo.getUserId() == userId  ) {
        return true;
      }
    }
    return false;
  }

  public synchronized java.util.Vector getSessionList() {
    // Unlike buildOnlineUsers, this returns one entry per live session, so a user logged in twice
    // appears twice. Expired records are pruned during the scan.
    Vector Result = new Vector( sessionList.size() );
    int i = 0;
    UserSessionIDClass pInfo = null;
    while ( i < sessionList.size() ) {
      try {
        pInfo = (UserSessionIDClass) sessionList.get( i );
      }
      catch ( java.lang.ArrayIndexOutOfBoundsException ex ) {
        return Result;
      }

      if ( isSessionTimedOut( pInfo ) ) {
        writeLoginTrack( pInfo.userInfo.getUserName(),
                         "Session超时删除, sessionid=" + pInfo.Seesionid );
        fireLoginEvent(pInfo.userInfo.getUserId(), C_iLoginAction_TimeOut, pInfo.userInfo.getLoginType() );
        onSessionRemoved( pInfo, 4 );
        sessionList.delete( i );
        continue;
      }
      Result.add( new prvOnlineSessionInfo( pInfo.Seesionid, pInfo.userInfo.getUserName() ) );
      i++;
    }
    return Result;

  }

  /**
   * This holds the id and name as they were when getSessionList ran, so it does not follow later
   * changes to the record.
   */
  private class prvOnlineSessionInfo
      implements ICheckUserSessionBase.IOnlineSessionInfo {
    private String sessionId;
    private String loginName;
    public prvOnlineSessionInfo( String aID, String aName ) {
      sessionId = aID;
      loginName = aName;
    }

    public String getSessionID() {
      return sessionId;
    }

    public String getLoginName() {
      return loginName;
    }

  }

  /**
   * Listeners are kept in registration order, and fireLoginEvent calls them in that order.
   * regLoginEvent skips a listener already present according to equals.
   */
  private ArrayList<ICheckUserSessionBase.ILoginEvent> loginEvents = new ArrayList<ICheckUserSessionBase.ILoginEvent>();
  public void regLoginEvent( ICheckUserSessionBase.ILoginEvent aEvent ) {
    if ( loginEvents == null ) return;
    if ( loginEvents.indexOf( aEvent ) >= 0 ) return;
    loginEvents.add( aEvent );

  }
}

/*
 * Handles the OA login entry point and the license queries behind it: initialisation loads message
 * texts from classpath resources, builds the license core and reads whether session tracking is
 * on. Each login request from do_procb or prock passes the same gates in order: init succeeded,
 * online user count within the license (skipped for system), the periodic key check, then
 * credential checking through TOASeesionUtils.checkit with outDateChecker judging expiry. do_procb
 * writes script messages or a redirect to the response, while prock returns numeric result codes.
 * The remaining public proc methods pass license values straight through from licenseCore.
 */
package www.seeyon.com.crimsist;

import com.seeyon.oainterface.ExternalUse;
import com.seeyon.oainterface.local.utils.de_Utils;
import com.seeyon.oainterface.mobile.common.entity.SeeyonMobileVersion;
import com.seeyon.oainterface.sso.IAuthenticateSSOLoginEvent;
import com.seeyon.oainterface.sso.SSOEventManager;
import com.seeyon.oainterface.sso.SSOInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import net.btdz.oa.common.oalogmanager;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;
import net.btdz.oa.tools.OAAppInfo;

import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.out.ICheckLoginEventBase;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;
import www.seeyon.com.crimsist.out.TCheckLoginEventParamBase;
import www.seeyon.com.crimsist.portal.TPortalManager;
import www.seeyon.com.crimsist.utils.ChangeUserName;
import www.seeyon.com.crimsist.utils.MobileKey;
import www.seeyon.com.crimsist.utils.TCheckUserSession;
import www.seeyon.com.crimsist.utils.TOASeesionUtils;
import www.seeyon.com.crimsist.utils.TStringUtils;

/**
 * 与OA交互类，JSP访问直接涉及到此类
 */

public class crimsistNC
    implements Icrimsist {
  public crimsistNC() {
  }

  /**
   * Created in initLicense; every license query and check below dereferences it, so those methods
   * need a prior successful proc1 call.
   */
  private crimsistO licenseCore;
  /**
   * Set only by initLicense; checkInit reads it to refuse every login when initialisation failed.
   */
  private boolean initOk;
  private String systemRightMsg;
  private String dogOnMsg;
  private String maxUserMsg;
  private String loginMsg;
  private String usernamePasswordMsg;
  private String wwwAuthenticateErrMsg;
  private String loginErrSystemMsg;
  private String loginTimeoutMsg;
  private String blackUserMsg;

  /**
   * Takes both paths from the oainitManager singleton, so that singleton must already hold its OA
   * info when this runs.
   */
  public boolean proc1() {
      return initLicense(oainitManager.getInstance().getOaInfo().getJSPRootPath(), oainitManager.getInstance().getOaInfo().getInstallPath());

  }

  /**
   * Order matters: messages load first so checkInit can report a failure, then the core is built,
   * session tracking is configured, and only then is the core initialised and validated; any
   * exception leaves initOk false.
   */
  private boolean initLicense(String aInitPath, String aInstalPath) {
    try {
      loadMessages();
      String sf = File.separator;
      String ftemp = aInitPath;
      // The assignment compiles only because de_Utils is a crimsistO, and the object is kept for
      // all later license calls.
      licenseCore = new de_Utils(aInitPath, aInstalPath);
      initTrackSession();
      // Passes only the length of the JSP root path string, not the path itself.
      licenseCore.proc1(ftemp.length());
      // The result of proceJ decides initOk and therefore whether any login is accepted.
      initOk = licenseCore.proceJ();
      return initOk;
    }
    catch (Exception ex) {
      return false;
    }
  }

  public String proc2() {
    return licenseCore.proc6();
  }

  public String proc6() {
    return licenseCore.proc9();
  }

  /**
   * 允许用户数
   * @return String
   */
  public String proca() {
    // Parsing and re-concatenating yields a plain decimal string; a non-numeric proc8 value throws
    // NumberFormatException to the caller.
    return "" + Integer.parseInt(licenseCore.proc8());
  }

  /**
   * Encodes the text as GBK bytes and re-reads each byte as one ISO8859_1 char, so a two-byte GBK
   * character becomes two chars; UnicodetoChinese reverses this. Returns "" if the encoding step
   * fails.
   */
  public String ChineseToUnicode(String aStr) {
    if (aStr == null) {
      return null;
    }
    try {
      return new String(aStr.getBytes("GBK"), "ISO8859_1");
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return "";
    }
  }

  /**
   * Reads the whole classpath resource www/seeyon/com/crimsist/resources/<name>.properties into
   * memory; returns null when it is missing or a read fails, and always closes the stream.
   */
  private byte[] readResource(String aResourceName) {
    InputStream fin = null;
    try {
      fin = this.getClass().getClassLoader().getResourceAsStream(
          "www/seeyon/com/crimsist/resources/" + aResourceName + ".properties");
      if (fin == null) {
        return null;
      }
      byte[] ftemp = new byte[8192];
      ByteArrayOutputStream fbyteout = new ByteArrayOutputStream(8192);
      int flen = 0;
      // read returns -1 at end of stream, which ends the loop; a zero-length read just loops again
      // without writing.
      while (flen >= 0) {
        flen = fin.read(ftemp);
        if (flen > 0) {
          fbyteout.write(ftemp, 0, flen);
        }
      }
      return fbyteout.toByteArray();
    }
    catch (Exception ex) {
      TOutMsg.outErr(ex);
      return null;
    }
    finally {
      try {
        if (fin != null) {
          fin.close();
        }
      }
      catch (Exception ex1) {
      }
    }
  }

  /**
   * 读取对应资源文件的内容
   * @param aResourceName String 资源文件名
   * @return String
   */
  private String readResourceText(String aResourceName) {
    // A missing resource becomes "", so the message fields are never null after loadMessages.
    byte[] result = readResource(aResourceName);
    if (result == null) {
      return "";
    }
    // Bytes are decoded with the platform default charset before the GBK-to-ISO8859_1 step.
    return ChineseToUnicode(new String(result));
  }

  /**
   * 读入所有显示到客户端的语句
   */
  private void loadMessages() {
    // Fills every client-facing message field; these texts are later written raw to the response,
    // some with placeholders such as <%=ErrMsg%> or <%=MaxUser%> replaced first.
    systemRightMsg = readResourceText("checkSystemRight");
    dogOnMsg = readResourceText("checkdogOn");
    maxUserMsg = readResourceText("checkOutMaxUser");
    loginMsg = readResourceText("checkLogin");
    usernamePasswordMsg = readResourceText("checkUsernamepassword");
    wwwAuthenticateErrMsg = readResourceText("checkWWWAuthenticateErr");
    loginErrSystemMsg = readResourceText("loginerr_system");
    loginTimeoutMsg = readResourceText("loginerrtimeout");
    blackUserMsg = readResourceText("blackUsertNotLogin");
  }

  /**
   * Inverse of ChineseToUnicode: the ISO8859_1 bytes of the string are re-read as GBK.
   */
  public String UnicodetoChinese(String aStr) {
    if (aStr == null) {
      return null;
    }
    try {
      return new String(aStr.getBytes("ISO8859_1"), "GBK");
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return "";
    }
  }

  /**
   * SimpleDateFormat instances are not thread-safe, and this one is shared by every call to
   * checkDate on this object.
   */
  private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

  /**
   * Today is formatted as a yyyyMMdd number, e.g. 10040415, and compared numerically with the
   * computed limit date.
   */
  private boolean checkDate(long aLimit, long aDate) {
    String fint = dayFormat.format(new Date());
    return isWithinLimit(aLimit, aDate, Long.parseLong(fint));
  }

  /**
   * aLimit packs years and months as YYMM, with -1 meaning no limit. Example: aLimit 205 and
   * aInitDate 10011015 give fYear 2, fMonth 5; month 10+5=15 carries one year and sets fMonth to
   * 15%12+1=4; adding year 1001 gives 1004, and the day 15 is kept, so the limit is 10040415.
   */
  private boolean isWithinLimit(long aLimit, long aInitDate, long aCheckDate) {
    if (aLimit == -1) {
      return true;
    }
    long fYear = aLimit / 100;
    long fMonth = aLimit % 100;

    // Extracts the month digits from a yyyyMMdd number: 10011015/100=100110, %100=10.
    long ftmp = (aInitDate / 100) % 100;
    ftmp = ftmp + fMonth;
    fYear = fYear + (ftmp / 12);
    fMonth = (ftmp % 12) + 1;

    ftmp = aInitDate / 10000;
    fYear = fYear + ftmp;
    ftmp = aInitDate % 100;
    // Rebuilds a yyyyMMdd-shaped number so the final comparison is a plain long comparison.
    ftmp = fYear * 10000 + fMonth * 100 + ftmp;
    TOutMsg.outDebug("aLimit=" + aLimit);
    TOutMsg.outDebug("aInitDate=" + aInitDate);
    TOutMsg.outDebug("aCheckDate=" + aCheckDate);
    TOutMsg.outDebug("doCheckDate=" + ftmp);
    // The check date may equal the limit date and still pass.
    return aCheckDate <= ftmp;
  }

  private class TPrvCheckOutDate
      implements TOASeesionUtils.ICheckOutDate {
    /**
     * Returns 1 when proceF is set, 0 for a development edition, 0 while today is within the
     * license period from proceH plus proceG, and 2 otherwise; the arguments are not used.
     */
    public int isOutDate(int c, int lic) {

        if (licenseCore.proceF()) {
            return 1;
        }

      if (licenseCore.procE()) { //开发版
        return 0;
      }
      if (checkDate(licenseCore.proceG(), licenseCore.proceH())) {
        return 0;
      }
      return 2;
    }
  }

  private SimpleDateFormat timeFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");

  private void logSso(SSOInfo aInfo, String aMsg, boolean isErr) {
    if (ssoDebug) {
      System.out.println(timeFormat.format(new Date()) +
                         " 单点登录调试信息 \t类型：" + (isErr ? "错误" : "信息"));
      if (aInfo == null) {
        System.out.println("                    SSOInfo==null");
      }
      else if (aInfo.getSSOLoginEvent() == null) {
        System.out.println("                    SSOInfo.getSSOLoginEvent()==null");
      }
      else {
        System.out.println("                    单点登录事件：" +
                           aInfo.getSSOLoginEvent().getEventName());
        System.out.println("                    登录名：" + aInfo.getLoginname());
      }
      System.out.println(aMsg + "\r\n");
    }
  }

  /**
   * Shared by both checkit call paths, doLogin and checkLoginCode, so web and API logins use the
   * same expiry rule.
   */
  private TPrvCheckOutDate outDateChecker = new TPrvCheckOutDate();
  private static final int SSO_NONE = 0;
  private static final int SSO_LOGGED = 1;
  private static final int SSO_WWW_AUTHENTICATE = 2;

  /**
   * Read once at class load from the com.seeyon.oainterface.ssologindebug system property; any
   * value other than "true" (case-insensitive) leaves SSO logging off.
   */
  private static boolean ssoDebug = Boolean.parseBoolean(System.getProperty(
      "com.seeyon.oainterface.ssologindebug"));

  /**
   * Classifies an SSO result: SSO_NONE when there is no usable event or person,
   * SSO_WWW_AUTHENTICATE when an authenticating event has no login name yet and asks for a
   * challenge, SSO_LOGGED when the login name maps to a person with a positive id.
   */
  private int checkSsoInfo(HttpServletRequest request,
                           HttpServletResponse response, SSOInfo aInfo) {
    if (aInfo == null) {
      return SSO_NONE;
    }

    if (aInfo.getSSOLoginEvent() == null) {
      logSso(aInfo, "挂接的单点登录事件!", true);
      return SSO_NONE;
    }
    // An authenticating event without a login name needs a WWW-Authenticate round trip before it
    // can supply one.
    if ( (aInfo.getSSOLoginEvent() instanceof IAuthenticateSSOLoginEvent) &&
        (aInfo.getLoginname() == null)) {
      IAuthenticateSSOLoginEvent fevent = (IAuthenticateSSOLoginEvent)
          aInfo.getSSOLoginEvent();
      logSso(aInfo, "需要客户端进行WWW Authenticate的事件", false);
      if (fevent.isDoWWWAuthenticate(request)) {
        return SSO_WWW_AUTHENTICATE;
      }
      return SSO_NONE;
    }

    String fLoginName = aInfo.getLoginname();
    if (fLoginName == null) {
      logSso(aInfo, "登录名不能为null", true);
      return SSO_NONE;
    }

    // Requiring a positive id makes unmatched or placeholder person records fall back to the
    // normal login failure message.
    Person fper = PersonFinder.findByUserName(fLoginName);
    if (fper == null || fper.id <= 0) {

      logSso(aInfo, "事件返回的人员不匹配，无法单点登录!", true);
      return SSO_NONE;
    }

    return SSO_LOGGED;
  }

  /**
   * Marks the session as logged in for the person, registers the login with the user-session
   * tracker, then writes both login logs and stores the log record id in the session.
   */
  private void loginBySso(HttpServletRequest request,
                          HttpServletResponse response, Person p, String loginEventName) {
      HttpSession session = request.getSession(true);
      // The new ID keeps the session attributes but means an ID issued before login no longer
      // refers to the logged-in session.
      request.changeSessionId(); //登录成功, 更换登录前的Session编号
      try {
          // JspException from LoginUser is rethrown unchecked, which do_procb's catch turns into
          // the system error message.
          session.setAttribute("btoa_userId", new Integer(p.id));
          crimsistN.getInstance().proci().LoginUser(request, session, p.getUserName(), 0);
      }
      catch (JspException ex) {
          throw new RuntimeException(ex);
      }

      // Starts as the error record id and is replaced by the id returned from addOALoginLog.
      int iLogRecord     =  oalogmanager.LOG_ERROR_RECORDID;

      //记录用户的登录日志
      oalogmanager.getManager().addLoginLog(p.id,TStringUtils.getInstance().
                                            ChinesetoUnicode(p.getTrueName()+"\t   通过“"+loginEventName+"”单点登入到系统\t"+
                                                             "  客户端IP " + request.getRemoteAddr()));

      //记录用户的登录日志
      iLogRecord     =  oalogmanager.getManager().addOALoginLog(p.id,request.getRemoteAddr());

      // Stored so later code can find this login's log record through the session.
      session.setAttribute("btoa_logRecordId", new Integer(iLogRecord));
      TOutMsg.outSystem(p.getTrueName() + "\t   通过“"+loginEventName+"”单点登入到系统\t\t" + TStringUtils.getInstance().DateTimeToStr(new Date()) +
      "\t" +" 客户端IP " + request.getRemoteAddr());
  }

  /**
   * Returns true and fills freturn on success; on any failure it has already written a message or
   * an authentication challenge to the response and returns false.
   */
  private boolean doLogin(HttpServletRequest request,
                          HttpServletResponse response, PrintWriter aWriter,
                          TPrvcheckloginreturn freturn, boolean skipExt) {
    String userName;
    String password;

    //1.获取参数---------------------------------------------------------------
    userName = request.getParameter("userName");
    boolean userNameisNull = false;
    // A missing userName or password parameter marks the request as anonymous, which later selects
    // the WWW-Authenticate error text instead of the bad-password text.
    if (userName == null) {
      userName = "";
      userNameisNull = true;
    }
    password = request.getParameter("password");
    if (password == null) {
      password = "";
      userNameisNull = true;
    }
    // The password arrives Base64 (MIME) encoded; if decoding fails the raw parameter value is
    // kept.
    try {
        password = new String(
                java.util.Base64.getMimeDecoder().
                decode(password));
    } catch (Exception e) {}

    ICheckLoginEventBase[] fevents = TCheckLoginEventManagerbase.
        getManager().getEventList();
    TCheckLoginEventParamBase fparam = new TCheckLoginEventParamBase();
    fparam.userName = userName;
    fparam.userPass = password;
    fparam.userIP = request.getRemoteAddr();
    fparam.request = request;

    // SSO runs before the extensions so that an SSO result carrying a login name skips them
    // entirely.
    SSOInfo fssoinfo = doSsoLogin(request);
    if (fssoinfo != null && fssoinfo.getLoginname() != null) {
      skipExt = true;
    }

    //2.登录扩展--------------------------------------------------
    if (fevents != null && !skipExt) {
      // Every registered extension must accept the login; the first refusal writes its errMsg into
      // the loginMsg template and stops.
      for (int i = 0; i < fevents.length; i++) {
        if (!fevents[i].checkLoginEvent(fparam)) {
          String ftempErrMsg = TStringUtils.getInstance().Java2JavaScriptStr(fparam.errMsg);
          ftempErrMsg = TStringUtils.getInstance().ReplaceStr(loginMsg, "<%=ErrMsg%>", ChineseToUnicode(ftempErrMsg));
          aWriter.write(ftempErrMsg);
          return false;
        }
      }
      // Extensions may rewrite the user name and password, and the rewritten values are what
      // checkit sees.
      userName = fparam.userName;
      password = fparam.userPass;
    }

    //3.登录处理---------------------------------------------------
    try {
      // Login type 0 and a null client address mark this as an ordinary web login.
      ChangeUserName fflage = TOASeesionUtils.
          checkit(request, userName, password, outDateChecker, 0, null);
      //flage 1: 用户名密码不正确
      //   2: 用户授权过期
      //  10: 该用户登录成功
      //  11: system用户登录成功

      switch (fflage.flage) {
        // A failed password check still allows login through SSO; an SSO login name of exactly
        // system is never accepted this way.
        case 1:
          int flage;
          if (fssoinfo != null) {
            if (fssoinfo.getLoginname() != null && (fssoinfo.getLoginname() ==
                null || fssoinfo.getLoginname().equals("system"))) {
              flage = SSO_NONE;
            }
            else {
              flage = checkSsoInfo(request, response, fssoinfo);
            }
          }
          else {
            flage = SSO_NONE;
          }
          // Every inner case returns, so control never falls through into case 2.
          switch (flage) {
            case SSO_NONE:
            default:
              if (userNameisNull) {
                aWriter.write(wwwAuthenticateErrMsg);
                return false;
              }
              aWriter.write(usernamePasswordMsg);
              return false;

            // Looked up again here; checkSsoInfo already confirmed the person exists.
            case SSO_LOGGED:
              Person per = PersonFinder.findByUserName(fssoinfo.getLoginname());
              loginBySso(request, response, per,
                         fssoinfo.getSSOLoginEvent().getEventName());
              freturn.userid = per.id;
              freturn.username = per.userName;
              return true;

            // Sends the challenge response and reports failure, so the client can retry with
            // credentials.
            case SSO_WWW_AUTHENTICATE:
              ( (IAuthenticateSSOLoginEvent) fssoinfo.getSSOLoginEvent()).
                  doWWWAuthenticate(response);
              return false;
          }

        case 2:
          aWriter.write(loginTimeoutMsg);
          return false;

        // When checkit reports a changed user name, its name and id replace the submitted ones.
        case 10:
          if (!fflage.changeUserName) {
            freturn.username = userName;
            freturn.userid = PersonFinder.findIdByUserName(userName);
          }
          else {
            freturn.username = fflage.userName;
            freturn.userid = fflage.userid;
          }
          return true;

        // The system administrator is returned with id -1, which the portal redirect later
        // receives.
        case 11:
          freturn.username = "system";
          freturn.userid = -1;
          return true;

        default:
          aWriter.write(loginErrSystemMsg);
          break;
      }
      return false;
    }
    catch (Exception ex) {
      aWriter.write(loginErrSystemMsg);
      return false;
    }
  }

  /**
   * Writes the system-right message converted back with UnicodetoChinese, unlike the other
   * messages which are written as stored.
   */
  private boolean checkInit(PrintWriter aWriter) {
    if (initOk) {
      return true;
    }
    aWriter.println(UnicodetoChinese(systemRightMsg));
    return false;
  }

  private int getOnlineUserCount() {
    return proci().getOnlineUserCount();
  }

  /**
   * proc3 signals an exceeded user count by throwing; the message then shows the licensed maximum
   * and the current online count.
   */
  private boolean checkUserCount(PrintWriter aWriter) {
    String[] ftemp = new String[2];
    String[] ftempValue = new String[2];
    try {
      licenseCore.proc3(getOnlineUserCount());
      return true;
    }
    catch (Exception ex) {
      ftemp[0] = "<%=MaxUser%>";
      ftemp[1] = "<%=CurrentUser%>";
      ftempValue[0] = "" + Integer.parseInt(licenseCore.proc8());
      ftempValue[1] = "" + getOnlineUserCount();
      aWriter.write(TStringUtils.getInstance().ReplaceStr(maxUserMsg, ftemp, ftempValue));
      return false;
    }
  }

  /**
   * Counts failed key checks for the life of this object; nothing resets it.
   */
  private int dogErrorCount = 0;
  private Random random;
  private long nextCheckTime = 0;
  private int checkCounter = 0;

  /**
   * Only a sampled subset of calls reaches the real key check: one call in ten, then a timing
   * condition, then a coin flip; once dogErrorCount exceeds 3 every sampled call fails with
   * dogOnMsg.
   */
  private boolean checkDog(PrintWriter aWriter) {

    // Lazily initialised on the first call, which also sets the first ten-minute window and seeds
    // the generator from it.
    if (random==null) {
        nextCheckTime = System.currentTimeMillis()+10*60*1000;
        random    = new Random(nextCheckTime);
    }

    // Calls 1 to 9 of each cycle of ten return true at once; the tenth resets the counter and
    // continues.
    checkCounter++;
    if (checkCounter<10) {
    return true;
  }
  checkCounter = 0;

  long              nowtime    = System.currentTimeMillis();
  if (nowtime    > nextCheckTime)            {
    return true;
  }
  // Opens a new ten-minute window from now.
  nextCheckTime = nowtime + 10*60*1000;

  // nextInt(10) returns 0 to 9, so values 0 to 4 skip the check, about half of the sampled calls.
  int iRndnum                  = random.nextInt(10);
  if (iRndnum < 5)            {
	 return true;
  }

    if (dogErrorCount > 3) {
      aWriter.write(dogOnMsg);
      return false;
    }
    try {
      licenseCore.proc2(11);
    }
    catch (Exception ex) {
      // Any exception from proc2 counts as one failure; the fourth failure crosses the > 3
      // threshold.
      dogErrorCount++;
    }
    if (dogErrorCount > 3) {
      aWriter.write(dogOnMsg);
      return false;
    }
    return true;
  }

  /**
   * Output holder filled by doLogin with the logged-in user name and id.
   */
  private class TPrvcheckloginreturn {
    int userid;
    String username;
  };

  /**
   * Normal login entry: login extensions are run unless SSO supplied a name.
   */
  public void procb(HttpServletRequest request, HttpServletResponse response) {
    do_procb(request, response, false);
  }

  /**
   * Same flow as procb but with extensions always skipped.
   */
  public void procj(HttpServletRequest request, HttpServletResponse response) {
    do_procb(request, response, true);
  }

  /**
   * Asks the SSO event manager from ExternalUse for a login result; may return null.
   */
  private SSOInfo doSsoLogin(HttpServletRequest request) {
    SSOEventManager fSSOManager = ExternalUse.getOtherProvider().
        getSSOEventManager();
    return fSSOManager.doSSOLogin(request);
  }

  /**
   * Parses CRLF-separated key=value lines; text using bare LF line breaks stays one line, and a
   * null message adds nothing.
   */
  private void fillProperties(Properties aps, String aMsg) {
    if (aMsg == null) {
      return;
    }
    String[] ftemparray = aMsg.split("\r\n");
    for (int i = 0; i < ftemparray.length; i++) {
      putProperty(aps, ftemparray[i]);
    }
  }

  /**
   * Splits at the first '=', so "a=b=c" stores key "a" with value "b=c"; lines without '=' are
   * ignored.
   */
  private void putProperty(Properties aps, String aMsg) {
    int pos = aMsg.indexOf("=");
    if (pos >= 0) {
      aps.setProperty(aMsg.substring(0, pos),
                      aMsg.substring(pos + 1, aMsg.length()));
    }
  }

  /**
   * Runs the gates in order and stops at the first that writes a message: A6Wizard system
   * rejection, init, user count, key check, credentials. On success it stores the optional
   * first-page data in the session and answers with either a plain text reply or a redirect to the
   * user's portal.
   */
  public void do_procb(HttpServletRequest request, HttpServletResponse response,
                       boolean skipExt) {
    PrintWriter aWriter = null;
    try {
      aWriter = response.getWriter();
    }
    catch (Exception ex) {
      TOutMsg.outErr(ex);
      return;
    }

    String restfirstPage = request.getParameter("RestfirstPage");
    String restfirstPageData = request.getParameter("restfirstPageData");

    try {
        String logintype = request.getParameter("logintype");
        if (logintype==null) {
          logintype="";
        }
        String userName = request.getParameter("userName");
        if (userName == null) {
            userName = "";
        }

        // userName was already replaced by "" when null, so the null tests here and below always
        // pass.
        if (logintype.equalsIgnoreCase("A6Wizard") && userName!=null && userName.equals("system")) {
         aWriter.write(ChineseToUnicode("alert('系统管理员不能使用A6精灵登录!');"));
          return;
        }

        if (!checkInit(aWriter)) {
            return;
        }
        // The system user is exempt from the licensed user count limit.
        if (userName==null || !userName.equals("system")) {
                    if (!checkUserCount(aWriter)) {
            return;
        }
        }

        if (!checkDog(aWriter)) {
            return;
        }

        TPrvcheckloginreturn freturn = new TPrvcheckloginreturn();
        if (!doLogin(request, response, aWriter, freturn, skipExt)) {
            return;
        }

        // First-page data is saved only for non-system users, and only after a successful login.
        if ( (restfirstPage != null) && (userName!=null && !userName.equals("system"))) {
          HttpSession fsession = request.getSession(true);
          fsession.setAttribute("RestfirstPage", restfirstPage);

          // The data is Base64 text holding CRLF-separated key=value lines; a decoding failure is
          // logged and the login still proceeds.
          if ( (restfirstPageData != null) && (!restfirstPageData.equals(""))) {
            try {
              java.util.Base64.Decoder de = java.util.Base64.getMimeDecoder();
              String ftemp = new String(de.decode(restfirstPageData));
              Properties fps = new Properties();
              fillProperties(fps, ftemp);
              fsession.setAttribute("restfirstPageData", fps);
            }
            catch (Exception ex) {
              System.out.println("restfirstPageData 信息无法解析!");
            }
          }
        }

        // A6Wizard clients get a plain text confirmation instead of a redirect.
        if (logintype.equalsIgnoreCase("A6Wizard")) {
            aWriter.write("login to A6 ok !");
        } else {
            response.sendRedirect(TPortalManager.getInstance().getPortalURL(freturn.userid));
      }
    }
    catch (Exception ex) {
        aWriter.write(loginErrSystemMsg);
        return;
    }
  }

  /**
   * True when proc2(581) completes; a crimsistException maps to false, while other exceptions
   * propagate.
   */
  public boolean procc() {
    try {
      licenseCore.proc2(581);
      return true;
    }
    catch (crimsistException ex) {
      return false;
    }
  }

  public String proce() {
    return licenseCore.procA();
  }

  public String proce6() {
    return licenseCore.procD();
  }

  public String procf() {
    return licenseCore.procC();
  }

  public String procg() {
    return licenseCore.procB();
  }

  public String proch() {
    return licenseCore.proc5();
  }

  public String proce7() {
    return licenseCore.proceK();
  }

  /**
   * Created with the object and returned by proci; initTrackSession casts it to TCheckUserSession,
   * so it must stay that type.
   */
  private ICheckUserSessionBase userSession = new TCheckUserSession();

  public ICheckUserSessionBase proci() {
    return userSession;
  }

  /**
   * Initialises against fixed install paths and prints each license query; stops silently if
   * initialisation fails.
   */
  public static void main(String[] agv) {
    crimsistNC nc = new crimsistNC();
    if (!nc.initLicense("C:/Program Files/ExampleVendor/OA/tomcat/webapps/yyoa/",
                        "C:/Program Files/ExampleVendor/OA/")) {
      return;
    }

    System.out.println("proc2()=" + nc.proc2());
    System.out.println("proce()=" + nc.proce());
    System.out.println("proc6()=" + nc.proc6());
    System.out.println("procf()=" + nc.procf());
    System.out.println("procg()=" + nc.procg());
    System.out.println("proch()=" + nc.proch());
    System.out.println("proca()=" + nc.proca());
    System.out.println("procc()=" + nc.procc());
    System.out.println("proce6()=" + nc.proce6());
    System.out.println("proce7()=" + nc.proce7());

  }

  /**
   * Reads the TrackCheckSession resource as XML and starts session tracking only when the root is
   * SeeyonTrackSession and its TrackSession value is True, ignoring case; any error just prints a
   * stack trace.
   */
  private void initTrackSession() {
    try {
      String fxml = readResourceText("TrackCheckSession");
      XMLReaderProc fproc = new XMLReaderProc() {
        protected void defineProc() {
          // A different root element leaves tracking off without error.
          if (!rootNode.getNodeName().equalsIgnoreCase("SeeyonTrackSession")) {
            return;
          }
          NodeList rootList = rootNode.getChildNodes();
          String ftemp = getNodeValue(rootList, "TrackSession");
          if (ftemp != null && ftemp.equalsIgnoreCase("True")) {
            ( (TCheckUserSession) proci()).startTrack();
          }
        }
      };
      fproc.doProcString(fxml);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Gate codes: 1001 init failed, 1002 user count exceeded, 1003 key check failed; otherwise the
   * credential code from checkLoginCode. Gate messages go to aWriter, which prock discards.
   */
  private long loginWithCheck(String aUserName, String aPassWord,
                              String aClientAddr, int aLoginType,
                              PrintWriter aWriter, HttpServletRequest request) {
    if (!checkInit(aWriter)) {
      return 1001L;
    }

    if (! (aUserName != null && aUserName.equals("system"))) {
      if (!checkUserCount(aWriter)) {
        return 1002L;
      }
    }
    if (!checkDog(aWriter)) {
      return 1003L;
    }

    // Reached only after every gate passes.
    return checkLoginCode(aUserName, aPassWord, aClientAddr, aLoginType, request);

  }

  /**
   * Maps checkit results to codes: 0 for user or system login success, 2001 bad credentials, 2002
   * license expired, 3000 any other result, 4000 on an exception.
   */
  private long checkLoginCode(String aUserName, String aPassWord,String aClientAddr,int aLoginType, HttpServletRequest request) {
    try {
      ChangeUserName fflage = TOASeesionUtils.
          checkit(request, aUserName, aPassWord, outDateChecker, aLoginType, aClientAddr);

      switch (fflage.flage) {
        case 1:
          return 2001L;

        case 2:
          return 2002L;

        case 10:
          return 0L;

        case 11:
          return 0L; // System Admin Login OK!

        default:
          break;
      }
      return 3000L;
    }
    catch (Exception ex) {
      return 4000L;
    }

  }

  public boolean isDev() {
      return licenseCore.procE();
  }
  
  public boolean isTG() {
      return licenseCore.proceI();
  }

  /**
   * 登录验证
   * @param aUserName	用户登录名
   * @param aPassWord	用户密码
   * @param aClientAddr	用户客户端地址
   * @param aLoginType	登录类型。0 普通登录,1 第三方登录（webservice）,2 手机客户端
   * @return long
   */
  public synchronized long prock(String aUserName, String aPassWord,String aClientAddr,int aLoginType, HttpServletRequest request) {
	  // The messages the gates write are collected here and never sent, since callers receive only
	  // the numeric code.
	  PrintWriter output = new PrintWriter(new java.io.CharArrayWriter(200));
	  try{
		  // Negative login types are rejected with -1 before any check.
		  if (aLoginType < 0) {
			  return -1;
		  }
		  // Login types above 1, such as mobile clients, get extra checks; types 0 and 1 go
		  // straight to the gates.
		  if (aLoginType > 0 && aLoginType != 1) {
			  String currentVersion=crimsistN.getInstance().proc2();
			  // The current product version must be listed in SeeyonMobileVersion's A6 list, or
			  // 4005 is returned.
			  if(SeeyonMobileVersion.getA6List().get(currentVersion)==null){
				  System.out.println("移动插件版本不匹配");
				  return 4005L;
			  }
			  // Read before the edition checks; a non-numeric count throws and the catch below
			  // skips the remaining mobile checks.
			  int mobileCount = Integer.parseInt(MobileKey.getInstance().getCount());
			  // The key file, its validity (4001, 4002) and its dog number (4004) are checked only
			  // when neither proceI nor the development edition flag is set.
			  if(!licenseCore.proceI()){
				  if (!licenseCore.procE()) {
					  String keyFileName = OAAppInfo.getInstance().getPlugInJSPRootPath() + "/mobile/mobile.key";
					  if (!(new File(keyFileName)).exists()) {
						  return 4001L;
					  }
					  //检查标识正确性
					  MobileKey mobile = MobileKey.getInstance();
					  if (mobile.isError) {
						  return 4002L;
					  }
					  String dogNo = licenseCore.procDN();
					  if(!mobile.getDogNo().equals(dogNo)) {
						  return 4004L;
					  }
				  }
			  }
			  // Returns 4006 once the current mobile session count reaches the licensed count.
			  int currentCount=TOASeesionUtils.checkMobileCount();
			  if(currentCount>=mobileCount){
			     return 4006L;
		      }
		  }
	  }catch(Exception e){
		  
	  }
	  // Any exception in the mobile checks is swallowed, and the login continues through
	  // loginWithCheck.
	  return loginWithCheck(aUserName,aPassWord,aClientAddr,aLoginType,output, request);
  }
}

/*
 * Logs users in and copies their profile into the HTTP session. checkit tries the credentials as
 * given and, if they fail, retries after Base64-decoding the password. It then asks LicenseControl
 * and the caller's ICheckOutDate whether login is allowed. On success it changes the session id,
 * fills session attributes, writes login logs and returns flage 10 for a person or 11 for the user
 * named system. putValueToSession fills an existing session for a known user, including mail
 * settings from the userconfig table.
 */
package www.seeyon.com.crimsist.utils;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import net.btdz.oa.common.LicenseControl;
import net.btdz.oa.common.Standard;
import net.btdz.oa.common.oalogmanager;
import net.btdz.oa.system.CompanyFinder;
import net.btdz.oa.system.DepartmentFinder;
import net.btdz.oa.system.OutPersonCategoryFinder;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;
import net.btdz.oa.tools.str;

import java.util.Base64;

import webmail.dbquery;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.oainitManager;
import www.seeyon.com.crimsist.out.ICheckUserSessionBase;

public class TOASeesionUtils {
    /**
     * Caller hook given the company match and the licence result. A return of 0 forces the licence
     * to pass, 1 keeps the licence result, and anything else makes checkit return flage 2.
     */
    public static interface ICheckOutDate {
        public int isOutDate(int ausercount, int leftcount);
    }

    /**
     * Request parameter name; checkit reads it but discards the value.
     */
    final static String C_systemid = "systemid";

    /**
     * Id attributes are stored as Integer here, whereas fillSessionForSystem stores Strings under
     * the same keys, so code reading them must accept either type.
     */
    private static void fillSessionFromPerson(HttpSession session, Person aPer) {
        session.setAttribute("btoa_userId", new Integer(aPer.id));
        session.setAttribute("btoa_departmentId", new Integer(aPer.getDepartmentId()));
        session.setAttribute("btoa_ocupationId", new Integer(aPer.getOcupationId()));
        session.setAttribute("btoa_systemRightId", new Integer(aPer.getSystemRightId()));
        session.setAttribute("btoa_userName", aPer.getUserName());
        session.setAttribute("btoa_trueName", aPer.getTrueName());
        session.setAttribute("btoa_password", aPer.getPassword());
        //===============================================================
        if (aPer.person_type == 0) {
            // person_type 0 uses the internal department name and 1 uses the outside-person
            // category name; any other type leaves btoa_department unset.
            session.setAttribute("btoa_department", aPer.department.name);
        } else if (aPer.person_type == 1) {
            session.setAttribute("btoa_department", OutPersonCategoryFinder.findById(aPer.getDepartmentId()).getName());
        }
        //==============================================================
        session.setAttribute("btoa_otyId", aPer.oty_id);
        session.setAttribute("btoa_comId", 0);
        // Unlike the branch above, every person_type other than 0 takes the category full path,
        // not only type 1.
        session.setAttribute("btoa_departmentName", (aPer.person_type == 0) ? DepartmentFinder.findById(aPer.getDepartmentId()).getFullName() : OutPersonCategoryFinder.findById(aPer.getDepartmentId()).getFullPath());
        session.setAttribute("person_type", new Integer(aPer.person_type));
    }

    /**
     * Sets fixed system-administrator values, including btoa_ocupation, btoa_secretLevelId and
     * btoa_systemRight, which the person path does not set.
     */
    private static void fillSessionForSystem(HttpSession session) {
        session.setAttribute("btoa_userId", "0");
        session.setAttribute("btoa_departmentId", "0");
        session.setAttribute("btoa_ocupationId", "0");
        session.setAttribute("btoa_systemRightId", "0");
        session.setAttribute("btoa_userName", "system");
        session.setAttribute("btoa_trueName", "系统管理员");
        session.setAttribute("btoa_password", "");
        session.setAttribute("btoa_department", "公司");
        session.setAttribute("btoa_ocupation", "系统管理员");
        session.setAttribute("btoa_secretLevelId", "0");
        session.setAttribute("btoa_systemRight", "系统管理");
        session.setAttribute("btoa_comId", "1");
        session.setAttribute("btoa_otyId", "0");
        session.setAttribute("btoa_departmentName", "公司");
        session.setAttribute("person_type", new Integer(0));
    }

    /**
     * Loads the user's mail preferences into the session; the defaults above are kept when
     * userconfig has no row for the user.
     */
    private static void fillUserConfigSession(HttpSession session, Person p) {
        session.setAttribute("userid", p.getUserName());
        String reply_with_orig = "0";
        String prefix_reply = "Re:";
        String prefix_forward = "Fw:";
        String notification = "0";
        String savesent = "0";
        String signflag = "0";
        String signature = "";
        String sqlcmd = "";

        String pathname = oainitManager.getInstance().getOaInfo().getUploadPath();
        // Sets a JVM-wide system property to the upload path, which affects every thread in the
        // process.
        System.setProperty("tomcat.home", pathname);
        dbquery db = new dbquery();
        db.connectDB();
        try {
            // 单引号转义，防止用户名拼接进SQL
            String safeUserName = p.getUserName() == null ? null : p.getUserName().replace("'", "''");
            sqlcmd = "select * from userconfig where userid='" + safeUserName + "'";
            db.executeQuery("SQL", sqlcmd);
            if (db.next("SQL")) {
                reply_with_orig = db.getString("SQL", "reply_with_orig");
                prefix_reply = db.getString("SQL", "prefix_reply");
                prefix_forward = db.getString("SQL", "prefix_forward");
                notification = db.getString("SQL", "notification");
                savesent = db.getString("SQL", "savesent");
                signflag = db.getString("SQL", "signflag");
                signature = db.getString("SQL", "signature");
            }

            session.setAttribute("reply_with_orig", reply_with_orig);
            session.setAttribute("prefix_reply", prefix_reply);
            session.setAttribute("prefix_forward", prefix_forward);
            session.setAttribute("savesent", savesent);
            session.setAttribute("signflag", signflag);
            session.setAttribute("notification", notification);
            // The signature is stored only when signflag is "1"; otherwise any signature attribute
            // already in the session stays.
            if ("1".equals(signflag))
                session.setAttribute("signature", signature);
        } finally {
            // Runs in finally, so the connection closes even when the query or a session write
            // throws.
            db.closeDB();
        }
    }

    public static void putValueToSession(UserSessionIDClass sessionInfo, HttpSession session) {

        // The user named system is handled without a database lookup.
        if (sessionInfo.userInfo.getUserName().equals("system")) {
            sessionInfo.Seesionid = session.getId();
            fillSessionForSystem(session);
        } else {
            Person p = PersonFinder.findByUserName(sessionInfo.userInfo.getUserName());
            sessionInfo.Seesionid = session.getId();
            fillSessionFromPerson(session, p);
            fillUserConfigSession(session, p);
        }
        // A negative interval means the session never times out by inactivity.
        session.setMaxInactiveInterval(-1);

    }

    public static int checkMobileCount() { //登录方式编号大于0且不为1的在线用户数
        int onlineCount = 0;

        // Called before getOnlineUser.
        Standard.getHandel();
        Vector v = Standard.getOnlineUser().getOnlineUsersInfo();
        for (int i = 0; i < v.size(); i++) {
            ICheckUserSessionBase.IOnlineUserInfo user = (ICheckUserSessionBase.IOnlineUserInfo) v.get(i);
            // For example, login type numbers 0 and 1 are not counted, while 2 is.
            if (loginType.getLoginTypeNum(user.getLoginType()) > 0 && loginType.getLoginTypeNum(user.getLoginType()) != 1)
                ++onlineCount;
        }
        return onlineCount;
    }

    public static ChangeUserName checkit(HttpServletRequest request, String userName, String password, ICheckOutDate aCheckOutDate, int logintype, String aClientAddr) throws JspException {

        ChangeUserName result = new ChangeUserName();
        result.changeUserName = false;
        Person p = new Person();
        int c = 0;
        request.getParameter(C_systemid);
        if (userName.equals("system")) {
            // c is the CompanyFinder result, and 0 means the credentials did not match.
            c = CompanyFinder.findByUserNamePassword(userName, password);
            if (c == 0) {
                try {
                    // Retries with the password treated as Base64, decoded with the default
                    // charset. If the text is not valid Base64, the exception is swallowed and the
                    // same password is tried again.
                    password = new String(Base64.getMimeDecoder().decode(password));
                    // 把加密后的数据进行base64解密
                } catch (Exception e) {
                }
                c = CompanyFinder.findByUserNamePassword(userName, password);
            }
        } else {
            // The person lookup happens only when at least one person exists; otherwise p stays
            // the freshly constructed Person.
            List p1 = PersonFinder.findAll();
            if (p1.size() != 0) {
                p = PersonFinder.findByUserNamePassword(userName, password);
                if (p.id == 0) {
                    try {
                        password = new String(Base64.getMimeDecoder().decode(password));
                        // 把加密后的数据进行base64解密
                    } catch (Exception e) {
                    }
                    p = PersonFinder.findByUserNamePassword(userName, password);
                }
            }
        }

        // Creates a session if the request has none.
        HttpSession session = request.getSession();

        int comId = Standard.getComId();
        LicenseControl lc = new LicenseControl();
        int licId = lc.initLicense(comId);
        int licCompare = lc.checkLicense(licId);
        int fflage = aCheckOutDate.isOutDate(c, licCompare);
        // fflage 0 forces the licence to pass, 1 keeps licCompare, and any other value returns
        // flage 2 before the credentials are considered.
        if (fflage == 0) {
            licCompare = 1;
        } else if (fflage == 1) {
        } else {
            result.flage = 2;
            return result;

        }
        // flage 1 is returned only when both lookups failed and the licence passed. If both failed
        // and licCompare <= 0, execution falls through to updateLicense and flage 2.
        if (c == 0 && p.id == 0 && licCompare > 0) {
            result.flage = 1;
            return result;
        }

        int iLogRecord = oalogmanager.LOG_ERROR_RECORDID;
        String fClientAddr;
        // A non-null aClientAddr is logged in place of the request's remote address.
        if (aClientAddr == null) {
            fClientAddr = request.getRemoteAddr();
        } else {
            fClientAddr = aClientAddr;
        }

        if (c == 0 && p.id != 0 && licCompare > 0) {
            // Issues a new session id before any attributes are written; existing attributes carry
            // over to the new id.
            request.changeSessionId(); //登录成功, 更换登录前的Session编号
            fillSessionFromPerson(session, p);

            crimsistN.getInstance().proci().LoginUser(request, session, p.getUserName(), logintype);
            oalogmanager.getManager().addLoginLog(p.id, TStringUtils.getInstance().ChinesetoUnicode(p.getTrueName() + "\t   登入到系统\t" + " 客户端IP " + fClientAddr + "\t" + " 登录方式 '" + loginType.getLoginTypeStr(logintype) + "'"));
            iLogRecord = oalogmanager.getManager().addOALoginLog(p.id, fClientAddr);
            // Stores the login-log record id in the session, where later code can use it to refer
            // to this login.
            session.setAttribute("btoa_logRecordId", new Integer(iLogRecord));

            TOutMsg.outSystem(p.getTrueName() + "\t   登入到系统\t" + TStringUtils.getInstance().DateTimeToStr(new Date()) + "\t 客户端IP " + fClientAddr + "\t" + " 登录方式 '" + loginType.getLoginTypeStr(logintype) + "'");

            result.flage = 10;
            return result;

        }

        // In the system branch p stays the blank Person, so this branch relies on its id being 0.
        if (p.id == 0 && c != 0 && licCompare > 0) {
            request.changeSessionId(); //登录成功, 更换登录前的Session编号
            fillSessionForSystem(session);

            crimsistN.getInstance().proci().LoginUser(request, session, "system", logintype);
            oalogmanager.getManager().addLoginLog(-1, str.ChinesetoUnicode("系统管理员\t   登入到系统" + "\t 客户端IP " + fClientAddr + "\t" + " 登录方式 '" + loginType.getLoginTypeStr(logintype) + "'"));
            iLogRecord = oalogmanager.getManager().addOALoginLog(-1, fClientAddr);
            session.setAttribute("btoa_logRecordId", new Integer(iLogRecord));
            TOutMsg.outMsg("系统管理员\t   登入到系统\t" + TStringUtils.getInstance().DateTimeToStr(new Date()) + "\t 客户端IP " + fClientAddr + "\t" + " 登录方式 '" + loginType.getLoginTypeStr(logintype) + "'");
            result.flage = 11;
            return result;

        }

        // Reached when a lookup matched but licCompare <= 0. For example, with a valid person and
        // licCompare 0, neither success branch fires, so updateLicense runs and flage 2 is
        // returned.
        lc.updateLicense();
        result.flage = 2;
        return result;

    }
}

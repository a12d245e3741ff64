/*
 * Declares a servlet-facing service. It has two edition flags, a set of proc methods that return
 * text or a boolean, and two methods that take the live request and response. It also has an
 * accessor for an ICheckUserSessionBase, and prock, which takes a name, password, serial string,
 * language id and request and returns a long.
 */
package www.seeyon.com.crimsist;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import www.seeyon.com.crimsist.out.ICheckUserSessionBase;

public interface Icrimsist {
    /**
     * 是否Developer 版本
     * @return boolean
     */
    public boolean isDev();
    /**
     * 是否是免费版
     * @return boolean
     */
    public boolean isTG();

    boolean proc1();

    String proc2() ;

    String proce() ;

    String proc6();

    String procf();

    String procg() ;

    String proch();

    String proca();

    void procb(HttpServletRequest aReQuest,
               HttpServletResponse aResponse);

    boolean procc();

    public ICheckUserSessionBase proci();

    String proce6();


    void procj(HttpServletRequest aReQuest,
               HttpServletResponse aResponse) ;

    String proce7() ;

    /**
     * 注册用户
     * @param aUserName String
     * @param aRequest HttpServletRequest
     * @return long
     */
    long prock(String aUserName, String aUserPass, String aSerialString,int aLangID,
               HttpServletRequest aRequest);
}

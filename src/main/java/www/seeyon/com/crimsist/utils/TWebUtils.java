/*
 * Builds and parses server URLs for a servlet web app. getServerPath turns a request into host, an
 * optional port and the part of the request URI before the servlet path. ExtractServerURL splits a
 * URL string into host, port and path, stored at the indexes given by the C_iUrlInfo constants.
 * getNoEndUrl and getEndUrl normalise trailing slashes and backslashes, and ExtractServerURL uses
 * getNoEndUrl on its path.
 */
package www.seeyon.com.crimsist.utils;

import javax.servlet.http.HttpServletRequest;

public class TWebUtils {

  private static TWebUtils instance = new TWebUtils();
  private static TWebUtils getInstance(){  return instance;  }

  public static final int C_iUrlInfo_ServerIP=0;
  public static final  int C_iUrlInfo_ServerPort = 1;
  public static final int C_iUrlInfo_ServerPath=2;


  /**
   * Returns the host plus the request URI with the servlet path cut from its end: URI
   * /app/x/login.jsp with servlet path /x/login.jsp gives /app. A null request gives an empty
   * string.
   */
  private String buildServerPath(HttpServletRequest request){
    if(request==null){
      return "";
    }

    String fURI = request.getRequestURI();
    String fPath = request.getServletPath();
    if(fURI==null){
      fURI="";
    }
    if(fPath==null){
      fPath="";
    }
    String ftemp = "";
    // When the URI is shorter than the servlet path, the context path is cut instead, and a root
    // URI / with an empty context path gives an empty suffix rather than /.
    if(fURI.length() < fPath.length()){
      fPath = request.getContextPath() ;
      if("".equals(fPath) && "/".equals(fURI)){
        ftemp = "";
      }else{
        ftemp = fURI.substring(0,fURI.length()-fPath.length());
      }
    }else{
      ftemp = fURI.substring(0,fURI.length()-fPath.length());
    }

    // The port is appended only when it is not 80.
    if(request.getServerPort()==80){
      return request.getServerName()+ ftemp;
    }else{
      return request.getServerName()+":"+request.getServerPort()+ftemp;
    }
  }

  public static String getServerPath(HttpServletRequest request){
    return getInstance().buildServerPath(request);
  }
  /**
    * 删除字符串尾的/和\
    * @param aUrl String 字符串
    * @return String
    */
   public static String getNoEndUrl(String aUrl) {
     if (aUrl == null) {
       return "";
     }
     if (aUrl.length() <= 0) {
       return "";
     }
     // Counts trailing / and \ characters from the end, stopping at the first other character:
     // a/b// gives a/b, and a string made only of slashes becomes empty.
     int fcount = 0;
     for (int i = aUrl.length() - 1; i >= 0; i--) {
       char fchar = aUrl.charAt(i);
       if (fchar == '/') {
         fcount++;
         continue;
       } else if (fchar == '\\') {
         fcount++;
         continue;
       } else {
         break;
       }
     }
     return aUrl.substring(0, aUrl.length() - fcount);
   }
   /**
     * 增加/尾到url后面
     * @param aUrl String
     * @return String
     */
   public static String getEndUrl(String aUrl) {
     return getNoEndUrl(aUrl)+"/";
   }

  /**
   * 从http://192.168.1.2:80/basesystem/login.jsp这样的字符串中提取出ip地址 端口号和路径
   * @param aServerURL 字符串
   * @return String[0]=IP,String[1]=端口,String[2]=应用系统路径
   */
  public static String[] ExtractServerURL(String aServerURL){
    String[] result = new String[3];
    // Backslashes become forward slashes first, so host\app parses like host/app.
    String fUrl = aServerURL.trim().replaceAll("\\\\", "/");
    String fDefaultPort = "80";
    // The scheme match ignores case; with no scheme the whole string is host and path, and the
    // default port stays 80.
    if (fUrl.regionMatches(true, 0, "http://", 0, 7)) {
      fUrl=fUrl.substring(7, fUrl.length());
    }
    else if (fUrl.regionMatches(true, 0, "https://", 0, 8)) {
      fUrl=fUrl.substring(8, fUrl.length());
      fDefaultPort = "443";
    }
    // The path starts at the first slash and keeps it; with no slash the path is /.
    int i = fUrl.indexOf("/");
    String ftemp;
    String fServerPath;
    if (i < 0) {
      ftemp = fUrl;
      fServerPath = "/";
    }
    else {
      ftemp = fUrl.substring(0, i);
      fServerPath = fUrl.substring(i, fUrl.length());
    }
    // The port is whatever follows the first colon: host:8080/app gives host, 8080 and /app.
    i = ftemp.indexOf(":");
    String fServerIP;
    String fServerPort;
    if (i < 0) {
      fServerIP = ftemp;
      fServerPort = fDefaultPort;
    }
    else {
      fServerIP = ftemp.substring(0, i);
      fServerPort = ftemp.substring(i + 1, ftemp.length());
    }
    result[C_iUrlInfo_ServerIP] = fServerIP;
    result[C_iUrlInfo_ServerPort] = fServerPort;
    // Trailing slashes are stripped from the path, and a bare / that becomes empty is set back to
    // /, so the path is never empty.
    result[C_iUrlInfo_ServerPath] = getNoEndUrl(fServerPath);
    if(result[C_iUrlInfo_ServerPath].equals("")){
      result[C_iUrlInfo_ServerPath] = "/";
    }
    return result;
  }

  public static void main(String[] avgs){
    TStringUtils.getInstance();
    String f = TStringUtils.readFileToString("C:/upload/2006/9/7/9/1157623186937[9]");
    System.out.println(f);
  }
}

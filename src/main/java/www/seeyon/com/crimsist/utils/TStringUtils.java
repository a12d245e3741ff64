package www.seeyon.com.crimsist.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import net.btdz.oa.tools.SinoDetect;

import java.util.Base64;

import www.seeyon.com.crimsist.TOutMsg;

/**
 * 字符处理类
 */

public class TStringUtils {

  private static TStringUtils instance = new TStringUtils();
  public static TStringUtils getInstance() { return instance; };
  
  private static String dbCharset = "ISO8859_1";
  private static String jspCharset = "GBK";
  private static String systemCharset = "ISO8859_1";
  private static String chineseCharset = "GBK";
  private static String unicodeCharset = "GBK";
  private static String utf8Charset="UTF-8";

  // *** 以下方法用于自动转码 ***
  public String stringGB232_To_ISO(String aStr) {
    try {
      return new String(aStr.getBytes(chineseCharset), unicodeCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }

  public String getChineseCharset() {
	  return chineseCharset;
  }
  
  public String getUnicodeCharset() {
	  return unicodeCharset;
  }
  
  public String getUTF8Charset() {
	  return utf8Charset;
  }
  
  public String stringISO_To_GB232(String aStr) {
    try {
      return new String(aStr.getBytes(unicodeCharset), chineseCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }

  public String UnicodetoChinese(String aStr) {
	if (chineseCharset.equalsIgnoreCase(unicodeCharset))
		return aStr;
    try {
      return new String(aStr.getBytes(unicodeCharset), chineseCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }
  
  public String ChinesetoUnicode(String aStr) {
    if (chineseCharset.equalsIgnoreCase(unicodeCharset))
      return aStr;
    try {
      return new String(aStr.getBytes(chineseCharset), unicodeCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }
  
  public String toChineseCharset(String aStr) {
    // 不加字符集转换： 使用系统默认编码
    if (chineseCharset.equalsIgnoreCase(unicodeCharset))
      return aStr;
    try {
      return new String(aStr.getBytes(), chineseCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }
  
  public String toUnicodeCharset(String aStr) {
    // 不加字符集转换： 使用系统默认编码
    if (chineseCharset.equalsIgnoreCase(unicodeCharset))
      return aStr;
    try {
      return new String(aStr.getBytes(), unicodeCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }

  public String JSPtoDBStr(String aStr) {
    if (jspCharset.equalsIgnoreCase(dbCharset))   
      return aStr;
    try {      
      return new String(aStr.getBytes(jspCharset), dbCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }

  public String DBtoJSPStr(String aStr) {
    // 字符集转换： 从数据库字符集 转为 jsp字符集
    if (jspCharset.equalsIgnoreCase(dbCharset))
      return aStr;
    try {
      return new String(aStr.getBytes(dbCharset), jspCharset);
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return "";
    }
  }
  
  public String DBtoSystemStr(String aStr) {
    if (systemCharset.equalsIgnoreCase(dbCharset))
      return aStr;
    try {      
      return new String(aStr.getBytes(dbCharset), systemCharset);
    }
    catch (UnsupportedEncodingException ex) {      
      ex.printStackTrace();
      return "";
    }
  }

  public String JSPtoSystemStr(String aStr) {
    // 字符集转换： 从jsp字符集 转为 系统字符集
    if (systemCharset.equalsIgnoreCase(jspCharset))
      return aStr;
    try {
      return new String(aStr.getBytes(jspCharset), systemCharset);
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return "";
    }
  }
  
  public String SystemtoJSPStr(String aStr) {
    // 字符集转换： 从系统字符集 转为 jsp字符集
    if (systemCharset.equalsIgnoreCase(jspCharset))
      return aStr;
    try {
      return new String(aStr.getBytes(systemCharset), jspCharset);
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return "";
    }
  }

  public String SystemtoDBStr(String aStr) {
    // 字符集转换： 从系统字符集 转为 数据库字符集
    if (systemCharset.equalsIgnoreCase(dbCharset))
      return aStr;    
    try {
      return new String(aStr.getBytes(systemCharset), dbCharset);
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return "";
    }
  }

  public void detectCharset(String aString) {
    TOutMsg.outSystem("Source=" + aString);
    try {
      TOutMsg.outSystem("DBCharset=" + DBtoSystemStr(aString));
      TOutMsg.outSystem("JSPCharset=" + JSPtoSystemStr(aString));
      SinoDetect sd = new SinoDetect();
      int coding = sd.detectEncoding(aString.getBytes());
      TOutMsg.outSystem("code detect=" + SinoDetect.codings[coding]);
    } catch(Exception ex) {}

    TOutMsg.outSystem(dbCharset + "=" + aString);

  }

  private static final Random random = new SecureRandom();
  private static final String TEN_SPACES ="          ";


  public  String newSessionID(int alen){
    StringBuffer fresult = new StringBuffer(alen);
    for(int i=0;i<alen;i++){
      int ftemp = random.nextInt(35);
      char fchar;
      if(ftemp<10){
        fchar = (char)('0' + ftemp);
      }else{
        ftemp = ftemp - 10;
        fchar = (char)('a' + ftemp);
      }
      fresult.append(fchar);
    }
    return fresult.toString() ;
  }




  public String getIPArea(String aIPArea){
    int findex = aIPArea.indexOf('x');
    if(findex < 0 ){
      return aIPArea;
    }
    return aIPArea.substring(0,findex);
  }
  private int matchTagAt(String aSource,int aPos,String[] aTag){
    int Result = -1;
    for(int i=0;i<aTag.length;i++){
      int endInex = aPos + aTag[i].length();
      if(endInex <= aSource.length()){
        String fpart = aSource.substring(aPos,endInex);
        if(fpart.equals(aTag[i])){
          return i;
        }
      }
    }
    return Result;
  }
  /**
   * 用新的字符串替代源字符串的指定字符串
   * @param aSource　源字符串,aTag　标记, aReplace 替代目标
   * @return 处理后的新字符串
   */
  public String ReplaceStr(String aSource ,String  aTag, String aReplace){
    //标记的个数为1个
    return ReplaceStr(aSource,new String[]{aTag},new String[]{aReplace});
  }
  /**
   * 用新的字符串替代源字符串的指定字符串，数量是多个
   * @param aSource　源字符串,aTag　标记数组, aReplace 替代目标数组
   * @return 处理后的新字符串
   * 标记数组与新字符串数组的数量应当一致
   */
  public String ReplaceStr(String aSource ,String [] aTag, String [] aReplace){
    //检测参数是否正常
    if(aTag==null){
      throw new StringIndexOutOfBoundsException("标记字符串为空！");
    }
    if(aReplace==null){
      throw new StringIndexOutOfBoundsException("目标字符串为空！");
    }
    if(aTag.length!=aReplace.length){
      throw new StringIndexOutOfBoundsException("aTag 和 aReplace 的字符串个数不匹配！");
    }
    //初始化返回值
    StringBuffer Result = new StringBuffer((int)(aSource.length()*1.5));
    //开始循环
    int fLen = aSource.length();
    int fIndex ;
    for(int i=0;i<fLen;) {
      fIndex = matchTagAt(aSource,i,aTag);
      if(fIndex >= 0){
        Result.append(aReplace[fIndex]);
        i += aTag[fIndex].length();
      }else{
        Result.append(aSource.charAt(i));
        i++;
      }
    }
    return Result.toString();
  }
  /**
   * 分割字符串
   * @param aSource　原始字符串,aTag　分割标记
   * @return String[]
   */
  public String[] splitStr(String aSource , String aTag){
    Vector v = new Vector();
    String[] tag = new String[1];
    tag[0] = aTag;
    //开始循环
    int fLen = aSource.length();
    int fCurrent = 0;
    int fIndex ;
    int i = 0;
    for(;i<fLen;) {
      fIndex = matchTagAt(aSource,i,tag);
      if(fIndex >= 0){
        v.add(aSource.substring(fCurrent,i));
        i += tag[fIndex].length();
        fCurrent = i;
      }else{
        i++;
      }
    }
    if(fCurrent != i){
      v.add(aSource.substring(fCurrent,i));
    }
    String[] Result = new String[v.size()];
    for(i=0;i<v.size();i++) {
      Result[i] = (String)v.get(i);
    }
    return Result;
  }



  /**
   * 截取字符串，并在末尾追加其他字符串
   * @param _str   :输入字符串
   * @param _startIndex : 截取字符串的开始位置
   * @param _returnLen  :返回字符串长度
   * @param _s ： 其他字符串
   * @param _returnCharLen : 其他字符串返回的长度
   * @return String : 返回截取后的字符串
   *
   */
  public  String mySubString(String _str, int _startIndex, int _returnLen, String _s, int _returnCharLen) {
    StringBuffer returnValue = new StringBuffer("");
    String s = ".";
    if(_s!=null&&_s.length()>0){
      s=_s;
    }
    if(_str!=null&&_str.length()>0){
      if(_str.length()>=_startIndex+_returnLen)
        returnValue.append(_str.substring(_startIndex,_startIndex+_returnLen));
      else
        returnValue.append(_str.substring(_startIndex));
      if(!returnValue.toString().equals("")) {
        if(_returnCharLen>0) {
          for(int i=0;i<_returnCharLen;i++) {
            returnValue.append(s);
          }
        }
      }
    }
    return returnValue.toString();
  }

  /**
   * 截取字符串，并在末尾追加其他字符串
   * @param _str   :输入字符串
   * @param _returnLen  :返回字符串长度
   * @param _s ： 其他字符串
   * @param _returnCharLen : 其他字符串返回的长度
   * @return String : 返回截取后的字符串
   *
   */
  public  String mySubString(String _str, int _returnLen, String _s, int _returnCharLen) {
    return mySubString(_str,0,_returnLen,_s,_returnCharLen);
  }
  /**
   * 截取字符串，并在末尾追加"..."
   * @param _str   :输入字符串
   * @param _returnLen  :返回字符串长度
   * @return String : 返回截取后的字符串
   *
   */
  public  String mySubString(String _str, int _returnLen) {
    return mySubString(_str,0,_returnLen,".",3);
  }

  public int s2i(String source ,int defaultValue) {
    //转换到数字
    int result = defaultValue;
    try {
      result = Integer.parseInt(source);
    }
    catch (Exception _e) {
    }

    return result;
  }

  /*
   * ****************************
   * 转换格式方法，将Java字符串转换成html字符串
   * ****************************
   */
  public String Java2HtmlStr(String aValue){

    if((aValue==null)||(aValue.length()<=0)){
      return aValue;
    }
    StringBuffer result = new StringBuffer(aValue.length()+50);
    for(int i=0;i<aValue.length();i++){
      char ftemp = aValue.charAt(i);
      switch (ftemp) {
        case '<':
          result.append("&lt;");
          break;
        case '>':
          result.append("&gt;");
          break;
        case '&':
          result.append("&amp;");
          break;
        case '"':
          result.append("&quot;");
          break;
        case 160:
          result.append("&nbsp;");
          break;

        case '\n':
          if ((i + 1 < aValue.length()) && (aValue.charAt(i + 1) == '\r')) {
            i ++;
          }
          result.append("<br>");
          break;

        case '\r':
          if ((i + 1 < aValue.length()) && (aValue.charAt(i + 1) == '\n')) {
            i ++;
          }
          result.append("<br>");
          break;
        case ' ':
          result.append("&nbsp;");
          break;
        default:
          result.append(ftemp);
          break;
      }//end switch
    }//end for


    return result.toString();
  }
  public String Java2JavaScriptStr(String aValue){

      if ( (aValue == null) || (aValue.length() <= 0)) {
          return aValue;
      }
      StringBuffer result = new StringBuffer(aValue.length() + 10);
      for(int i = 0; i < aValue.length(); ++i){
    	  char ftemp = aValue.charAt(i);
	      switch (ftemp) {
	          case '\n':
	              result.append("\\n");
	              break;

	          case '\r':
	        	  result.append("\\r");
	              break;

	          case '\'':
	              result.append("\\'");
	              break;

	          case '\"':
	              result.append("\\\"");
	              break;

	          case '\\':
	              result.append("\\\\");
	              break;

	          case '\t':
	              result.append(ftemp);
	              break;

	          default:
	              if ( (ftemp >= 0x0) && (ftemp <= 0x9)) {
	                  result.append("\\u000" + Integer.toString(ftemp));
	              }
	              else if ( (ftemp >= 0xA) && (ftemp <= 0xF)) {
                  result.append("\\u000" + (char) ('A'+(ftemp-0xA)));
	              }
	              else if ( (ftemp > 0xF) && (ftemp <= 0x19)) {
	                  result.append("\\u001" + Integer.toString(ftemp - 0x10));
	              }
	              else if ( (ftemp > 0x19) && (ftemp <= 0x1F)) {
	            	  result.append("\\u001" + (char)('A'+(ftemp - 0x1A)));
	              }
	              else {
	            	  result.append(ftemp);
	              }
	              break;
	      }//end switch
      } //end for
      return result.toString();
	}
  public String Java2XMLStr(String aValue){
      //to xml
      if (  (aValue == null) || (aValue.length() <= 0)) {
        return aValue;
      }
      StringBuffer result = new StringBuffer(aValue.length() + 50);
      for(int i = 0; i < aValue.length(); ++i){
    	  char ftemp = aValue.charAt(i);
	      switch (ftemp) {
	        case '"':
	          result.append("&quot;");
	          break;
	        case '&':
	          result.append("&amp;");
	          break;
	        case '<':
	          result.append("&lt;");
	          break;
	        case '>':
	          result.append("&gt;");
	          break;
	        default:
	          result.append(ftemp);
	          break;
	      }//end switch
      }
      return result.toString();
  }





  public String replace(String strSource,String strFrom,String strTo)  {
    // 如果要替换的子串为空，则直接返回源串
    if (strFrom.equals("")) {
        return strSource;
    }
    String szSource = strSource;
    StringBuffer szDest = new StringBuffer();
    int    intFromLen = strFrom.length();
    int    intPos;
    while( (intPos = szSource.indexOf(strFrom)) != -1) {
        szDest. append(szSource.substring(0,intPos));
        szDest. append(strTo);
        szSource = szSource.substring(intPos+intFromLen);
    }
    szDest. append(szSource);
    return szDest.toString();
  }

  public String getIPAreaFormat(String aIPArea) {
    String[] result = splitStr(aIPArea,".");
    if(result==null)
      return "";
    String freturn = "";
    for(int i=0;i<4;i++) {
      if(i>=result.length) {
        freturn += "x";
      } else {
        freturn += result[i];
      }
      if(i!=3) {
        freturn += ".";
      }
    }
    return freturn;
  }
  /**
    * 生成指定数量的空格
    * @param alen int 数量
    * @return String 空格字符串
    */
  public String space(int alen) {
    StringBuffer fbuffer = new StringBuffer(alen);
    int loop = alen / 10;
    int mod = alen % 10;
    for (int i = 0; i < loop; i++) {
      fbuffer.append(TEN_SPACES);
    }
    switch (mod) {
      case  9: fbuffer.append("         "); break; //9个
      case  8: fbuffer.append("        ");  break; //8
      case  7: fbuffer.append("       ");   break; //7
      case  6: fbuffer.append("      ");    break; //6
      case  5: fbuffer.append("     ");     break; //5
      case  4: fbuffer.append("    ");      break; //4
      case  3: fbuffer.append("   ");       break; //3
      case  2: fbuffer.append("  ");        break; //2
      case  1: fbuffer.append(" ");         break; //1
    }
    return fbuffer.toString();
  }

  // ** 格式化时间函数 **
  private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  public synchronized String DateTimeToStr(Date aDate){
    return this.dateTimeFormat.format(aDate);
  }

  /**
   *编码成为Base64 格式的字符串
   * @param aStr String 原始字符串
   * @return String Base64 字符串
   */
  public String toBase64Str(String aStr) {
    Base64.Encoder fEncoder = Base64.getEncoder();
    return fEncoder.encodeToString(aStr.getBytes());
  }

  
  /**
   * 字符编码类型
   */
  final static int GB2312 = 0;

  final static int GBK = 1;

  final static int HZ = 2;

  final static int BIG5 = 3;

  final static int EUC_TW = 4;

  final static int ISO_2022_CN = 5;
  
  final static int UTF8 = 6;

  final static int UNICODE = 7;
  
  final static int ASCII = 8;

  final static int OTHER = 9;

  private static String[] charsetNames = new String[10];
  
  static
  {
    charsetNames[GB2312] = "GB2312";
    charsetNames[GBK] = "GBK";
    charsetNames[HZ] = "GBK";
    charsetNames[BIG5] = "Big5";
    charsetNames[EUC_TW] = "EUC-TW";
    charsetNames[ISO_2022_CN] = "ISO-2022-CN-CNS";
    charsetNames[UTF8] = "UTF-8";
    charsetNames[UNICODE] = "ISO8859_1";
    charsetNames[ASCII] = "US-ASCII";
    charsetNames[OTHER] = "OTHER";
  }

  /**
   * 按字节长度截取字符串，不截断双字节字符，并追加指定符号
   * 
   * @param str
   * @param len
   * @param symbol
   * @return 截取后的字符串
   */
  public String getLimitLengthString(String str, int len, String symbol)
  {
    try
    {
      int counterOfDoubleByte = 0;
      byte[] b = str.getBytes(getChineseCharset());
      if (b.length <= len)
      {
        return str;
      }
      for (int i = 0; i < len; i++)
      {
        if (b[i] < 0)
        {
          counterOfDoubleByte++;
        }
      }
      if (counterOfDoubleByte % 2 == 0)
      {
        return new String(b, 0, len, getChineseCharset()) + symbol;
      } else
      {
        return new String(b, 0, len - 1, getChineseCharset()) + symbol;
      }
    } catch (Exception ex)
    {
    }
    return "";
  }

  public static void main(String[] args) {
    char[] ftemp = new char[255];
    for(int i=0; i<255; i++) {
      ftemp[i] = (char)i;
    }
  }
  
  private static byte[] readFileBytes(String aFileName) {
    InputStream fin = null;
    try {
      File ffile = new File(aFileName);
      if(!ffile.exists()) {
        return null;
      }
      fin = new FileInputStream(ffile);
      if(fin==null) {
        return null;
      }
      byte[]ftemp = new byte[8192];
      //读出数据
      ByteArrayOutputStream fbyteout = new ByteArrayOutputStream(8192);
      int flen = 0;
      while(flen>=0) {
        flen = fin.read(ftemp);
        if(flen>0) {
          fbyteout.write(ftemp,0,flen);
        }        
      }
      return fbyteout.toByteArray();
    } catch(Exception ex) {
      TOutMsg.outErr(ex);
      return null;
    } finally {
      try {
        if(fin!=null)
          fin.close();
      } catch(Exception ex) {}
    }
  }
  
  public static String readFileToString(String aFileName) {
    try {
      byte[] result = readFileBytes(aFileName);      
      if(result==null) {
        return "";
      }
      SinoDetect sd = new SinoDetect();
      int coding = sd.detectEncoding(result);
      if(coding< OTHER){
        return new String(result,charsetNames[ coding ]);
      } else {
        return new String(result);
      }
    } catch(Exception ex) {
      ex.printStackTrace();
      return "";
    }
  }
}

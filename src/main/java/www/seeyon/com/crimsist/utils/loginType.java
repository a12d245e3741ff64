/*
 * Converts login channels between int codes 0 to 6 and their string names, in both directions.
 * getLoginTypeStr turns a code into its name and getLoginTypeNum turns a name back into its code,
 * so any valid pair round-trips. Unknown input falls back to a default value instead of throwing.
 */
package www.seeyon.com.crimsist.utils;

/**
 * 用户登录类型
 *
 */
public class loginType {
	/**
	 * 表示以PC登录
	 */
	public static final int C_iLoginType_PC = 0;
	/**
	 * Each int code has a string partner, and the two methods below pair them by hand. Adding a
	 * type means editing both constants and both methods.
	 */
	public static final String C_sLoginType_PC = "PC";
	/**
	 * 表示以WAP登录
	 */
	public static final int C_iLoginType_WAP = 1;
	public static final String C_sLoginType_WAP = "WAP";
	/**
	 * 表示以OPhone登录
	 */
	public static final int C_iLoginType_OPhone = 2;
	public static final String C_sLoginType_OPhone = "OPhone";
	/**
	 * 表示以iPhone登录
	 */
	public static final int C_iLoginType_iPhone = 3;
	public static final String C_sLoginType_iPhone = "iPhone";
	/**
	 * 表示以iPad登录
	 */
	public static final int C_iLoginType_iPad = 4;
	public static final String C_sLoginType_iPad = "iPad";
	/**
	 * 表示以AndroidPhone登录
	 */
	public static final int C_iLoginType_AndroidPhone = 5;
	/**
	 * Names are matched case-sensitively, so "AndroidPhone" would not map back to 5.
	 */
	public static final String C_sLoginType_AndroidPhone = "androidPhone";
	/**
	 * 表示以AndroidPad登录
	 */
	public static final int C_iLoginType_AndroidPad = 6;
	public static final String C_sLoginType_AndroidPad = "androidPad";

	/**
	 * 根据登录类型来获取登录类型字符串
	 * @param aType 登录类型
	 * @return 登录类型字符串 
	 */
	public final static String getLoginTypeStr(int aType) {
		switch (aType) {
			case loginType.C_iLoginType_PC: { return loginType.C_sLoginType_PC; }
			case loginType.C_iLoginType_WAP: { return loginType.C_sLoginType_WAP; }
			case loginType.C_iLoginType_OPhone: { return loginType.C_sLoginType_OPhone; }
			case loginType.C_iLoginType_iPhone: { return loginType.C_sLoginType_iPhone; }
			case loginType.C_iLoginType_iPad: { return loginType.C_sLoginType_iPad; }
			case loginType.C_iLoginType_AndroidPhone: { return loginType.C_sLoginType_AndroidPhone; }
			case loginType.C_iLoginType_AndroidPad: { return loginType.C_sLoginType_AndroidPad; }
		}
		// Any code outside 0 to 6 comes back as its decimal text, e.g. 9 gives "9", so this method
		// never returns null.
		return "" + aType;
	}
	
	/**
	 * 根据登录类型字符串来获取登录类型
	 * @param aTypeStr 登录类型字符串
	 * @return 登录类型
	 */
	public final static int getLoginTypeNum(String aTypeStr) {
		// -1 marks an unknown or null name. Because equals is called on the constant, a null
		// argument throws nothing and yields -1.
		int typeNum = -1;
		if(loginType.C_sLoginType_PC.equals(aTypeStr) ){
			typeNum = loginType.C_iLoginType_PC; 
		}else if(loginType.C_sLoginType_WAP.equals(aTypeStr)){
			typeNum = loginType.C_iLoginType_WAP; 
		}else if(loginType.C_sLoginType_iPhone.equals(aTypeStr)){
			typeNum = loginType.C_iLoginType_iPhone; 
		}else if(loginType.C_sLoginType_iPad.equals(aTypeStr)){
			typeNum = loginType.C_iLoginType_iPad; 
		}else if(loginType.C_sLoginType_AndroidPhone.equals(aTypeStr)){
			typeNum = loginType.C_iLoginType_AndroidPhone; 
		}else if(loginType.C_sLoginType_AndroidPad.equals(aTypeStr)){
			typeNum = loginType.C_iLoginType_AndroidPad; 
		}else if(loginType.C_sLoginType_OPhone.equals(aTypeStr)){
			typeNum = loginType.C_iLoginType_OPhone; 
		}
		
		return typeNum;
	}
}

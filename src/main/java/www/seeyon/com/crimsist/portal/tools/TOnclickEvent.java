/*
 * Holds one click action for a portal element: an integer kind from the three constants, plus an
 * info string. getTypeStr turns the kind into the name written into portal XML, and returns an
 * empty string for any other value.
 */
package www.seeyon.com.crimsist.portal.tools;

public class TOnclickEvent {
	public TOnclickEvent() {
	}

	private int type;  //内容类型
	public static final int C_iEventType_function =0;
	public static final int C_iEventType_link =1;
	public static final int C_iEventType_doScript =2;

	public int getType() {
		return type;
	}

	public void setType(int aType) {
		type = aType;
	}

	private String eventInfo;
	public String getEventInfo() {
		return eventInfo;
	}

	public void setEventInfo(String aEventInfo) {
		eventInfo = aEventInfo;
	}

	public String getTypeStr(){
		switch(type){
			case C_iEventType_function:
				return "function";
			case C_iEventType_link:
				return "link";
			case C_iEventType_doScript:
				return "doscript";
			default:
				return "";
		}
	}


}

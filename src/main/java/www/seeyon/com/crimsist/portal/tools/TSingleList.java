/*
 * Models a list portlet with a heading, up to C_iMaxListCount items and optional bottom labels,
 * and serializes it to XML. Items come from createListItem or addListItem(), are filled through
 * the ISingleItem setters, and are kept by reference, so edits made after adding still appear in
 * the output. The title and creator setters shorten long values and move the full text into the
 * matching hint field. getXML and toWriter each build a fresh TprvToXML, which reads the outer
 * fields when it runs.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TSingleList implements IPortaletTools {
public TSingleList() {
}
private final String typeName = "SingleList";
public String getType() {
	return typeName;
}


//用于控制最工作列表最多显示的项目。
public static final int C_iMaxListCount = 8;

//控制最大标题长度
private int titleMaxLength = 28;

private String headTitle ="";

public String getHeadTitle() {
	return headTitle;
}

public void setHeadTitle(String aHeadTitle) {
	headTitle = aHeadTitle;
}

private boolean hasNameColumn = true;

public boolean getHasNameColumn() {
	return hasNameColumn;
}

public void setHasNameColumn(boolean aHasNameColumn) {
	hasNameColumn = aHasNameColumn;
}


private List listItems = new ArrayList(); //C_iMaxListCount

public int getListCount(){
	return listItems.size();
}
//返回指定位置的项目。
public ISingleItem getListItem(int aIndex){
	return (ISingleItem)listItems.get(aIndex);
}

//创建好ListItem以后，就应该调用addListItem加入列表。一定注意这个顺序
public int addListItem(){
	// Returns -1 when the list already holds C_iMaxListCount items, otherwise the new size. The
	// new item itself is not returned, so a caller reaches it with getListItem(size - 1). With 7
	// items held, the call returns 8, and a further call returns -1.
	if (C_iMaxListCount <= listItems.size()) return -1;
	listItems.add(new TPrvSingleItem());
	return listItems.size();
}

public void addListItem(ISingleItem aItem){
	// Silently drops aItem once 8 items are held, and nothing reports the drop. The item is stored
	// by reference, so setters called afterwards still affect the XML, as main does with the title
	// color and hints.
	if (C_iMaxListCount <= listItems.size()) return ;
	listItems.add(aItem);
}

/**
 * Creates an item without adding it. Until it is passed to addListItem, it appears neither in the
 * list nor in the XML.
 */
public ISingleItem createListItem(){
	return new TPrvSingleItem();
}

/**
 * Bottom labels have no count limit, unlike items. They are written in insertion order inside a
 * Bootom element.
 */
private ArrayList bootomLables = new ArrayList(3);

public int getBootomCount(){
	return bootomLables.size();
}

public TURLLable getBootomLable(int index){
	return (TURLLable)bootomLables.get(index);
}
public void addBottom(TURLLable aLable){
	bootomLables.add(aLable);
}

private String toBase64(String aStr){
	return TStringUtils.getInstance().toBase64Str(aStr);
}

private String toJavaScriptStr(String aStr){
	return TStringUtils.getInstance().Java2JavaScriptStr(aStr);
}


private String toXmlStr(String aStr){
	return TStringUtils.getInstance().Java2XMLStr(aStr);
}


/**
 * Contract for one list row. The color, icon and hint getters must not return null, because the
 * XML writer calls equalsIgnoreCase on them.
 */
public interface ISingleItem{
	/**
	 * 项目数量最多为8，即使加入更多数据，也必须自行控制在8以内。
	 * 即使显示出来所有数据，也不能超过C_iMaxListCount
	*/

	/**
	 * 返回消息本身是否有附属。
	 */
	boolean getHasAtt();

	void setHasAtt(boolean aHasAtt);


	/**
	 * C_iItemExtType_None = 0;
	 * C_iItemExtType_Form = 1;
	 * C_iItemExtType_Word = 2;
	 * C_iItemExtType_Excel = 3;
	 */
	void setExtType(int aType);
	/**
	 * Values for setExtType. The writer outputs the number itself as the ItemExtType attribute,
	 * not a name.
	 */
	final static int C_iItemExtType_None = 0;
	final static int C_iItemExtType_Form = 1;
	final static int C_iItemExtType_Word = 2;
	final static int C_iItemExtType_Excel = 3;

	int getExtType();

	int getImportantLevel();

	void setImportantLevel(int aImportantLevel);


	/**
	 * 设置标题文字 长度
	 */
	String getTitle();
	void setTitle(String aTitle);

	//用于设置标题任务结尾的图标URL。
	String getTitleEndIcon();
	void setTitleEndIcon(String aTitleIcon);

	/**
	 * 设置时间文字
	 */
	String getCreateDate();
	void setCreateDate(String aCreateDate);

	/**
	 * 设置发起者文字。Should Less Then 3 Chinese Char.
	 */
	String getCreater() ;
	void setCreater(String aCreater) ;


	/**
	 * 设置文件类型
	 */
	String getInfoType() ;
	void setInfoType(String aInfo) ;


	TOnclickEvent getTitleLink() ; // 标题动作
	TOnclickEvent getInfoTypeLink() ; // 类型动作


	/**
	 * 标题文字的颜色
	 */
	String getTitleColor() ;
	void setTitleColor(String aTitleColor) ;

	/**
	 * 标题鼠标放上去后，显示的内容。即本函数返回的内容用于显示
	 */
	String getTitleHint();
	void setTitleHint(String aTitleHint);

	/**
	 * 发起者鼠标放上去后，显示的内容。即本函数返回的内容用于显示
	 */
	String getNameHint();
	void setNameHint(String aNameHint);

	/**
	 * 类型字符串用什么颜色显示，可以为“red”,"blue"
	 */
	String getInfoColor() ;
	void setInfoColor(String aColor) ;

}// End of ISingleItem

//每个列表项目的实现类
private class TPrvSingleItem implements ISingleItem{
	private boolean hasAtt;
	public boolean getHasAtt() {
		return hasAtt;
	}
	/**
	 * Starts as C_iItemExtType_None, so an item that never gets a setExtType call writes
	 * ItemExtType 0.
	 */
	int fExtType = C_iItemExtType_None;

	private boolean isForm;
	private int importantLevel;


	public void setExtType(int aType) {
		this.fExtType = aType;
	}

	public int getExtType() {
		return fExtType;
	}
	public void setHasAtt(boolean aHasAtt) {
		this.hasAtt = aHasAtt;
	}


	public boolean getIsform() {
		return isForm;
	}

	public void setIsform(boolean aIsform) {
		isForm = aIsform;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int aImportantLevel) {
		importantLevel = aImportantLevel;
	}

	private String title = "";
	public String getTitle() {
		return title;
	}
	/**
	 * Stores the title, then asks getLimitLengthString for a version capped at titleMaxLength with
	 * a ... suffix. Only when that version differs, ignoring case, does the item keep the
	 * shortened text and copy the full title into titleHint. A later setTitleHint replaces that
	 * hint, and a later setTitle that truncates replaces any hint set before it.
	 */
	public void setTitle(String aTitle) {
		this.title = aTitle;

		//标题太长就减掉。
		String ftemp = TStringUtils.getInstance().getLimitLengthString(aTitle, titleMaxLength, "...");
		if (!ftemp.equalsIgnoreCase(aTitle)){
			title = ftemp;
			titleHint = aTitle;
		}
	}

	private String titleEndIcon = "";
	public String getTitleEndIcon() {
		return titleEndIcon;
	}
	public void setTitleEndIcon(String aTitleIcon) {
		this.titleEndIcon = aTitleIcon;
	}

	private String createDate = "";
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String aCreateDate) {
		this.createDate = aCreateDate;
	}
	private String creater = "";
	public String getCreater() {
		return creater;
	}
	/**
	 * A name longer than 3 characters keeps its first two characters plus ..., and the full name
	 * moves into nameHint, so ABCD becomes AB... with nameHint ABCD. A name of exactly 3
	 * characters is kept whole and leaves nameHint unchanged. A null name throws
	 * NullPointerException at length().
	 */
	public void setCreater(String aCreater) {
		this.creater = aCreater;
		if (aCreater.length()>3){
			nameHint = aCreater;
			this.creater = aCreater.substring(0,2) + "...";
		}
	}

	private String infoType = "";
	public String getInfoType() {
		return infoType;
	}
	public void setInfoType(String aInfo) {
		this.infoType = aInfo;
	}

	/**
	 * The click actions are created with the item and exposed only through getters, so callers
	 * configure them in place rather than replacing them.
	 */
	private TOnclickEvent titleLink = new TOnclickEvent()  ;
	public TOnclickEvent getTitleLink() {
		return titleLink;
	}
	private TOnclickEvent infoTypeLink = new TOnclickEvent();
	public TOnclickEvent getInfoTypeLink() {
		return infoTypeLink;
	}

	String fTitleColor="";
	public String getTitleColor() {
		return fTitleColor;
	}
	public void setTitleColor(String aTitleColor) {
		fTitleColor = aTitleColor;
	}

	private String titleHint = "";
	public String getTitleHint() {
		return titleHint;
	}
	public void setTitleHint(String aTitleHint) {
		this.titleHint = aTitleHint;
	}

	private String nameHint = "";
	public String getNameHint() {
		return nameHint;
	}
	public void setNameHint(String aNameHint) {
		this.nameHint = aNameHint;
	}

	private String infoColor = "";
	public String getInfoColor() {
		return infoColor;
	}
	public void setInfoColor(String aColor) {
		this.infoColor = aColor;
	}
}

/**
 * 用于将被定义的Portalet信息转化为xml页面的类
 */
private class TprvToXML extends XMLWriterProc{

	/**
	 * Writes SeeyonPortal and Portalet with the type and hasnamecolumn attributes, then Head, then
	 * List. The Bootom section is written only when bottom labels exist.
	 */
	protected void defineProc() throws IOException{
		incSpace();

		writeXMLHead();
		currentwriter.write("<SeeyonPortal>\r\n");

		writeSinglLineNodeStart("Portalet");
			writeNodeAttrib("type",getType());
			writeNodeAttrib("hasnamecolumn",getHasNameColumn()?"True":"False");
		writeNodeEndNext();

			incSpace();
			writeNodeHead("Head");
				currentwriter.write(toXmlStr(headTitle));
			writeNodeEnd("Head");

			writeNodeHeadNextLine("List");
					// Takes the smaller of the item count and C_iMaxListCount, so 5 items give 5
					// and 8 give 8. The add methods already keep the count at or below the cap.
					int flen = getListCount()>C_iMaxListCount?C_iMaxListCount:getListCount();
					for(int i=0;i<flen;i++){
							ISingleItem ftempitem = getListItem(i);
								writeSinglLineNodeStart("item");
									writeNodeAttrib("att",ftempitem.getHasAtt()?"True":"False");
									writeNodeAttrib("ItemExtType",""+ftempitem.getExtType());
									writeNodeAttrib("Important",""+ftempitem.getImportantLevel());
								writeNodeEndNext();
								incSpace();

								writeSinglLineNodeStart("Title");
								// Optional values are left out when empty: the titlecolor,
								// titleicon and infocolor attributes and the TitleHint and
								// CreaterHint elements. CreateDate and Creater are always written,
								// even when empty.
								if (!ftempitem.getTitleColor().equalsIgnoreCase("")){
									writeNodeAttrib("titlecolor",ftempitem.getTitleColor());
								}

								if (!ftempitem.getTitleEndIcon().equalsIgnoreCase("")){
									writeNodeAttrib("titleicon",ftempitem.getTitleEndIcon());
								}

								writeNodeEnd();
								currentwriter.write(toXmlStr(ftempitem.getTitle()));
								writeNodeEnd("Title");

								if (!ftempitem.getTitleHint().equalsIgnoreCase("")){
									writeNodeHead("TitleHint");
									currentwriter.write(toXmlStr(ftempitem.getTitleHint()));
									writeNodeEnd("TitleHint");
								}

								writeNodeHead("CreateDate");
									currentwriter.write(toXmlStr(ftempitem.getCreateDate()));
								writeNodeEnd("CreateDate");


								writeNodeHead("Creater");
									currentwriter.write(toXmlStr(ftempitem.getCreater()));
								writeNodeEnd("Creater");


								if (!ftempitem.getNameHint().equalsIgnoreCase("")){
									writeNodeHead("CreaterHint");
										currentwriter.write(toXmlStr(ftempitem.getNameHint()));
									writeNodeEnd("CreaterHint");
								}

								writeSinglLineNodeStart("InfoType");
								if (!ftempitem.getInfoColor().equalsIgnoreCase("")){
									writeNodeAttrib("infocolor",ftempitem.getInfoColor());
								}
								writeNodeEnd();
									currentwriter.write(toXmlStr(ftempitem.getInfoType()));
								writeNodeEnd("InfoType");

								// Each link becomes an element whose type attribute is the kind
								// name from getTypeStr, which is empty for unknown kinds, with the
								// event info as its text.
								writeSinglLineNodeStart("TitleLink");
									writeNodeAttrib("type",ftempitem.getTitleLink().getTypeStr());
								writeNodeEnd();
									currentwriter.write(toXmlStr(ftempitem.getTitleLink().getEventInfo()));
								writeNodeEnd("TitleLink");

								writeSinglLineNodeStart("InfoTypeLink");
									writeNodeAttrib("type",ftempitem.getInfoTypeLink().getTypeStr());
								writeNodeEnd();
									currentwriter.write(toXmlStr(ftempitem.getInfoTypeLink().getEventInfo()));
								writeNodeEnd("InfoTypeLink");

						writeNodeEndNextLine("item");
					}

			writeNodeEndNextLine("List");
			// The Bootom element is skipped entirely when there are no bottom labels, rather than
			// written empty.
			if (getBootomCount()>0){
				writeNodeHeadNextLine("Bootom");
					for (int i=0;i<getBootomCount();i++){
						// Each bottom label is written as Lable with its click kind as the type,
						// Info holding the show text, and Url holding the event info.
						writeSinglLineNodeStart("Lable");
							writeNodeAttrib("type",getBootomLable(i).getOnclick().getTypeStr());
						writeNodeEndNext();

						incSpace();
						writeNodeHead("Info");
							currentwriter.write(toXmlStr(getBootomLable(i).getShowText()));
						writeNodeEnd("Info");

						writeNodeHead("Url");
							currentwriter.write(toXmlStr(getBootomLable(i).getOnclick().getEventInfo()));
						writeNodeEnd("Url");

						writeNodeEndNextLine("Lable");

					}

				writeNodeEndNextLine("Bootom");
			}

		writeNodeEndNextLine("Portalet");
		currentwriter.write("</SeeyonPortal>\r\n");
	}
}



/**
 * Each call runs a fresh TprvToXML over the current state, so repeated calls after edits return
 * updated XML.
 */
public String getXML() {
	XMLWriterProc fproc = new TprvToXML();
	return fproc.getXML(3000);
}

public void toWriter(Writer aWriter) {
	XMLWriterProc fproc = new TprvToXML();
	fproc.doProcWriterNoclose(aWriter);
}


/**
 * Demo: the item is added before its color and hints are set, which shows that later edits still
 * reach the output. The setNameHint call here replaces the hint that setCreater produced.
 */
public static void main(String[] aa){
		TSingleList flist = new  TSingleList() ;
		flist.setHeadTitle("我跟踪事项（111项）");
		ISingleItem fitem = flist.createListItem();

			fitem.setTitle("周例会个人总结模板周例会个人总结模板周例会个人总结模板");
			fitem.setCreateDate("06-12-30 15:11");
			fitem.setCreater("张三来了");
      fitem.setInfoType("协同");

			fitem.getInfoTypeLink().setType(TOnclickEvent.C_iEventType_function);
			fitem.getInfoTypeLink().setEventInfo("alert('111')");

			fitem.getTitleLink().setType(TOnclickEvent.C_iEventType_link);
			fitem.getTitleLink().setEventInfo("http://127.0.0.1:8080/");

		flist.addListItem(fitem);
		fitem.setTitleColor("blue");
		fitem.setNameHint("张三。。。");
		fitem.setTitleHint("周例会个人总结模板。。。");

		TURLLable flable = new TURLLable();
			flable.setShowText("【更多<aaa>】");
			flable.getOnclick().setEventInfo("HTTP://127.0.0.1/");
			flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
		flist.addBottom(flable);

	System.out.println(flist.getXML());

}
}

/*
 * Builds the XML for a "ListArray" portlet: an optional heading, any number of TListArray_List
 * lists of TListArray_ListItem entries, and one shared group of bottom labels written after all
 * the lists. The private TprvToXML reads this object's state at write time. Both the type
 * attribute and whether HeadTitle appears depend on firstPage, which isSecondPage switches off.
 * Each list adds rowheight and colwidth attributes only when they differ from their unset values.
 * getXML and toWriter each create a fresh writer object over the current state.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TListArray implements IPortaletTools{
	private final String typeName="ListArray";
	private final String secondTypeName="ListArray_Second";
	/**
	 * Starts true and is only ever set to false, by isSecondPage; nothing turns a second page back
	 * into a first page.
	 */
	private boolean firstPage=true;
	private int height;
	private int width;
	// 标记为第二页:类型改为ListArray_Second,且不输出HeadTitle
	public void isSecondPage(){firstPage=false;}
	/**
	 * Returns "ListArray" by default and "ListArray_Second" after isSecondPage has been called.
	 */
	public String getType(){
		if (firstPage) return typeName;
		else return secondTypeName;
	}
	private String headTitle="";
	public String getHeadTitle(){
		return headTitle;
	}
	public void setHeadTitle(String aHeadTitle){
		headTitle=aHeadTitle;
	}	
	private List lists=new ArrayList(2);
	public void addList(TListArray_List aList){
		lists.add(aList);
	}
	public TListArray_List getList(int index){
		return (TListArray_List)lists.get(index);
	}
	public int getListCount(){
		return lists.size();
	}
	
	/**
	 * Unlike TDoubleList, bottom labels belong to the whole portlet rather than to each list, and
	 * they are written once, after the last List element.
	 */
	private ArrayList bottoms=new ArrayList(2); 
	public int getBootomCount(){
		return bottoms.size();
	}
	public TURLLable getBootomLable(int index){
		return (TURLLable)bottoms.get(index);
	}
	public void addBottom(TURLLable aLable){
		bottoms.add(aLable);
	}
	/**********************************************
	 * 字符串编码/转义
	 ***********************************************/
	private String encodeBase64(String aStr){
		return TStringUtils.getInstance().toBase64Str(aStr);
	}	
	private String escapeJavaScript(String aStr){
		return TStringUtils.getInstance().Java2JavaScriptStr(aStr);
	}
	private String escapeXml(String aStr){
		return TStringUtils.getInstance().Java2XMLStr(aStr);
	}	
	private class TprvToXML extends XMLWriterProc{
		TprvToXML(){
			super();
		}
		private void writeList(TListArray_List aList) throws IOException{
			writeSinglLineNodeStart("List");
			writeNodeAttrib("height",""+aList.getHeight());
			writeNodeAttrib("width",""+aList.getWidth());
			// -1 is the unset value from TListArray_List, so the attribute is left out; e.g.
			// setRowheight(24) yields rowheight="24".
			if (aList.getRowheight()!=-1)
				writeNodeAttrib("rowheight",""+aList.getRowheight());
			// An empty colwidth leaves the attribute out; colwidth must not be null, since equals
			// is called on it.
			if (!aList.getColwidth().equals(""))
				writeNodeAttrib("colwidth",""+aList.getColwidth());
			writeNodeEndNext();
			incSpace();			
			for(int i=0;i<aList.getListItemCount();i++){
				TListArray_ListItem fitem=aList.getListItem(i);
				writeNodeHeadNextLine("ListItem");
				writeNodeHead("Title");
				currentwriter.write(escapeXml(fitem.getTitle()));
				writeNodeEnd("Title");
				writeNodeHead("Titlehint");
				currentwriter.write(escapeXml(fitem.getTitlehint()));
				writeNodeEnd("Titlehint");
				writeNodeHead("ImageFile");
				currentwriter.write(escapeXml(fitem.getImageFile()));
				writeNodeEnd("ImageFile");
				writeSinglLineNodeStart("TitleLink");
				writeNodeAttrib("type",fitem.getTitleLink().getTypeStr());
				// Each item's target is written as an attribute of TitleLink, next to the event
				// type; an unset target gives target="".
				writeNodeAttrib("target",""+fitem.getTarget());	
				writeNodeEnd();
				currentwriter.write(escapeXml(fitem.getTitleLink().getEventInfo()));
				writeNodeEnd("TitleLink");					
				writeNodeEndNextLine("ListItem");
			}			
			writeNodeEndNextLine("List");
		}		
		protected void defineProc() throws IOException{
			incSpace();
			writeXMLHead();
			writeNodeHeadNextLine("SeeyonPortal");
			writeSinglLineNodeStart("Portalet");
			writeNodeAttrib("type",getType());
			writeNodeEndNext();
			incSpace();
			if (firstPage){
				writeNodeHead("HeadTitle");
				currentwriter.write(escapeXml(getHeadTitle()));
				writeNodeEnd("HeadTitle");
			}
			for(int i=0;i<getListCount();i++){
				writeList(getList(i));	
			}			
			// The Bootom element is skipped when no label was added, so the Portalet element then
			// ends right after its lists.
			if (getBootomCount()>0){
				writeNodeHeadNextLine("Bootom");
				for (int i=0;i<getBootomCount();i++){
					writeSinglLineNodeStart("Lable");
					writeNodeAttrib("type",getBootomLable(i).getOnclick().getTypeStr());
					writeNodeEndNext();
					incSpace();
					writeNodeHead("Info");
					currentwriter.write(escapeXml(getBootomLable(i).getShowText()));
					writeNodeEnd("Info");
					writeNodeHead("Url");
					currentwriter.write(escapeXml(getBootomLable(i).getOnclick().getEventInfo()));
					writeNodeEnd("Url");
					writeNodeEndNextLine("Lable");
				}
				writeNodeEndNextLine("Bootom");
			}
			writeNodeEndNextLine("Portalet");
			writeNodeEndNextLine("SeeyonPortal");			
		}
	}
	public String getXML(){
		XMLWriterProc fproc=new TprvToXML();
		return fproc.getXML(3000);
	}
	public void toWriter(Writer aWriter){
		XMLWriterProc fproc=new TprvToXML();
		fproc.doProcWriterNoclose(aWriter);
	}		 
	/**
	 * Sample: a first-page portlet with a heading, one list of height 3 and width 4 holding one
	 * item, and one portlet-level bottom label, printed as XML.
	 */
	public static void main(String[] aa){
		TListArray flist=new TListArray();
		TListArray_List ftopList=new TListArray_List();
		flist.setHeadTitle("我的模板");
		flist.addList(ftopList);		
		ftopList.setHeight(3);
		ftopList.setWidth(4);
		TListArray_ListItem fitem=new TListArray_ListItem();
		fitem.setTitle("报告Bug...");
		fitem.setTitlehint("报告Bug单");
		fitem.setImageFile("images/form.gif");
		fitem.getTitleLink().setType(TOnclickEvent.C_iEventType_link);
		fitem.getTitleLink().setEventInfo("alert('ok');");
		ftopList.addListItem(fitem);
		TURLLable flable=new TURLLable();
		flable.setShowText("【更多】");
		flable.getOnclick().setEventInfo("HTTP://127.0.0.1/");
		flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
		flist.addBottom(flable);
		System.out.println(flist.getXML());
	}
}

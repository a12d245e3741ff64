/*
 * Builds the XML description of a "DoubleList" portlet: a heading followed by any number of lists,
 * each holding items and optional bottom labels. Callers fill TDoublist_List and
 * TDoubleList_ListItem objects and add them here. The private TprvToXML reads this object's fields
 * and writes the header, then one List element per added list in insertion order, then the closing
 * tags. getXML and toWriter each create a new TprvToXML, so the output reflects the portlet's
 * state at the moment of the call.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TDoubleList implements IPortaletTools{
	private final String typeName="DoubleList";
	public String getType(){
		return typeName;
	}
	private String headTitle="";
	public String getHeadTitle(){
		return headTitle;
	}
	public void setHeadTitle(String aHeadTitle){
		headTitle=aHeadTitle;
	}	
	/**
	 * Lists are kept and written in insertion order; with none added, the Portalet element holds
	 * only HeadTitle.
	 */
	private List lists=new ArrayList(2);
	public void addList(TDoublist_List aList){
		lists.add(aList);
	}
	public TDoublist_List getList(int index){
		// Casts the stored element to TDoublist_List; an index outside 0..getListCount()-1 makes
		// ArrayList throw IndexOutOfBoundsException.
		return (TDoublist_List)lists.get(index);
	}
	public int getListCount(){
		return lists.size();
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
	/**
	 * An inner class, so defineProc and writeList can read headTitle, lists and the escape helpers
	 * of the enclosing portlet directly.
	 */
	private class TprvToXML extends XMLWriterProc{
		TprvToXML(){
			super();
		}
		private void writeList(TDoublist_List aList) throws IOException{
			// Attribute calls must sit between the start call and writeNodeEndNext; height and
			// width become text by string concatenation, e.g. height 3 gives height="3".
			writeSinglLineNodeStart("List");
			writeNodeAttrib("height",""+aList.getHeight());
			writeNodeAttrib("width",""+aList.getWidth());
			writeNodeEndNext();
			incSpace();
			writeNodeHead("HeadTitle");
			// Text content is passed through escapeXml before it is written into the element.
			currentwriter.write(escapeXml(aList.getHeadTitle()));
			writeNodeEnd("HeadTitle");			
			// Each item becomes one ListItem with Title, Titlehint, ImageFile and a TitleLink
			// whose type attribute comes from the item's TOnclickEvent and whose text is that
			// event's info.
			for(int i=0;i<aList.getListItemCount();i++){
				TDoubleList_ListItem fitem=aList.getListItem(i);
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
				writeNodeEnd();
				currentwriter.write(escapeXml(fitem.getTitleLink().getEventInfo()));
				writeNodeEnd("TitleLink");					
				writeNodeEndNextLine("ListItem");
			}			
			// When the list has no labels, the Bootom element is left out entirely rather than
			// written empty.
			if (aList.getBootomCount()>0){
				writeNodeHeadNextLine("Bootom");
				for (int i=0;i<aList.getBootomCount();i++){
					writeSinglLineNodeStart("Lable");
					writeNodeAttrib("type",aList.getBootomLable(i).getOnclick().getTypeStr());
					writeNodeEndNext();
					incSpace();
					writeNodeHead("Info");
					currentwriter.write(escapeXml(aList.getBootomLable(i).getShowText()));
					writeNodeEnd("Info");
					writeNodeHead("Url");
					currentwriter.write(escapeXml(aList.getBootomLable(i).getOnclick().getEventInfo()));
					writeNodeEnd("Url");
					writeNodeEndNextLine("Lable");
				}
				writeNodeEndNextLine("Bootom");
			}
			
			writeNodeEndNextLine("List");
		}		
		/**
		 * The type attribute and header title come from the enclosing TDoubleList, so the heading
		 * must be set before getXML or toWriter is called.
		 */
		protected void defineProc() throws IOException{
			incSpace();
			writeXMLHead();
			writeNodeHeadNextLine("SeeyonPortal");
			writeSinglLineNodeStart("Portalet");
			writeNodeAttrib("type",getType());
			writeNodeEndNext();
			incSpace();
			writeNodeHead("HeadTitle");
			currentwriter.write(escapeXml(headTitle));
			writeNodeEnd("HeadTitle");
			for(int i=0;i<getListCount();i++){
				writeList(getList(i));	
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
	 * Builds one list with height 3 and width 4, one item with a function-type link and one
	 * link-type bottom label, then prints the resulting XML.
	 */
	public static void main(String[] aa){
		TDoubleList flist=new TDoubleList();
		flist.setHeadTitle("关联人员/项目");
		TDoublist_List ftopList=new TDoublist_List();
		flist.addList(ftopList);
		ftopList.setHeight(3);
		ftopList.setWidth(4);
		ftopList.setHeadTitle("人员");
		TDoubleList_ListItem fitem=new TDoubleList_ListItem();
		fitem.setTitle("张三...");
		fitem.setTitlehint("张三名字长");
		fitem.setImageFile("images/person.gif");
		fitem.getTitleLink().setType(TOnclickEvent.C_iEventType_function);
		fitem.getTitleLink().setEventInfo("alert('ok');");
		ftopList.addListItem(fitem);
		TURLLable flable=new TURLLable();
		flable.setShowText("【更多】");
		flable.getOnclick().setEventInfo("HTTP://127.0.0.1/");
		flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
		ftopList.addBootom(flable);
		System.out.println(flist.getXML());
	}
}

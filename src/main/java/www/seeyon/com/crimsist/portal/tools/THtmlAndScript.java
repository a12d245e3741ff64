/*
 * Writes an "HtmlAndScript" portlet as XML: a root element wraps a Portalet element whose type
 * attribute is the fixed name. That element holds the html string in HtmlScript and the script
 * string in JavaScript, both passed through escapeXml and written as element text. The class does
 * not implement IPortaletTools, but it offers the same getType, getXML and toWriter methods as the
 * classes that do. Set html and script first, then call getXML for a string or toWriter to write
 * into a caller's Writer.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class THtmlAndScript{
	private final String typeName="HtmlAndScript";
	public String getType(){
		return typeName;
	}
	private String html="";
	/**
	 * script has no initial value and stays null until setScript is called, whereas html starts
	 * empty.
	 */
	private String script;	
	public String getHtml(){
		return html;
	}
	public void setHtml(String aHtml){
		html=aHtml;
	}
	public String getScript(){
		return script;
	}
	public void setScript(String aScript){
		script=aScript;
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
		protected void defineProc() throws IOException{
			writeXMLHead();
			writeNodeHeadNextLine("SeeyonPortal");
			writeSinglLineNodeStart("Portalet");
			writeNodeAttrib("type",getType());
			writeNodeEndNext();
			incSpace();
			writeNodeHead("HtmlScript");
			// Both strings are written as element text after escapeXml, not as child elements of
			// HtmlScript or JavaScript.
			currentwriter.write(escapeXml(html));
			writeNodeEnd("HtmlScript");
			writeNodeHead("JavaScript");
			currentwriter.write(escapeXml(script));
			writeNodeEnd("JavaScript");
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
	 * Builds and prints the same sample DoubleList document as TDoubleList.main, using TDoubleList
	 * rather than this class.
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

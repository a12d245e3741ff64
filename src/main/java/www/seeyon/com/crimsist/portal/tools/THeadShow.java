/*
 * Writes the XML for a portlet header: a Head element whose showtype, xh and showarea attributes
 * come from headtype, xh and area. Info, Class and Icon text elements follow, taken from
 * headTitle, portalName and headIcon, and then a Link element built from infoTypeLink. Unlike the
 * other portlets here, defineProc writes no XML declaration and no root element, so the output is
 * a single fragment. Callers set the fields, then call getXML or toWriter, each of which builds a
 * fresh TprvToXML.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class THeadShow implements IPortaletTools{
	private final String typeName="HeadShow";
	public String getType(){
		return typeName;
	}
	/**
	 * headtype has no initial value, so it stays null until setHeadtype is called; the other
	 * strings start empty.
	 */
	private String headtype;
	private int xh;
	private int area;
	private String portalName="";
	public String getHeadtype(){
		return headtype;
	}
	public void setHeadtype(String atype){
		headtype=atype;
	}
	public int getxh(){
		return xh;
	}
	public void setxh(int axh){
		xh=axh;
	}
	public int getarea(){
		return area;
	}
	public void setarea(int aarea){
		area=aarea;
	}		
	public String getPortalName(){
		return portalName;
	}
	public void setPortalName(String aPortalName){
		portalName=aPortalName;
	}
	private String headTitle="";
	public String getHeadTitle(){
		return headTitle;
	}
	public void setHeadTitle(String aHeadTitle){
		headTitle=aHeadTitle;
	}	
	private String headIcon="";
	public String getHeadIcon(){
		return headIcon;
	}
	public void setHeadIcon(String aIcon){
		headIcon=aIcon;
	}
	private TOnclickEvent infoTypeLink=new TOnclickEvent();
	/**
	 * Returns the held event itself; its type and event info are set through the returned object,
	 * since there is no setter.
	 */
	public TOnclickEvent getInfoTypeLink(){
		return infoTypeLink;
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
			incSpace();
			writeSinglLineNodeStart("Head");
			writeNodeAttrib("showtype",headtype);
			// xh and area become text by string concatenation, e.g. area 2 gives showarea="2".
			writeNodeAttrib("xh",""+xh);
			writeNodeAttrib("showarea",""+area);
			writeNodeEndNext();
			incSpace();
			writeNodeHead("Info");
			currentwriter.write(escapeXml(headTitle));
			writeNodeEnd("Info");
			writeNodeHead("Class");
			currentwriter.write(escapeXml(portalName));
			writeNodeEnd("Class");
			writeNodeHead("Icon");
			currentwriter.write(escapeXml(headIcon));
			writeNodeEnd("Icon");
			writeSinglLineNodeStart("Link");
			// The link type goes into the type attribute, and the event info becomes the element's
			// escaped text.
			writeNodeAttrib("type",getInfoTypeLink().getTypeStr());
			writeNodeEnd();
			currentwriter.write(escapeXml(getInfoTypeLink().getEventInfo()));
			writeNodeEnd("Link");	
			writeNodeEndNextLine("Head");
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
}

/*
 * Describes a page portlet and serializes it as XML: a title image string, an ordered list of
 * click labels, and the contents of four page areas. Values arrive through setters, through assgin
 * copying another instance, or through readInfoFromNode reading the title and the four area
 * strings from a DOM node. getXML and toWriter each build a new TprvToXML inner writer, which
 * reads the outer fields when it runs, so the output reflects the state at call time.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.portal.IFirstPageUserCfg;
import www.seeyon.com.crimsist.portal.IPageAreaCfg;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TPortalPageInfo implements IPortaletTools {
	public TPortalPageInfo() {
	}

	public String getType(){
		return "PageInfo";
	}

	/**
	 * When null, defineProc writes the four stored page strings. When set, it writes the areas
	 * this config supplies instead, and the stored strings are left out of the output.
	 */
	private IFirstPageUserCfg userCfg;

	public void setUserCfg(IFirstPageUserCfg aUserCfg) {
		userCfg = aUserCfg;
	}

	private String titlePoto = "";

	private String rightTopPage = "";
	private String leftBootomPage = "";
	private String rightBootomPage = "";
	private String leftTopPage = "";

	private String toXmlStr(String aStr){
		return TStringUtils.getInstance().Java2XMLStr(aStr);
	}

    public void toWriter(Writer aWriter) {
		XMLWriterProc fproc = new TprvToXML();
		fproc.doProcWriterNoclose(aWriter);
	}


	/**
	 * 将aInfo中的数据复制到本对象中。
	 * @param aInfo TPortalPageInfo
	 */
	public void assgin(TPortalPageInfo aInfo){
		titlePoto = aInfo.titlePoto;
		rightTopPage = aInfo.rightTopPage;
		leftBootomPage = aInfo.leftBootomPage;
		rightBootomPage = aInfo.rightBootomPage;
		leftTopPage = aInfo.leftTopPage;


		// Clears this object's labels first, so the result holds exactly the source's labels in
		// the same order rather than appending to existing ones.
		lableList.clear();

		for (int i =0;i< aInfo.lableList.size();i++){
			// Builds a new TURLLable for each source entry and copies the show text, click type
			// and event info into it, instead of sharing the source's label objects. The next-line
			// flag carries over through addLable.
			TURLLable flable = new TURLLable();
			 TprvLable fsourceLable =(TprvLable)aInfo.lableList.get(i);
			 flable.setShowText(fsourceLable.lable.getShowText());
			 flable.getOnclick().setType(fsourceLable.lable.getOnclick().getType());
			 flable.getOnclick().setEventInfo(fsourceLable.lable.getOnclick().getEventInfo());
			 addLable(flable,fsourceLable.isIsNextLine());
		}

	}

	/**
	 * Reads only the direct children of aRoot and matches the five element names ignoring case.
	 * Unknown children and any label data are ignored, and a field whose element is absent keeps
	 * its current value.
	 */
	public void readInfoFromNode(Node aRoot) {
		Node ftemp;
		NodeList rootlist = aRoot.getChildNodes();
		for (int i = 0; i < rootlist.getLength(); i++) {
			ftemp = rootlist.item(i);
			if (ftemp.getNodeName().equalsIgnoreCase("TitlePoto")) {
				titlePoto = ftemp.getTextContent();
			}else if (ftemp.getNodeName().equalsIgnoreCase("leftTopPage")) {
				leftTopPage = ftemp.getTextContent();
			}else if (ftemp.getNodeName().equalsIgnoreCase("rightTopPage")) {
				rightTopPage = ftemp.getTextContent();
			}else if (ftemp.getNodeName().equalsIgnoreCase("leftBootomPage")) {
				leftBootomPage = ftemp.getTextContent();
			}else if (ftemp.getNodeName().equalsIgnoreCase("rightBootomPage")) {
				rightBootomPage = ftemp.getTextContent();
			}

		}

	}

	/**
	 * 用于将被定义的Portalet信息转化为xml页面的类
 	 */
	private class TprvToXML extends XMLWriterProc{
		/**
		 * Writes one Lable element with isNextLine as True or False and the click kind name as the
		 * type attribute. Inside it, Info holds the show text and Url holds the event info, both
		 * passed through toXmlStr.
		 */
		private void writeLable(TprvLable aLable) throws IOException{
			writeSinglLineNodeStart("Lable");
				writeNodeAttrib("isNextLine",aLable.isIsNextLine()?"True":"False");
				writeNodeAttrib("type", aLable.getLable().getOnclick().getTypeStr());
			writeNodeEndNext();


			incSpace();
				writeNodeHead("Info");
					currentwriter.write(toXmlStr(aLable.getLable().getShowText()));
				writeNodeEnd("Info");

				writeNodeHead("Url");
					currentwriter.write(toXmlStr(aLable.getLable().getOnclick().getEventInfo()));
				writeNodeEnd("Url");
			writeNodeEndNextLine("Lable");
		}

		/**
		 * Element order is fixed: TitlePoto, then LableList in list order, then the four areas as
		 * left top, right top, left bottom and right bottom, all wrapped in Portalet inside
		 * SeeyonPortal.
		 */
		protected void defineProc() throws IOException{
			incSpace();
			writeXMLHead();

			writeNodeHeadNextLine("SeeyonPortal");
			writeSinglLineNodeStart("Portalet");
			writeNodeAttrib("type",getType());
			writeNodeEndNext();
				incSpace();
					writeNodeHead("TitlePoto");
						currentwriter.write(toXmlStr(titlePoto));
					writeNodeEnd("TitlePoto");

				writeNodeHeadNextLine("LableList");
					for(int i=0;i<getLableCount();i++){
						TprvLable fLable = (TprvLable)lableList.get(i);
						writeLable(fLable);
					}
				writeNodeEndNextLine("LableList");

				// The branch is chosen on every write, so setting userCfg after the area strings
				// hides those strings from the XML without clearing them.
				if (userCfg == null){
					//产生默认配置
					writeNodeHead("leftTopPage");
						currentwriter.write(toXmlStr(leftTopPage));
					writeNodeEnd("leftTopPage");

					writeNodeHead("rightTopPage");
						currentwriter.write(toXmlStr(rightTopPage));
					writeNodeEnd("rightTopPage");

					writeNodeHead("leftBootomPage");
						currentwriter.write(toXmlStr(leftBootomPage));
					writeNodeEnd("leftBootomPage");

					writeNodeHead("rightBootomPage");
						currentwriter.write(toXmlStr(rightBootomPage));
					writeNodeEnd("rightBootomPage");

				}else{
					//按用户配置输出各区域
					writeArea("leftTopPage",userCfg.getLeftTopPageArea());
					writeArea("rightTopPage",userCfg.getrightTopPageArea());
					writeArea("leftBootomPage",userCfg.getleftBootomPageArea());
					writeArea("rightBootomPage",userCfg.getrightBootomPageArea());

				}

			writeNodeEndNextLine("Portalet");


			writeNodeEndNextLine("SeeyonPortal");

		}

		/**
		 * aArea must hold at least one entry, because the area attribute comes from the first
		 * entry's getShowarea. An empty array throws ArrayIndexOutOfBoundsException.
		 */
		private void writeArea(String aAreaName,IPageAreaCfg[] aArea) throws IOException{
			writeSinglLineNodeStart(aAreaName);
			writeNodeAttrib("area",aArea[0].getShowarea());
			writeNodeEnd();

			for (int i=0;i<aArea.length;i++)
			{
				// Each entry becomes an item carrying its xh number, a fixed hasExt of true,
				// isUserCfg taken from getisDefault, and its id, with the page area name as the
				// text.
				writeSinglLineNodeStart("item");
				writeNodeAttrib("xh",new Integer(aArea[i].getxh()).toString());
				writeNodeAttrib("hasExt","true");

				writeNodeAttrib("isUserCfg",""+aArea[i].getisDefault());
				writeNodeAttrib("id",""+aArea[i].getid());
				writeNodeEnd();

				currentwriter.write(toXmlStr(aArea[i].getPageAreaName()));
				writeNodeEnd("item");
			}

			writeNodeEnd(aAreaName);
		}
	}



	public String getXML() {
		XMLWriterProc fproc = new TprvToXML();
		return fproc.getXML(3000);
	}




	public void setTitlePoto(String aTitlePoto) {
			titlePoto = aTitlePoto;
	}


	 public String getTitlePoto(){
		return titlePoto;
	 }




	/**
	 * Pairs a label with the flag that tells whether it starts a new line. The private constructor
	 * limits creation to code inside TPortalPageInfo, which goes through addLable.
	 */
	class TprvLable{
		private TprvLable(boolean aIsNextLine,TURLLable aLable){
			isNextLine = aIsNextLine;
			lable = aLable;
		}

		private boolean isNextLine;

		public boolean isIsNextLine() {
			return isNextLine;
		}

		public void setIsNextLine(boolean aIsNextLine) {
			isNextLine = aIsNextLine;
		}

		private TURLLable lable;

		public TURLLable getLable() {
			return lable;
		}

		public void setLable(TURLLable aLable) {
			lable = aLable;
		}

	}


	private List lableList = new ArrayList(2);

	public int getLableCount(){
		return lableList.size();
	}

	/**
	 * Stores the label by reference, so changes made to aLable after this call still show in the
	 * XML. Adding the same label twice gives two entries that share one object.
	 */
	public void addLable(TURLLable aLable,boolean isNextLine){
		lableList.add(new TprvLable(isNextLine,aLable));
	}

	/**
	 * Demo: the same label is added both before and after its text and click are set, and because
	 * both entries share it, both print with the final values.
	 */
	public static void main(String[] aa){
			TPortalPageInfo flist = new  TPortalPageInfo() ;
			flist.setTitlePoto("aaa<aa>") ;
			TURLLable flable = new TURLLable();

			flist.addLable(flable,false);
				flable.setShowText("adfdf");
				flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
				flable.getOnclick().setEventInfo("alert('11')");
			flist.addLable(flable,true);

		System.out.println(flist.getXML());

	}

	public void setLeftTopPage(String aleftTopPage){
		leftTopPage = aleftTopPage;
	}

	public void setRightTopPage(String arightTopPage){
		rightTopPage = arightTopPage;
	}

	public void setLeftBootomPage(String aleftBootomPage){
		leftBootomPage = aleftBootomPage;
	}

	public void setRightBootomPage(String arightBootomPage){
		rightBootomPage = arightBootomPage;
	}


	public String getLeftTopPage(){
		return leftTopPage ;
	}

	public String getRightTopPage()
	{
		return rightTopPage;
	}

	public String getLeftBootomPage()
	{
		return leftBootomPage ;
	}

	public String getRightBootomPage()
	{
		return rightBootomPage;
	}

	private static void printUserCfg(IFirstPageUserCfg aUserCfg){
		System.out.println("userid="+aUserCfg.getUserID());
		printArea("getLeftTopPageArea",aUserCfg.getLeftTopPageArea());
		printArea("getrightTopPageArea",aUserCfg.getrightTopPageArea());
		printArea("getleftBootomPageArea",aUserCfg.getleftBootomPageArea());
		printArea("getrightBootomPageArea",aUserCfg.getrightBootomPageArea());

		printArea("getAreaCfgByArea(leftTopPage)",aUserCfg.getAreaCfgByArea("leftTopPage"));
		printArea("getAreaCfgByArea(rightTopPage)",aUserCfg.getAreaCfgByArea("rightTopPage"));
		printArea("getAreaCfgByArea(leftBootomPage)",aUserCfg.getAreaCfgByArea("leftBootomPage"));
		printArea("getAreaCfgByArea(rightBootomPage)",aUserCfg.getAreaCfgByArea("rightBootomPage"));
	}



	private static void printArea(String aName,IPageAreaCfg[] aArea){
	}
}

/*
 * Builds portlet XML for a titled panel made of icon lists plus optional bottom links. Callers
 * fill in the title, lists and labels, and then getXML or toWriter runs the inner writer. The
 * writer walks that data in insertion order and XML-escapes every text value. main builds a
 * one-list sample and prints it.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TDoubleArray_icon
	implements IPortaletTools
{
	/**
	 * Written as the type attribute of the Portalet element.
	 */
	private final String typeName="DoubleArray_icon";
	public String getType()
	{
		return typeName;
	}
	private String headTitle="";
	/**
	 * @return String
	 */
	public String getHeadTitle()
	{
		return headTitle;
	}
	/**
	 * @param aHeadTitle String
	 */
	public void setHeadTitle(String aHeadTitle)
	{
		headTitle = aHeadTitle;
	}
	/**
	 * Lists are written in the order they were added.
	 */
	private List lists = new ArrayList(2);
	public void addList(TDoubleArray_icon_List aList)
	{
		lists.add(aList);
	}
	public TDoubleArray_icon_List getList(int index)
	{
		return (TDoubleArray_icon_List) lists.get(index);
	}
	public int getListCount()
	{
		return lists.size();
	}
	/**
	 * Bottom link labels; the Bootom element appears only when at least one has been added.
	 */
	private ArrayList bottomLables = new ArrayList(2);
	public int getBootomCount()
	{
		return bottomLables.size();
	}
	public TURLLable getBootomLable(int index)
	{
		return (TURLLable)bottomLables.get(index);
	}
	public void addBottom(TURLLable aLable)
	{
		bottomLables.add(aLable);
	}

	private String toBase64(String aStr)
	{
		return TStringUtils.getInstance().toBase64Str(aStr);
	}
	private String toJavaScript(String aStr)
	{
		return TStringUtils.getInstance().Java2JavaScriptStr(aStr);
	}

	private String toXmlStr(String aStr)
	{
		return TStringUtils.getInstance().Java2XMLStr(aStr);
	}
	private class TprvToXML extends XMLWriterProc
	{
		/**
		 * Writes one List element with height and width attributes and a HeadTitle, then one
		 * ListItem per item. Each ListItem holds Title, Titlehint, ImageFile and TitleLink;
		 * TitleLink takes its type from the link and its target from the item, and its body is the
		 * link's event info.
		 */
		private void writeList(TDoubleArray_icon_List aList)
			throws IOException
		{
			writeSinglLineNodeStart("List");
			writeNodeAttrib("height",""+aList.getHeight());
			writeNodeAttrib("width",""+aList.getWidth());
			writeNodeEndNext();
			incSpace();
			writeNodeHead("HeadTitle");
			currentwriter.write(toXmlStr(aList.getHeadTitle()));
			writeNodeEnd("HeadTitle");
			for(int i=0; i < aList.getListItemCount() ; i ++)
			{
				TDoubleArray_icon_ListItem fitem = aList.getListItem(i);
				writeNodeHeadNextLine("ListItem");
				writeNodeHead("Title");
				currentwriter.write(toXmlStr(fitem.getTitle()));
				writeNodeEnd("Title");
				writeNodeHead("Titlehint");
				currentwriter.write(toXmlStr(fitem.getTitlehint()));
				writeNodeEnd("Titlehint");
				writeNodeHead("ImageFile");
				currentwriter.write(toXmlStr(fitem.getImageFile()));
				writeNodeEnd("ImageFile");
				writeSinglLineNodeStart("TitleLink");
				writeNodeAttrib("type",fitem.getTitleLink().getTypeStr());
				// String concatenation turns a null target into the text "null".
				writeNodeAttrib("target",""+fitem.getTarget());
				writeNodeEnd();
				currentwriter.write(toXmlStr(fitem.getTitleLink().getEventInfo()));
				writeNodeEnd("TitleLink");			
				writeNodeEndNextLine("ListItem");
			}
			
			writeNodeEndNextLine("List");
		}
		protected void defineProc()
			throws IOException
		{
			incSpace();
			writeXMLHead();
			writeNodeHeadNextLine("SeeyonPortal");
			writeSinglLineNodeStart("Portalet");
			writeNodeAttrib("type",getType());
			writeNodeEndNext();
			incSpace();
			writeNodeHead("HeadTitle");
			currentwriter.write(toXmlStr(headTitle));
			writeNodeEnd("HeadTitle");
			for (int i=0; i < getListCount(); i ++)
			{
				writeList (getList(i));
			}
			// When there are no labels, the whole Bootom block is skipped.
			if (getBootomCount() > 0)
			{
				writeNodeHeadNextLine("Bootom");
				for (int i=0; i < getBootomCount(); i ++)
				{
					writeSinglLineNodeStart("Lable");
					// Each label gets a type attribute from its click event, an Info child with
					// the shown text, and a Url child with the event info.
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

			// The closing tags mirror the opening order.
			writeNodeEndNextLine("Portalet");
			writeNodeEndNextLine("SeeyonPortal");
		}
	}
	/**
	 * 把变化的数据转成XML格式
	 * @return String
	 */
	public String getXML()
	{
		// Each call builds a new writer, so every call reflects the data as it is now.
		XMLWriterProc fproc = new TprvToXML();
		return fproc.getXML(3000);
	}
	/**
	 *
	 * @param aWriter Writer
	 */
	public void toWriter(Writer aWriter)
	{
		// The caller's writer stays open, so more output can follow.
		XMLWriterProc fproc = new TprvToXML();
		fproc.doProcWriterNoclose(aWriter);
	}

	/**
	 * Sample panel with one 3 by 4 list, one item and one bottom link, printed to stdout.
	 */
	public static void main(String[] aa)
	{
		TDoubleArray_icon flist = new TDoubleArray_icon();
		flist.setHeadTitle("关联系统");
		TDoubleArray_icon_List ftopList = new TDoubleArray_icon_List();
		flist.addList(ftopList);
		ftopList.setHeight(3);
		ftopList.setWidth(4);
		ftopList.setHeadTitle("内部系统");
		
		TDoubleArray_icon_ListItem fitem = new TDoubleArray_icon_ListItem();
		fitem.setTarget("_blank");
		fitem.setTitle("用友U8...");
		fitem.setTitlehint("用友U8ERP");
		fitem.setImageFile("images/U8.gif");
		fitem.getTitleLink().setType(TOnclickEvent.C_iEventType_link);
		fitem.getTitleLink().setEventInfo("alert('ok');");
		
		
		
		ftopList.addListItem(fitem);
		
		TURLLable flable = new TURLLable();
		flable.setShowText("【更多】");
		flable.getOnclick().setEventInfo("HTTP://127.0.0.1/");
		flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
		flist.addBottom(flable);
		System.out.println(flist.getXML());
	}
}

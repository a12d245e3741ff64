/*
 * Holds one list of a ListArray portlet: height, width, optional rowheight and colwidth, and its
 * items in insertion order. TListArray.TprvToXML always writes height and width. It writes
 * rowheight only when it is not -1 and colwidth only when it is not empty, then one ListItem per
 * item.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 单个的ListItem数组,只是一个清单列表
 * 
 ********************************************/
public class TListArray_List{
	private int height;
	private int width;
	/**
	 * -1 means unset; setting -1 explicitly also suppresses the rowheight attribute.
	 */
	private int rowheight=-1;
	private String colwidth="";
	private List items=new ArrayList(20);
	public TListArray_List(){
	}
	public void addListItem(TListArray_ListItem aArrayItem){
		items.add(aArrayItem);
	}
	public TListArray_ListItem getListItem(int index){
		return (TListArray_ListItem)items.get(index);
	}
	public int getListItemCount(){
		return items.size();
	}
	public void setHeight(int height){
		this.height=height;
	}
	public void setWidth(int width){
		this.width=width;
	}
	public void setRowheight(int rowHeight){
		this.rowheight=rowHeight;
	}
	/**
	 * The value is written unchanged into the colwidth attribute; passing "" removes that
	 * attribute again.
	 */
	public void setColwidth(String colWidthPer){
		this.colwidth=colWidthPer;
	}
	public int getHeight(){return height;}
	public int getWidth(){return width;}
	public int getRowheight(){return rowheight;}
	public String getColwidth(){return colwidth;}
}

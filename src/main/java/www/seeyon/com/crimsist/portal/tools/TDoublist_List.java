/*
 * Holds one list of a DoubleList portlet: a heading, height and width values, the items and the
 * bottom labels, each kept in insertion order. TDoubleList.TprvToXML reads it through the getters.
 * It writes height and width as attributes of the List element, the items as ListItem elements,
 * and the labels under a Bootom element only when there is at least one.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 单个的ListItem数组,只是一个清单列表
 * 
 ********************************************/
public class TDoublist_List{
	private String headTitle="";
	private int height;
	private int width;
	private List items=new ArrayList(20);
	private List bottoms=new ArrayList(2);
	public String getHeadTitle(){return headTitle;}
	public void setHeadTitle(String aHeadTitle){headTitle=aHeadTitle;}	
	public void addListItem(TDoubleList_ListItem aListItem){
		items.add(aListItem);
	}
	public TDoubleList_ListItem getListItem(int index){
		return (TDoubleList_ListItem)items.get(index);
	}
	public int getListItemCount(){
		return items.size();
	}
	public void addBootom(TURLLable aBootom){
		bottoms.add(aBootom);
	}
	public int getBootomCount(){
		return bottoms.size();
	}
	/**
	 * Casts to TURLLable; the index must be below getBootomCount().
	 */
	public TURLLable getBootomLable(int index){
		return (TURLLable)bottoms.get(index);
	}
	public void setHeight(int height){
		this.height=height;
	}
	public void setWidth(int width){
		this.width=width;
	}	
	public int getHeight(){return height;}
	public int getWidth(){return width;}
}

/*
 * One icon list in the panel. It holds a heading, items in insertion order, and height and width
 * numbers that become attributes of the List element. getListItem throws IndexOutOfBoundsException
 * for an index outside 0 to count minus 1.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.util.ArrayList;
import java.util.List;

public class TDoubleArray_icon_List
{
	private String headTitle = "";
	public String getHeadTitle()
	{
		return headTitle;
	}
	public void setHeadTitle(String aHeadTitle)
	{
		headTitle = aHeadTitle;
	}
	/**
	 * Insertion order is the order the items are written.
	 */
	private List listItems = new ArrayList(20);

	/**
	 * @param aArrayItem TDoubleArray_icon_ListItem
	 */
	public void addListItem(TDoubleArray_icon_ListItem aArrayItem)
	{
		listItems.add(aArrayItem);
	}
	/**
	 * @param index int
	 * @return TDoubleArray_icon_ListItem
	 */
	public TDoubleArray_icon_ListItem getListItem(int index)
	{
		return (TDoubleArray_icon_ListItem) listItems.get(index);
	}
	/**
	 * @return int
	 */
	public int getListItemCount()
	{
		return listItems.size();
	}
	private int height;
	private int width;
	public void setHeight(int height)
	{
		this.height = height;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	public int getHeight()
	{
		return height;
	}
	public int getWidth()
	{
		return width;
	}
}

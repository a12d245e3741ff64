/*
 * One icon entry. Title, hover hint, image path and link target all start as empty strings, so
 * they write as empty elements until set. The click event object is created with the item, and
 * getTitleLink returns it so callers can edit it in place.
 */
package www.seeyon.com.crimsist.portal.tools;

public class TDoubleArray_icon_ListItem
{
	private String target="";
	private String title = "";
	private String titlehint = "";
	private String imageFile = "";
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String aTitle)
	{
		title = aTitle;
	}
	public void setTitlehint(String aTitlehint)
	{
		titlehint = aTitlehint;
	}
	public String getTitlehint()
	{
		return titlehint;
	}
	public void setTarget(String atarget)
	{
		target = atarget;
	}
	public String getTarget()
	{
		return target;
	}
	public void setImageFile(String aImageFile)
	{
		imageFile = aImageFile;
	}
	public String getImageFile()
	{
		return imageFile;
	}
	private TOnclickEvent titleLink = new TOnclickEvent();
	/**
	 * @return TOnclickEvent
	 */
	public TOnclickEvent getTitleLink()
	{
		return titleLink;
	}


}

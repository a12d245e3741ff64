/*
 * Holds one entry's title, hint, image file path and click event; the strings start empty rather
 * than null.
 */
package www.seeyon.com.crimsist.portal.tools;

/**
 * 单列表,选择性信息栏,列表项
 */


public class TSingleList_choose_ListItem {
  private String title="";
  private String titlehint = "";
  private String imageFile = "";
  public String getTitle(){
    return title;
  }
  public void setTitle(String aTitle){
    title = aTitle;
  }
  public void setTitlehint(String aTitlehint){
    titlehint = aTitlehint;
  }
  public String getTitlehint(){
    return titlehint;
  }
  public void setImageFile(String aImageFile){
    imageFile = aImageFile;
  }
  public String getImageFile(){
    return imageFile;
  }

  /**
   * Created with the item and without a setter, so callers configure the event through this
   * getter.
   */
  private TOnclickEvent titleLink = new TOnclickEvent();
  public TOnclickEvent getTitleLink(){
    return titleLink;
  }


}

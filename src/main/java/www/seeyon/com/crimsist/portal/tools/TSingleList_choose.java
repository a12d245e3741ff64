/*
 * Builds an in-memory model of a single-list portlet with a choice area and writes it out as XML.
 * Callers set a head title, add title lists of linked icons, add at most eight list items (made by
 * createListItem or supplied from outside) and add bottom link labels. getXML or toWriter then
 * runs the inner TprvToXML writer, which reads these fields straight from the enclosing instance.
 * Items are kept by reference, so changes made after adding them still reach the output, and all
 * text content passes through escapeXml before it is written.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

/**
 * 单列表,选择性信息栏
 */


public class TSingleList_choose implements IPortaletTools {
  /**
   * Written as the type attribute of the Portalet node.
   */
  private final String type = "SingleList_choose";
  public String getType(){
    return type;
  }
  /**
   * Upper bound on list items: both addListItem overloads refuse a ninth item, and defineProc
   * writes no more than this many.
   */
  public static final int C_iMaxListCount = 8;
  /**
   * Length limit that the inner item's setTitle passes to the truncation helper, together with the
   * "..." suffix.
   */
  private int titleMaxLength = 28;

  //标题
  private String headTitle="";
  public String getHeadTitle(){
    return headTitle;
  }
  public void setHeadTitle(String aHeadTitle){
    headTitle = aHeadTitle;
  }

  //标题下的链接
  private List titleLists = new ArrayList(1);
  public void addTitleList(TSingleList_choose_TitleList aList){
    titleLists.add(aList);
  }
  public TSingleList_choose_TitleList getTitleList(int index){
    return (TSingleList_choose_TitleList)titleLists.get(index);
  }
  public int getTitleListCount(){
    return titleLists.size();
  }

  private List listItems = new ArrayList();
  public int getListCount(){
    return listItems.size();
  }
  public ISingle_chooseItem getListItem(int aIndex){
    return (ISingle_chooseItem)listItems.get(aIndex);
  }
  /**
   * Returns the new count, which is one past the index of the added item (an empty list returns 1,
   * with the item at index 0), or -1 once eight items are held; the new item can only be reached
   * through getListItem.
   */
  public int addListItem(){
    if (C_iMaxListCount<= listItems.size()){
      return-1;
    }
    listItems.add(new TPrvSingle_chooseItem());
    return listItems.size();
  }
  /**
   * When eight items are already held, the item is dropped and the caller gets no signal.
   */
  public void addListItem(ISingle_chooseItem aItem){
    if (C_iMaxListCount<= listItems.size()){
      return;
    }
    listItems.add(aItem);
  }
  /**
   * The returned item is not stored, so it must be passed to addListItem to appear in the output.
   */
  public ISingle_chooseItem createListItem(){
    return new TPrvSingle_chooseItem();
  }

  /**
   * Labels written inside the Bootom node; that node is left out entirely while this list is
   * empty.
   */
  private ArrayList bottomLables = new ArrayList(3);
  public int getBootomCount(){
    return bottomLables.size();
  }
  public TURLLable getBootomLable(int index){
    return (TURLLable)bottomLables.get(index);
  }
  public void addBottom(TURLLable aLable){
    bottomLables.add(aLable);
  }

  /**
   * Emitted as hasnamecolumn="True" or "False" on the Portalet node.
   */
  private boolean hasNameColumn = false;
  public boolean getHasNameColumn(){
    return hasNameColumn;
  }
  public void setHasNameColumn(boolean aHasNameColumn){
    hasNameColumn = aHasNameColumn;
  }

  private  String encodeBase64(String aStr){
    return TStringUtils.getInstance().toBase64Str(aStr);
  }
  private  String escapeJavaScript(String aStr){
    return TStringUtils.getInstance().Java2JavaScriptStr(aStr);
  }
  private  String escapeXml(String aStr){
    return TStringUtils.getInstance().Java2XMLStr(aStr);
  }

   /**
    * 接口处理过程：把类XML成文输
    */
   private class TprvToXML extends XMLWriterProc{
     /**
      * Writes one TitleList node with a ListItem per entry. Each ListItem holds escaped Title,
      * TitleHint and ImageFile text, plus a TitleLink whose type attribute comes from getTypeStr
      * and whose body is the escaped event info.
      */
     private void writeTitleList(TSingleList_choose_TitleList aList)throws IOException{
       writeSinglLineNodeStart("TitleList");
       writeNodeEndNext();
       incSpace();
       for (int i =0;i<aList.getListItemCount();i++){
         TSingleList_choose_TitleListItem fitem = aList.getListItem(i);
         writeNodeHeadNextLine("ListItem");
         writeNodeHead("Title");
         currentwriter.write(escapeXml(fitem.getTitle()));
         writeNodeEnd("Title");
         writeNodeHead("TitleHint");
         currentwriter.write(escapeXml(fitem.getTitlehint()));
         writeNodeEnd("TitleHint");

         writeNodeHead("ImageFile");
         currentwriter.write(escapeXml(fitem.getImageFile()));
         writeNodeEnd("ImageFile");

         //写入事件
         writeSinglLineNodeStart("TitleLink");
         writeNodeAttrib("type",fitem.getTitleLink().getTypeStr());
         writeNodeEnd();
         currentwriter.write(escapeXml(fitem.getTitleLink().getEventInfo()));
         writeNodeEnd("TitleLink");

         writeNodeEndNextLine("ListItem");

       }
       writeNodeEndNextLine("TitleList");
     }
      /**
       * Fixed output order: XML header, SeeyonPortal root, Portalet with its attributes, Head,
       * every TitleList, the List of items, the optional Bootom block, then the closing tags. The
       * root tags are written as raw text with CRLF endings.
       */
      protected void defineProc()throws IOException{
        incSpace();
        writeXMLHead();
        currentwriter.write("<SeeyonPortal>\r\n");
        writeSinglLineNodeStart("Portalet");
        writeNodeAttrib("type",getType());
          writeNodeAttrib("hasnamecolumn",getHasNameColumn()?"True":"False");
        writeNodeEndNext();

        incSpace();

        writeNodeHead("Head");
        currentwriter.write(escapeXml(headTitle));
        writeNodeEnd("Head");

        //标题下加链接
        for (int i =0;i<getTitleListCount();i++){
          writeTitleList(getTitleList(i));
        }
        writeNodeHeadNextLine("List");

        // Takes the smaller of the item count and eight, so 5 items give 5; the adders already
        // stop at eight, so this only repeats that bound.
        int flen = (getListCount()>C_iMaxListCount)?C_iMaxListCount:getListCount();
        for (int i=0;i<flen;i++){
          ISingle_chooseItem ftempitem = getListItem(i);
          writeSinglLineNodeStart("item");
          // The importance level is written as its decimal text, for example 2 becomes "2".
          writeNodeAttrib("Important",""+ftempitem.getImportantLevel());
          writeNodeEndNext();

          incSpace();

          //标题
          writeSinglLineNodeStart("Title");
          // An empty color leaves the attribute out; the getter must not return null, because
          // equalsIgnoreCase is called on its result.
          if (!ftempitem.getTitleColor().equalsIgnoreCase("")){
            writeNodeAttrib("titlecolor",ftempitem.getTitleColor());
          }
          writeNodeEnd();

          currentwriter.write(escapeXml(ftempitem.getTitle()));
          writeNodeEnd("Title");

          //标题提示
          if (!ftempitem.getTitleHint().equalsIgnoreCase("")){
            writeNodeHead("TitleHint");
            currentwriter.write(escapeXml(ftempitem.getTitleHint()));
            writeNodeEnd("TitleHint");
          }

          writeNodeHead("CreateDate");
          currentwriter.write(escapeXml(ftempitem.getCreateDate()));
          writeNodeEnd("CreateDate");

          writeSinglLineNodeStart("InfoType");
          if (!ftempitem.getInfoColor().equalsIgnoreCase("")){
            writeNodeAttrib("infocolor",ftempitem.getInfoColor());
          }
          writeNodeEnd();
          currentwriter.write(escapeXml(ftempitem.getInfoType()));
          writeNodeEnd("InfoType");

          // Each item carries two separate events, TitleLink for the title and InfoTypeLink for
          // the info type text, each with its own type attribute.
          writeSinglLineNodeStart("TitleLink");
          writeNodeAttrib("type",ftempitem.getTitleLink().getTypeStr());
          writeNodeEnd();
          currentwriter.write(escapeXml(ftempitem.getTitleLink().getEventInfo()));
          writeNodeEnd("TitleLink");

          writeSinglLineNodeStart("InfoTypeLink");
          writeNodeAttrib("type",ftempitem.getInfoTypeLink().getTypeStr());
          writeNodeEnd();
          currentwriter.write(escapeXml(ftempitem.getInfoTypeLink().getEventInfo()));
          writeNodeEnd("InfoTypeLink");

          writeNodeEndNextLine("item");
        }

        writeNodeEndNextLine("List");
        if (getBootomCount()>0){
          writeNodeHeadNextLine("Bootom");
          for (int i =0;i<getBootomCount();i++){
            writeSinglLineNodeStart("Lable");
            // A label's click event supplies the type attribute and the Url text, and its show
            // text becomes Info.
            writeNodeAttrib("type",getBootomLable(i).getOnclick().getTypeStr());
            writeNodeEndNext();

            incSpace();
            writeNodeHead("Info");
            currentwriter.write(escapeXml(getBootomLable(i).getShowText()));
            writeNodeEnd("Info");
            writeNodeHead("Url");
            currentwriter.write(escapeXml(getBootomLable(i).getOnclick().getEventInfo()));
            writeNodeEnd("Url");
            writeNodeEndNextLine("Lable");
          }
          writeNodeEndNextLine("Bootom");
        }

        writeNodeEndNextLine("Portalet");
        currentwriter.write("</SeeyonPortal>\r\n");
      }

   }

  /**
   * Builds the whole document as a string through XMLWriterProc.getXML.
   */
  public String getXML(){
    XMLWriterProc fproc =new TprvToXML();
    return fproc.getXML(3000);
  }
  /**
   * Sends the same document into the given writer through doProcWriterNoclose instead of returning
   * it.
   */
  public void toWriter(Writer aWriter ){
    XMLWriterProc fproc =new TprvToXML();
    fproc.doProcWriterNoclose(aWriter);
  }

  /**
   * Default item implementation; as an inner class it reads titleMaxLength from the enclosing
   * list.
   */
  private class TPrvSingle_chooseItem implements ISingle_chooseItem{
    private String title="";
    public String getTitle(){
      return title;
    }
    /**
     * Stores the title, then asks the helper for a length-limited copy. If that copy differs from
     * the input (compared ignoring case), the shortened text becomes the title and the full text
     * moves to titleHint, so the full wording is kept.
     */
    public void setTitle(String aTitle){
      title = aTitle;

      String ftemp = TStringUtils.getInstance().getLimitLengthString(aTitle,titleMaxLength,"...");
      if (!ftemp.equalsIgnoreCase(aTitle)){
         title = ftemp;
         titleHint = aTitle;
      }

    }

    private String createDate="";
    /**
     * Stays 0 unless set.
     */
    private int importantLevel;
    public String getCreateDate(){
      return createDate;
    }
    public void setCreateDate(String aCreateDate){
      createDate=aCreateDate;
    }
    public int getImportantLevel(){
      return importantLevel;
    }
    public void setImportantLevel(int aImportantLevel){
      importantLevel=aImportantLevel;
    }
    private String infoType = "";
    public String getInfoType(){
      return infoType;
    }
    public void  setInfoType(String aInfo){
      infoType = aInfo;
    }
    /**
     * Both events are created with the item and have no setters; callers configure them through
     * the returned objects.
     */
    private TOnclickEvent titleLink = new TOnclickEvent();
    public TOnclickEvent getTitleLink(){
      return titleLink;
    }
    private TOnclickEvent infoTypeLink = new TOnclickEvent();
    public TOnclickEvent getInfoTypeLink(){
      return infoTypeLink;
    }

    String fTitleColor = "";
    public String getTitleColor(){
      return fTitleColor;
    }
    public void setTitleColor(String aTitleColor){
      fTitleColor = aTitleColor;
    }

    private String titleHint = "";
    public String getTitleHint(){
      return titleHint;
    }
    /**
     * Overwrites any full title that setTitle put here, so the order of calls decides which hint
     * is written.
     */
    public void setTitleHint(String aTitleHint){
      titleHint = aTitleHint;
    }

    private String nameHint = "";
    public String getNameHint(){
      return nameHint;
    }
    public void setNameHint(String aNameHint){
      nameHint = aNameHint;
    }

    private String infoColor = "";
    public String getInfoColor(){
      return infoColor;
    }
    public void setInfoColor(String aColor){
      infoColor = aColor;
    }
  }

  /**
   * Sample run that builds a portlet with one title list entry, one list item and one bottom
   * label, then prints the XML.
   */
  public static void main(String[] aa){
    TSingleList_choose flist = new TSingleList_choose();
    flist.setHeadTitle("我的日程事件");

    TSingleList_choose_TitleList ftopList = new TSingleList_choose_TitleList();
    flist.addTitleList(ftopList);
    TSingleList_choose_TitleListItem fTitleitem = new TSingleList_choose_TitleListItem();
    fTitleitem.setTitle("本周");
    fTitleitem.setTitlehint("查看本周日程安排");
    fTitleitem.setImageFile("image/2323453456.gif");
    fTitleitem.getTitleLink().setType(TOnclickEvent.C_iEventType_function);
    fTitleitem.getTitleLink().setEventInfo("alert('ok');");
    ftopList.addListItem(fTitleitem);



    ISingle_chooseItem fitem = flist.createListItem();
    fitem.setTitle("外出公干…");
    fitem.setTitleHint("外出公干安排");
    fitem.setCreateDate("06-08-01 10:21");
    fitem.setInfoType("自排");
    fitem.getTitleLink().setType(TOnclickEvent.C_iEventType_function);
    fitem.getTitleLink().setEventInfo("alert('111')");
    fitem.getInfoTypeLink().setType(TOnclickEvent.C_iEventType_link);
    fitem.getInfoTypeLink().setEventInfo("http://127.0.0.1:8080/");
    flist.addListItem(fitem);
    // Set after the item was added but still written out, because the list holds this same object.
    fitem.setTitleColor("blue");

    TURLLable flable = new TURLLable();
    // The angle brackets in this text pass through escapeXml when written as Info.
    flable.setShowText("【更多<aaa>】");
    flable.getOnclick().setEventInfo("HTTP://127.0.0.1/");
    flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
    flist.addBottom(flable);

    System.out.println(flist.getXML());
    
  }
  /**
   * Contract the writer reads items through. Outside implementations passed to addListItem must
   * return non-null title color, title hint and info color, since defineProc calls
   * equalsIgnoreCase on them.
   */
  public interface ISingle_chooseItem{
    public  String getTitle();
    public  void setTitle(String aTitle);
    public  String getCreateDate();
    public  void setCreateDate(String aCreateDate);
    public  int getImportantLevel();
    public  void setImportantLevel(int aImportantLevel);
    public  String getInfoType();
    public  void  setInfoType(String aInfo);
    public  TOnclickEvent getTitleLink();
    public  TOnclickEvent getInfoTypeLink();
    public  String getTitleColor();
    public  void setTitleColor(String aTitleColor);
    public  String getTitleHint();
    public  void setTitleHint(String aTitleHint);
    public  String getInfoColor();
    public  void setInfoColor(String aColor);
  }
}

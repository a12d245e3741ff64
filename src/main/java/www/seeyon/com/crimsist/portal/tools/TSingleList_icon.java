/*
 * Holds the data for a portal list widget with icons and turns it into XML. Callers set a head
 * title, add up to eight items (usually made with createListItem and filled through
 * ISingle_iconItem), and may add bottom URL labels. getXML and toWriter each run a fresh
 * TprvToXML, whose defineProc reads this instance's fields and writes SeeyonPortal → Portalet →
 * Head, List and an optional Bootom section. Item setters for title and creator shorten long text
 * and keep the full text as a hint, which is written only when it is non-empty.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

/**
 * 有图标的列表
 */
public class TSingleList_icon implements IPortaletTools
{
    /**
     * Returned by getType and written as the Portalet "type" attribute.
     */
    private final String typeName = "SingleList_icon";
    public String getType()
    {
         return typeName;
    }
    //最大个数
    public static final int C_iMaxListCount = 8;
    //最大标题长度
    private int titleMaxLength = 28;
    /**
     * Written through toXMLStr as the Head element text; the default empty string gives an empty
     * Head.
     */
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
     * Raw list of ISingle_iconItem. Items are added only through the two addListItem overloads,
     * and both refuse to go past C_iMaxListCount.
     */
    private List listItems = new ArrayList();
    public int getListCount()
    {
        return this.listItems.size();
    }

    public ISingle_iconItem getListItem(int aIndex)
    {
        return (ISingle_iconItem)this.listItems.get(aIndex);
    }

    /**
     * Appends a blank item and returns the new size, or -1 when eight items are already present.
     * The new item sits at index size-1; for example, with 3 items this returns 4 and the item is
     * at getListItem(3).
     */
    public int addListItem()
    {
        if (C_iMaxListCount <= this.listItems.size()) return -1;
        this.listItems.add(new TPrvSingleItem());
        return this.listItems.size();
    }

    public void addListItem(ISingle_iconItem aItem)
    {
        // When the list is full the item is dropped with no signal to the caller, unlike the
        // no-argument overload's -1.
        if (C_iMaxListCount <= this.listItems.size()) return;
        this.listItems.add(aItem);
    }

    /**
     * The item is detached until it is passed to addListItem(aItem). Being an inner class, its
     * setTitle truncates using this list's titleMaxLength.
     */
    public ISingle_iconItem createListItem()
    {
        return new TPrvSingleItem();
    }

//底部URL的标签
    private ArrayList bottomLabels = new ArrayList(3);
    /**
     * 获取底部URL的标签的数量
     * @return int
     */
    public int getBootomCount()
    {
        // Unlike list items, the number of bottom labels is not capped.
        return this.bottomLabels.size();
    }

    /**
     * 获取底部的URL标签
     * @param index int
     * @return TURLLable
     */
    public TURLLable getBootomLable(int index)
    {
        return (TURLLable)bottomLabels.get(index);
    }
    /**
     * 添加底部的URL标签
     * @param aLable TURLLable
     */
    public void addBottom(TURLLable aLable)
    {
        this.bottomLabels.add(aLable);
    }

    //是否输出发起人列
    private boolean hasNameColumn = false;

    /**
     * 是否包含发起人这一项
     * @return boolean
     */
    public boolean getHasNameColumn()
    {
        return this.hasNameColumn;
    }

    public void setHasNameColumn(boolean aHasNameColumn)
    {
        this.hasNameColumn = aHasNameColumn;
    }

    /**
     * 用base64 编码
     * @param aStr String
     * @return String
     */
    private String encodeBase64(String aStr)
    {
        return TStringUtils.getInstance().toBase64Str(aStr);
    }

    /**
     * JAVA字符串到JAVASCRIPT 字符串的转换
     * @param aStr String
     * @return String
     */
    private String toJavaScriptStr(String aStr)
    {
        return TStringUtils.getInstance().Java2JavaScriptStr(aStr);
    }

    /**
     * JAVA字符串到XML字符串的转换
     * @param aStr String
     * @return String
     */
    private String toXMLStr(String aStr)
    {
        // Every text value written in defineProc goes through this, so characters such as "<" in
        // label text are converted before output.
        return TStringUtils.getInstance().Java2XMLStr(aStr);
    }
//生成XML的内部类
    private class TprvToXML extends XMLWriterProc
    {

        /**
         * The order of write calls sets the element nesting. Each writeNodeHead or
         * writeSinglLineNodeStart must be closed in reverse order, or the elements will nest
         * wrongly.
         */
        protected void defineProc() throws IOException
        {
            this.incSpace();
            this.writeXMLHead();
            this.currentwriter.write("<SeeyonPortal>\r\n");
            writeSinglLineNodeStart("Portalet");
            writeNodeAttrib("type", getType());
            // The boolean is written as the strings "True" or "False".
            writeNodeAttrib("hasnamecolumn", getHasNameColumn() ? "True" : "False");
            writeNodeEndNext();
            incSpace();
            writeNodeHead("Head");
            currentwriter.write(toXMLStr(headTitle));

            writeNodeEnd("Head");
            writeNodeHeadNextLine("List");
            // Clamps the count to C_iMaxListCount. Both add methods refuse a ninth item, so this
            // always equals getListCount.
            int flen = getListCount() > C_iMaxListCount ? C_iMaxListCount : getListCount();
            for (int i = 0; i < flen; i++)
            {
                ISingle_iconItem ftempitem = getListItem(i);
                writeNodeHeadNextLine("item");
                // Title is opened as a start tag so the optional titlecolor attribute can go in
                // before writeNodeEnd() closes the tag.
                writeSinglLineNodeStart("Title");
                // An empty colour means no attribute. The getters must not return null, because
                // equalsIgnoreCase is called on the returned value.
                if(!ftempitem.getTitleColor().equalsIgnoreCase(""))
                {
                    this.writeNodeAttrib("titlecolor",ftempitem.getTitleColor());
                }
                writeNodeEnd();
                this.currentwriter.write(toXMLStr(ftempitem.getTitle()));
                writeNodeEnd("Title");
                // TitleHint is emitted only when non-empty; setTitle fills it automatically when
                // it shortens the title.
                if (!ftempitem.getTitleHint().equalsIgnoreCase(""))
                {
                    writeNodeHead("TitleHint");
                    this.currentwriter.write(toXMLStr(ftempitem.getTitleHint()));
                    writeNodeEnd("TitleHint");
                }

                writeNodeHead("CreateDate");
                this.currentwriter.write(toXMLStr(ftempitem.getCreateDate()));
                writeNodeEnd("CreateDate");
                writeNodeHead("Creater");
                this.currentwriter.write(toXMLStr(ftempitem.getCreater()));
                writeNodeEnd("Creater");
                // CreaterHint is emitted only when non-empty; setCreater fills it when the name is
                // longer than 15 characters.
                if(!ftempitem.getNameHint().equalsIgnoreCase(""))
                {
                    writeNodeHead("CreaterHint");
                    this.currentwriter.write(toXMLStr(ftempitem.getNameHint()));
                    writeNodeEnd("CreaterHint");
                }
                writeSinglLineNodeStart("InfoType");

                writeNodeEnd();
                this.currentwriter.write(toXMLStr(ftempitem.getInfoType()));
                writeNodeEnd("InfoType");
                writeSinglLineNodeStart("TitleLink");
                // The link's kind goes into the type attribute and its event info becomes the
                // element text; TitleLink and InfoTypeLink are both built this way.
                writeNodeAttrib("type", ftempitem.getTitleLink().getTypeStr());
                writeNodeEnd();
                this.currentwriter.write(toXMLStr(ftempitem.getTitleLink().getEventInfo()));
                writeNodeEnd("TitleLink");
                writeSinglLineNodeStart("InfoTypeLink");
                writeNodeAttrib("type", ftempitem.getInfoTypeLink().getTypeStr());
                writeNodeEnd();
                this.currentwriter.write(toXMLStr(ftempitem.getInfoTypeLink().getEventInfo()));
                writeNodeEnd("InfoTypeLink");
                writeNodeHead("Icon");
                this.currentwriter.write(toXMLStr(ftempitem.getIcon()));
                writeNodeEnd("Icon");
                writeNodeEndNextLine("item");
            }
            writeNodeEndNextLine("List");
            // The whole Bootom section is left out when no labels were added.
            if (getBootomCount() > 0)
            {
                writeNodeHeadNextLine("Bootom");
                for (int i = 0; i < getBootomCount(); i++)
                {
                    this.writeSinglLineNodeStart("Lable");
                    // Each label gives a type attribute from its onclick event, then Info (the
                    // display text) and Url (the event info) as child elements.
                    this.writeNodeAttrib("type",getBootomLable(i).getOnclick().getTypeStr());
                    writeNodeEndNext();
                    incSpace();
                    this.writeNodeHead("Info");
                    this.currentwriter.write(toXMLStr(getBootomLable(i).getShowText()));
                    writeNodeEnd("Info");
                    writeNodeHead("Url");
                    this.currentwriter.write(toXMLStr(getBootomLable(i).getOnclick().getEventInfo()));
                    writeNodeEnd("Url");
                    this.writeNodeEndNextLine("Lable");
                }
                writeNodeEndNextLine("Bootom");
            }
            this.writeNodeEndNextLine("Portalet");
            this.currentwriter.write("</SeeyonPortal>\r\n");
        }

    }
//导出一个XML字符串
    public String getXML()
    {
        // A new writer object is built on each call, so repeated calls do not share output state.
        XMLWriterProc fproc = new TprvToXML();
        return fproc.getXML(3000);
    }
//导出一个XML字符串到WRITE
    public void toWriter(Writer aWriter)
    {
        XMLWriterProc fproc = new TprvToXML();
        fproc.doProcWriterNoclose(aWriter);
    }
//列表单元的内部类
    private class TPrvSingleItem implements ISingle_iconItem
    {
        //标题
        private String title = "";
        public String getTitle()
        {
            return this.title;
        }
        public void setTitle(String aTitle)
        {
            this.title = aTitle;
            // Limits the title to titleMaxLength (28) with a "..." suffix. If the result differs
            // from the input, the shortened text is stored and the full text replaces titleHint. A
            // later setTitleHint call overrides that hint.
            String ftemp = TStringUtils.getInstance().getLimitLengthString(aTitle,titleMaxLength, "...");
            if(!ftemp.equalsIgnoreCase(aTitle))
            {
                this.title = ftemp;
                this.titleHint = aTitle;
            }
        }
        //建立日期
        private String createDate = "";
        public String getCreateDate()
        {
            return this.createDate;
        }
        public void setCreateDate(String aCreateDate)
        {
            this.createDate = aCreateDate;
        }
        //创建人
        private String creater = "";
        public String getCreater()
        {
            return this.creater;
        }
        public void setCreater(String aCreater)
        {
            this.creater = aCreater;
            // Names longer than 15 characters keep their first 14 characters plus "...". For
            // example, a 20-character name is stored as 17 characters and the full name goes to
            // nameHint; a 15-character name is kept unchanged. A null name throws at length().
            if(aCreater.length()>15)
            {
                this.nameHint = aCreater;
                this.creater = aCreater.substring(0,14)+"...";
            }
        }
        //类型
        private String infoType = "";
        public String getInfoType()
        {
            return this.infoType;
        }
        public void setInfoType(String aInfo)
        {
            this.infoType = aInfo;
        }
        //类型的链接
        private TOnclickEvent infoTypeLink = new TOnclickEvent();
        public TOnclickEvent getInfoTypeLink()
        {
            return this.infoTypeLink;
        }



        private String icon = "";
        //显示的图标
        public String getIcon()
        {
            return this.icon;
        }
        public void setIcon(String aicon)
        {
            this.icon = aicon;
        }
        //标题链接
        private TOnclickEvent titleLink = new TOnclickEvent();
        public TOnclickEvent getTitleLink()
        {
            return this.titleLink;
        }

        /**
         * Package-private and empty by default, which makes defineProc leave out the titlecolor
         * attribute.
         */
        String fTitleColor = "";
        public String getTitleColor()
        {
            return this.fTitleColor;
        }
        public void setTitleColor(String aTitleColor)
        {
            this.fTitleColor = aTitleColor;
        }

        /**
         * Set either directly or as a side effect of setTitle shortening the title; the last call
         * wins.
         */
        private String titleHint = "";
        public String getTitleHint()
        {
            return titleHint;
        }

        public void setTitleHint(String aTitleHint)
        {
            this.titleHint = aTitleHint;
        }

        private String nameHint = "";
        public String getNameHint()
        {
            return nameHint;
        }

        public void setNameHint(String nameHint)
        {
            this.nameHint = nameHint;
        }
    }


/**
 * Row contract read by defineProc. getTitleColor, getTitleHint and getNameHint must return
 * non-null values, and both link getters must return objects, because defineProc calls methods on
 * them without checks.
 */
public interface ISingle_iconItem
{
    public abstract String getTitle();   //标题

    public abstract void setTitle(String title);

    public abstract String getCreateDate();            //时间

    public abstract void setCreateDate(String createDate);

    public abstract String getCreater();   //用户

    public abstract void setCreater(String creater);

    public abstract String getInfoType();  //公告类型

    public abstract void setInfoType(String infoType);

    public abstract TOnclickEvent getInfoTypeLink();

    public abstract String getIcon();  //图标地址

    public abstract void setIcon(String icon);

    public abstract TOnclickEvent getTitleLink();

    public abstract String getTitleColor();  //标题颜色类别

    public abstract void setTitleColor(String titleColor);

    public abstract String getTitleHint();  //标题提示

    public abstract void setTitleHint(String titleHint);

    public abstract String getNameHint();  //员工提示

    public abstract void setNameHint(String nameHint);
}
    /**
     * Demo that builds one item and one bottom label and prints the XML. The label text contains
     * "<aaa>", which shows the toXMLStr conversion.
     */
    public static void main(String[] aa)
    {
        TSingleList_icon flist = new TSingleList_icon();
        flist.setHeadTitle("新闻（111项）");
        ISingle_iconItem fitem = flist.createListItem();
        fitem.setTitle("265准备发版了");
        fitem.setCreateDate("06-08-10");
        fitem.setTitleHint("265准备发版了。。。");
        fitem.setIcon("news/new.gif");
        fitem.getTitleLink().setType(TOnclickEvent.C_iEventType_function);
        fitem.getTitleLink().setEventInfo("alert('111')");
        flist.addListItem(fitem);
        TURLLable flable = new TURLLable();
        flable.setShowText("【更多<aaa>】");
        flable.getOnclick().setEventInfo("HTTP://127.0.0.1/");
        flable.getOnclick().setType(TOnclickEvent.C_iEventType_link);
        flist.addBottom(flable);
        System.out.println(flist.getXML());
    }

}

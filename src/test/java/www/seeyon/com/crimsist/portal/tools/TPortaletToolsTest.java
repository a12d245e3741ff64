/*
 * Checks that each Portalet XML builder escapes its text. Each builder is filled with a string
 * holding XML special characters, its output is parsed with the JDK DOM parser, and the text read
 * back must equal the input. It also checks the type attribute each builder writes, the cutting of
 * long list texts, and PortatletPublic's helpers that write, read and fetch id lists. parse, text
 * and type pull values from the parsed tree, and link() gives a click event the same text.
 */
package www.seeyon.com.crimsist.portal.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.Element;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.portal.PortatletPublic;

/**
 * 作业 23: Portalet 的 XML 生成 (内容转义) 与 PortatletPublic 的 id 列表
 */
public class TPortaletToolsTest {
    /**
     * Holds <, &, quotes and >, so an unescaped character either makes the output unparsable or
     * changes the text read back.
     */
    private static final String C_Text = "a<b & \"c\">";

    /**
     * Returns the document element, which is the Portalet wrapper for most builders.
     */
    private static Element parse(String aXml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(aXml.getBytes("UTF-8"))).getDocumentElement();
    }

    /**
     * Reads the first element with the tag anywhere below aRoot.
     */
    private static String text(Element aRoot, String aTag) {
        return aRoot.getElementsByTagName(aTag).item(0).getTextContent();
    }

    /**
     * Reads the type attribute of the first Portalet element.
     */
    private static String type(Element aRoot) {
        return ((Element) aRoot.getElementsByTagName("Portalet").item(0)).getAttribute("type");
    }

    /**
     * Marks the event as a link whose info is C_Text. The tests later read that info back from
     * TitleLink, Url or Link.
     */
    private static void link(TOnclickEvent aEvent) {
        aEvent.setType(TOnclickEvent.C_iEventType_link);
        aEvent.setEventInfo(C_Text);
    }

    @Test
    public void eachBuilderWritesItsItemsEscaped() throws Exception {
        TSingleList fsingle = new TSingleList();
        fsingle.setHeadTitle(C_Text);
        TSingleList.ISingleItem fitem = fsingle.createListItem();
        fitem.setTitle(C_Text);
        link(fitem.getTitleLink());
        fsingle.addListItem(fitem);
        // The single list must give its head, item title and title link back unchanged.
        Element froot = parse(fsingle.getXML());
        assertEquals("SingleList", type(froot));
        assertEquals(C_Text, text(froot, "Head"));
        assertEquals(C_Text, text(froot, "Title"));
        assertEquals(C_Text, text(froot, "TitleLink"));

        TSingleList_icon ficon = new TSingleList_icon();
        TSingleList_icon.ISingle_iconItem fitem2 = ficon.createListItem();
        fitem2.setIcon(C_Text);
        ficon.addListItem(fitem2);
        froot = parse(ficon.getXML());
        assertEquals("SingleList_icon", type(froot));
        assertEquals(C_Text, text(froot, "Icon"));

        TSingleList_choose fchoose = new TSingleList_choose();
        TSingleList_choose_TitleList ftitles = new TSingleList_choose_TitleList();
        TSingleList_choose_TitleListItem ftitle = new TSingleList_choose_TitleListItem();
        ftitle.setTitle(C_Text);
        ftitles.addListItem(ftitle);
        fchoose.addTitleList(ftitles);
        froot = parse(fchoose.getXML());
        assertEquals("SingleList_choose", type(froot));
        // Title is read inside the first TitleList, where the choose builder writes its title
        // items.
        assertEquals(C_Text, text((Element) froot.getElementsByTagName("TitleList").item(0), "Title"));

        TListArray farray = new TListArray();
        TListArray_List flist = new TListArray_List();
        TListArray_ListItem fitem3 = new TListArray_ListItem();
        fitem3.setTitle(C_Text);
        flist.addListItem(fitem3);
        farray.addList(flist);
        froot = parse(farray.getXML());
        assertEquals("ListArray", type(froot));
        assertEquals(C_Text, text(froot, "Title"));

        TDoubleList fdouble = new TDoubleList();
        TDoublist_List flist2 = new TDoublist_List();
        flist2.setHeadTitle(C_Text);
        TURLLable flable = new TURLLable();
        flable.setShowText(C_Text);
        link(flable.getOnclick());
        flist2.addBootom(flable);
        fdouble.addList(flist2);
        froot = parse(fdouble.getXML());
        assertEquals("DoubleList", type(froot));
        // HeadTitle is read inside the first List, and the bottom label's link info comes back
        // under Url.
        assertEquals(C_Text, text((Element) froot.getElementsByTagName("List").item(0), "HeadTitle"));
        assertEquals(C_Text, text(froot, "Url"));

        TDoubleArray_icon fdoubleicon = new TDoubleArray_icon();
        TDoubleArray_icon_List flist3 = new TDoubleArray_icon_List();
        TDoubleArray_icon_ListItem fitem4 = new TDoubleArray_icon_ListItem();
        fitem4.setTitlehint(C_Text);
        flist3.addListItem(fitem4);
        fdoubleicon.addList(flist3);
        froot = parse(fdoubleicon.getXML());
        assertEquals("DoubleArray_icon", type(froot));
        assertEquals(C_Text, text(froot, "Titlehint"));

        THeadShow fhead = new THeadShow();
        fhead.setHeadtype("list");
        fhead.setPortalName("firstpage");
        fhead.setHeadTitle(C_Text);
        link(fhead.getInfoTypeLink());
        froot = parse(fhead.getXML());
        // The head builder's root is Head itself rather than a typed Portalet. The head title and
        // the link info come back under Info and Link.
        assertEquals("Head", froot.getNodeName());
        assertEquals(C_Text, text(froot, "Info"));
        assertEquals(C_Text, text(froot, "Link"));

        THtmlAndScript fhtml = new THtmlAndScript();
        fhtml.setHtml(C_Text);
        fhtml.setScript(C_Text);
        froot = parse(fhtml.getXML());
        assertEquals("HtmlAndScript", type(froot));
        // HTML and script text come back under HtmlScript and JavaScript.
        assertEquals(C_Text, text(froot, "HtmlScript"));
        assertEquals(C_Text, text(froot, "JavaScript"));
    }

    @Test
    public void listsKeepEightItemsAndShortenLongTexts() throws Exception {
        TSingleList fsingle = new TSingleList();
        String flong = "0123456789012345678901234567890123456789";
        // Ten items are added, more than the list limit, and only the first item has the long
        // title and the long creator.
        for (int i = 0; i < 10; i++) {
            TSingleList.ISingleItem fitem = fsingle.createListItem();
            fitem.setTitle(i == 0 ? flong : "t" + i);
            fitem.setCreater(i == 0 ? "欧阳小明" : "张三");
            fsingle.addListItem(fitem);
        }
        Element froot = parse(fsingle.getXML());
        // Only C_iMaxListCount item elements are written.
        assertEquals(TSingleList.C_iMaxListCount, froot.getElementsByTagName("item").getLength());
        // The 40-character title is cut to its first 28 characters followed by "...", and
        // TitleHint keeps the full text.
        assertEquals(flong.substring(0, 28) + "...", text(froot, "Title"));
        assertEquals(flong, text(froot, "TitleHint"));
        // The four-character creator is cut to two characters followed by "...", and CreaterHint
        // keeps it whole.
        assertEquals("欧阳...", text(froot, "Creater"));
        assertEquals("欧阳小明", text(froot, "CreaterHint"));
        // The second item's two-character creator is written unchanged.
        assertEquals("张三", ((Element) froot.getElementsByTagName("Creater").item(1)).getTextContent());

        //第二页: 类型不同, 没有标题
        TListArray farray = new TListArray();
        farray.setHeadTitle("模板");
        // isSecondPage changes the type to ListArray_Second and leaves out the head title set
        // above.
        farray.isSecondPage();
        froot = parse(farray.getXML());
        assertEquals("ListArray_Second", type(froot));
        assertEquals(0, froot.getElementsByTagName("HeadTitle").getLength());
    }

    @Test
    public void portatletPublicWritesAndReadsIdLists() throws Exception {
        // The anonymous writer builds its XML in defineProc, and getXML runs it.
        XMLWriterProc fwriter = new XMLWriterProc() {
            protected void defineProc() throws IOException {
                writeNodeHeadNextLine("Portalet");
                PortatletPublic.writeListid(new int[] {3, 5}, this);
                // A null list is written as well, and the test passes only if that call does not
                // throw. The reader expects just the first list back.
                PortatletPublic.writeListid(null, this);
                writeNodeEndNextLine("Portalet");
            }
        };
        // The one-element array carries the reader's result out of the anonymous class, because
        // captured locals cannot be assigned.
        final int[][] fread = new int[1][];
        new XMLReaderProc() {
            protected void defineProc() {
                // rootNode is the root parsed from the string given to doProcString.
                fread[0] = PortatletPublic.readListid(rootNode, this);
            }
        }.doProcString(fwriter.getXML(100));
        // The ids 3 and 5 come back in the order they were written.
        assertArrayEquals(new int[] {3, 5}, fread[0]);

        MockHttpServletRequest freq = new MockHttpServletRequest();
        // One parameter with two values is parsed into an int array. A missing parameter gives
        // null.
        freq.addParameter("itemid", new String[] {"7", "9"});
        freq.setParameter("area", "leftTopPage");
        assertArrayEquals(new int[] {7, 9}, PortatletPublic.getIdListFromReq(freq, "itemid"));
        assertNull(PortatletPublic.getIdListFromReq(freq, "none"));
        assertEquals("leftTopPage", PortatletPublic.getPageAreaNameFromReq(freq, "area"));
    }
}

/*
 * Checks the portal manager singleton against the OA that the fixture starts: the landing URL for
 * each user id, the Portalet query written to a mock response, the list of registered areas for
 * the layout editor, and the first-page frame XML built by initd779. The query helper sends
 * requests as user 1 through a session attribute and returns the response body as a string. Every
 * test shares the one fMgr instance and the fixture started once in start(). The frame test writes
 * userPortalInfo.xml and re-runs init, then deletes the file and re-runs init so that later tests
 * see the default frame again.
 */
package www.seeyon.com.crimsist.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.w3c.dom.Element;

import www.seeyon.com.crimsist.TOATestFixture;
import www.seeyon.com.crimsist.init.initd779;

/**
 * 作业 17, 18, 19, 22: 登录后的首页地址、Portalet 查询、布局编辑器的列表、首页框架
 */
public class TPortalManagerTest {
    /**
     * Fetched when the class is initialised, which happens before start() runs, so every test uses
     * this one instance.
     */
    private static final TPortalManager fMgr = TPortalManager.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class, and every test needs the started OA, including the OA home
        // directory that the frame test writes into.
        TOATestFixture.start();
    }

    /**
     * 用户 1 (张三) 的 Portalet 查询
     */
    private static String query(String aName, String aXh, String aIsHead) throws Exception {
        MockHttpServletRequest freq = new MockHttpServletRequest();
        MockHttpSession fsession = new MockHttpSession();
        // The test picks the querying user through this session attribute, holding Integer 1.
        fsession.setAttribute("btoa_userId", Integer.valueOf(1));
        freq.setSession(fsession);
        freq.setParameter("PortaletName", aName);
        freq.setParameter("xh", aXh);
        // When aIsHead is null the parameter is left out entirely, which is not the same as
        // sending an empty value.
        if (aIsHead != null) {
            freq.setParameter("isHead", aIsHead);
        }
        MockHttpServletResponse fresp = new MockHttpServletResponse();
        // doWetQuery writes its XML into the mock response, and the helper returns that body as a
        // string.
        fMgr.doWetQuery(freq, fresp);
        return fresp.getContentAsString();
    }

    @Test
    public void landingUrlForSystemAccountAndUser() {
        // User ids 0 and -1 both get the system page, while user 1 gets the JSP with its own id
        // parameter.
        assertEquals("indexPass_system.htm", fMgr.getPortalURL(0));
        assertEquals("indexPass_system.htm", fMgr.getPortalURL(-1));
        assertEquals("indexPass.jsp?id=zhangsan", fMgr.getPortalURL(1));
    }

    @Test
    public void firstpagePortletWritesTheUsersFirstPage() throws Exception {
        String fxml = query("firstpage", "1", null);
        // Only the first Portalet element is read, which is the one that the firstpage portlet
        // writes.
        Element fportalet = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(fxml.getBytes("UTF-8"))).getElementsByTagName("Portalet").item(0);
        assertEquals("PageInfo", fportalet.getAttribute("type"));
        assertEquals("images/title.gif", fportalet.getElementsByTagName("TitlePoto").item(0).getTextContent());
        assertEquals("firstpage", fportalet.getElementsByTagName("rightBootomPage").item(0).getTextContent());
        //没有给出顺序号
        assertTrue(query("firstpage", "", null).contains("<Portalet type=\"PageInfo\">"));
    }

    @Test
    public void headStripWrapsEachPortletAndUnknownNamesAnswerErrMsg() throws Exception {
        // Two names are paired with two order numbers, and isHead "True" asks for the head strip
        // that wraps both outputs.
        String fxml = query("firstpage,nosuch", "1,2", "True");
        String[] fparts = {"<SeeyonPortal>", "<Portalet type='HeadShow'>", "<HeadList>",
            "<Portalet type=\"PageInfo\">", "<ErrMsg>Portalet not found name=nosuch</ErrMsg>", "</HeadList>"};
        // Each fragment is searched for from just past the previous match, so the loop checks both
        // that it is present and that it comes in order. For example, if "<HeadList>" is found at
        // index 40, the next search starts at index 41, and a fragment that only appears earlier
        // fails the check.
        int fpos = -1;
        for (int i = 0; i < fparts.length; i++) {
            int fnext = fxml.indexOf(fparts[i], fpos + 1);
            assertTrue(fparts[i] + "\n" + fxml, fnext > fpos);
            fpos = fnext;
        }
        // An unknown name is echoed inside ErrMsg with '<' escaped as &lt;, and trim drops the
        // whitespace around the body.
        assertEquals("<ErrMsg>Portalet not found name=a&lt;b</ErrMsg>", query("a<b", "1", null).trim());
    }

    @Test
    public void layoutEditorListsTheRegisteredPortlets() {
        IPortaletPageArea[] flist = fMgr.getPortaletAreaList();
        // Exactly one area is registered, the firstpage area with its display name.
        assertEquals(1, flist.length);
        assertEquals("firstpage", flist[0].getName());
        assertEquals("首页基本信息", flist[0].getShowName());
        IPortaletPageArea farea = fMgr.createAreaClassByName("firstpage");
        assertTrue(farea instanceof defaultpageportalet);
        // createAreaClassByName returns a new instance on each call, and returns null for an
        // unknown name or a null name.
        assertNotSame(farea, fMgr.createAreaClassByName("firstpage"));
        assertNull(fMgr.createAreaClassByName("nosuch"));
        assertNull(fMgr.createAreaClassByName(null));
    }

    @Test
    public void frameXmlFromPortaletInitOverlaidByUserPortalInfo() throws Exception {
        // Writes the per-user frame file under the OA home usercfg directory. It holds an escaped
        // ampersand, an overriding leftTopPage and an empty rightBootomPage.
        File ffile = new File(TOATestFixture.getOAHome() + "usercfg" + File.separator + "userPortalInfo.xml");
        Files.write(ffile.toPath(), ("<UserdefinPortalet><TitlePoto>a&amp;b.gif</TitlePoto>"
                + "<leftTopPage>news</leftTopPage><rightBootomPage/></UserdefinPortalet>").getBytes("UTF-8"));
        try {
            // doinit re-reads the configuration, so the frame returned afterwards reflects the
            // file written above.
            assertTrue(new initd779().doinit());
            String fxml = fMgr.getDefaultFirstPage().getXML();
            // The escaped ampersand must stay escaped in the output, and leftTopPage comes from
            // the file. rightTopPage keeps its value from the portlet init, and the empty element
            // gives an empty rightBootomPage.
            assertTrue(fxml, fxml.contains("<TitlePoto>a&amp;b.gif</TitlePoto>"));
            assertTrue(fxml, fxml.contains("<leftTopPage>news</leftTopPage>"));
            assertTrue(fxml, fxml.contains("<rightTopPage>firstpage</rightTopPage>"));
            assertTrue(fxml, fxml.contains("<rightBootomPage></rightBootomPage>"));
        } finally {
            // The file is deleted and init re-run in finally, so the default frame is restored
            // even when an assertion above fails.
            ffile.delete();
            new initd779().doinit();
        }
        // With the file gone, the title image and leftTopPage are back to their defaults.
        String fxml = fMgr.getDefaultFirstPage().getXML();
        assertTrue(fxml, fxml.contains("<TitlePoto>images/title.gif</TitlePoto>"));
        assertTrue(fxml, fxml.contains("<leftTopPage>firstpage</leftTopPage>"));
    }
}

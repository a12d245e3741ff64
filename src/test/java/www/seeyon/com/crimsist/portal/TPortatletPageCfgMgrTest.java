/*
 * Checks the page layout manager: each user's layout is cached in the session and saved to
 * portletusercfg, and the administrator's company and personal templates are saved with perid -1.
 * Layouts are compared as compact strings built by layout(). area() builds one portlet entry, and
 * copyWith() copies a whole configuration while replacing one area. After each test, restore()
 * empties portletusercfg and calls init, so every test starts from the default layout C_Default.
 */
package www.seeyon.com.crimsist.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import net.btdz.oa.common.ConnectionPoolBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import www.seeyon.com.crimsist.TOATestFixture;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.portal.TPortatletPageCfgMgr.TFirstPageUserCfg;

/**
 * 作业 20, 21: 用户的首页布局与管理员的模板 (授权拒绝: 版本为 "", 用 政务版 模板)
 */
public class TPortatletPageCfgMgrTest {
    /**
     * Each of the four areas holds firstpage at order 1, written in the format that layout()
     * produces.
     */
    private static final String C_Default = "1:firstpage|1:firstpage|1:firstpage|1:firstpage";
    private static TPortatletPageCfgMgr fMgr;

    @BeforeClass
    public static void start() throws Exception {
        TOATestFixture.start();
        // The manager is looked up by name and cast to its concrete class, because the tests use
        // its init method and its inner TFirstPageUserCfg.
        fMgr = (TPortatletPageCfgMgr) TStaticInit.getInstance("PortatletPageCfgMgr");
    }

    /**
     * 清除用户与管理员的修改, 重新装载
     */
    @After
    public void restore() throws Exception {
        // The table is emptied before init, so that init reloads the in-memory templates from an
        // empty table rather than from rows left by the test.
        execute("delete from portletusercfg");
        fMgr.init();
    }

    /**
     * For a select it returns the first column of the first row, which suits count(*) queries
     * because they always return one row. Any other statement returns the update count.
     */
    private static int execute(String aSql) throws Exception {
        Connection fcon = ConnectionPoolBean.getConnection();
        try {
            // The choice depends on the statement starting with lowercase "select".
            if (aSql.startsWith("select")) {
                ResultSet frs = fcon.createStatement().executeQuery(aSql);
                frs.next();
                return frs.getInt(1);
            }
            return fcon.createStatement().executeUpdate(aSql);
        } finally {
            fcon.close();
        }
    }

    /**
     * Builds one entry whose config XML names the portlet and has empty data. Its key is the name
     * followed by the order number, for example "news1".
     */
    private static TPageAreaCfg area(String aName, String aShowarea, int aXh) {
        TPageAreaCfg fresult = new TPageAreaCfg();
        fresult.setConfigInfo("<Portalet><PortaletName>" + aName + "</PortaletName><PortaletData></PortaletData></Portalet>");
        fresult.setShowarea(aShowarea);
        fresult.setxh(aXh);
        fresult.setKeyName(aName + aXh);
        return fresult;
    }

    /**
     * 四个区域的 "顺序号:portlet" (按顺序号), 区域间用 | 分隔
     */
    private static String layout(IFirstPageUserCfg aCfg) {
        // The area order matches the area indexes 0 to 3 that PutAreaCfg, ChangeAreaCfg and
        // copyWith use.
        String[] fareas = {"leftTopPage", "rightTopPage", "leftBootomPage", "rightBootomPage"};
        StringBuffer fresult = new StringBuffer();
        for (int i = 0; i < fareas.length; i++) {
            IPageAreaCfg[] flist = aCfg.getAreaCfgByArea(fareas[i]);
            fresult.append(i > 0 ? "|" : "");
            // The outer loop walks order numbers 1 to the entry count, and the inner loop finds
            // the entry with each number, so the output is sorted by order whatever the array
            // order is. For example, entries b at order 2 and a at order 1 print "1:a,2:b". An
            // area whose only entry has order 2 prints nothing, so gaps in the order are checked
            // with SQL instead.
            for (int fxh = 1; fxh <= flist.length; fxh++) {
                for (int j = 0; j < flist.length; j++) {
                    if (flist[j].getxh() == fxh) {
                        fresult.append(fxh > 1 ? "," : "").append(fxh + ":" + flist[j].getPageAreaName());
                    }
                }
            }
        }
        return fresult.toString();
    }

    /**
     * aCfg 的四个区域复制到新的配置中, 区域 aArea 换成 aNew
     */
    private static TFirstPageUserCfg copyWith(IFirstPageUserCfg aCfg, int aUserId, int aArea, TPageAreaCfg aNew) {
        // An inner-class instance needs fMgr as its enclosing object.
        TFirstPageUserCfg fresult = fMgr.new TFirstPageUserCfg(aUserId);
        String[] fareas = {"leftTopPage", "rightTopPage", "leftBootomPage", "rightBootomPage"};
        for (int i = 0; i < fareas.length; i++) {
            IPageAreaCfg[] flist = aCfg.getAreaCfgByArea(fareas[i]);
            for (int j = 0; j < flist.length; j++) {
                // The replacement is put once for each entry the replaced area held. The areas
                // replaced in these tests hold one entry, so they get it once.
                fresult.PutAreaCfg(i, i == aArea ? aNew : (TPageAreaCfg) flist[j]);
            }
        }
        return fresult;
    }

    @Test
    public void userLayoutIsSavedAndReadBack() throws Exception {
        MockHttpSession fsession = new MockHttpSession();
        // User 2 has no saved rows, so the layout comes out as the default.
        IFirstPageUserCfg fcfg = fMgr.getUserCfg(2, fsession);
        assertEquals(C_Default, layout(fcfg));
        // A second call with the same session returns the same object, and an unknown user id 99
        // yields null.
        assertSame(fcfg, fMgr.getUserCfg(2, fsession));
        assertNull(fMgr.getUserCfg(99, new MockHttpSession()));

        // reloadUserCfg reads from the database instead of the session. Changes are made on this
        // copy and then saved.
        TFirstPageUserCfg fuser = (TFirstPageUserCfg) fMgr.reloadUserCfg(2);
        // Replaces the existing left-top entry with news, then adds mail at order 2 beside the
        // right-top firstpage.
        fuser.ChangeAreaCfg(0, area("news", "leftTopPage", 1), (TPageAreaCfg) fuser.getLeftTopPageArea()[0]);
        fuser.PutAreaCfg(1, area("mail", "rightTopPage", 2));
        fMgr.saveUserCfg(fuser);
        // A reload and a fresh session both see the saved layout, while user 3 still gets the
        // default.
        assertEquals("1:news|1:firstpage,2:mail|1:firstpage|1:firstpage", layout(fMgr.reloadUserCfg(2)));
        assertEquals("1:news|1:firstpage,2:mail|1:firstpage|1:firstpage", layout(fMgr.getUserCfg(2, new MockHttpSession())));
        assertEquals(C_Default, layout(fMgr.reloadUserCfg(3)));
    }

    @Test
    public void adminTemplatesAreReadAndSaved() throws Exception {
        // The company template has id 1 and the user template has id 2. The company configuration
        // carries user id -1.
        assertEquals(1, fMgr.GetCompDef().getid());
        assertEquals("单位首页", fMgr.GetCompDef().getconfigname());
        assertTrue(fMgr.GetCompDef().isCompany());
        assertEquals(2, fMgr.GetUserDef().getid());
        assertFalse(fMgr.GetUserDef().isCompany());
        assertEquals(-1, fMgr.getCompanyCfg().getUserID());
        assertEquals(C_Default, layout(fMgr.getCompanyCfg()));
        assertEquals(C_Default, layout(fMgr.getUserSysCfg()));

        // SAVE_TYPE_COMP stores rows under configid 1 and SAVE_TYPE_USER under configid 2, as the
        // counts below show.
        fMgr.saveSysCfg(copyWith(fMgr.getCompanyCfg(), -1, 0, area("news", "leftTopPage", 1)), IPortatletPageCfgMgr.SAVE_TYPE_COMP);
        fMgr.saveSysCfg(copyWith(fMgr.getUserSysCfg(), -1, 3, area("mail", "rightBootomPage", 1)), IPortatletPageCfgMgr.SAVE_TYPE_USER);
        assertEquals(1, execute("select count(*) from portletusercfg where perid=-1 and configid=1 and showarea='leftTopPage'"));
        assertEquals(1, execute("select count(*) from portletusercfg where perid=-1 and configid=2 and showarea='rightBootomPage'"));
        //内存中的模板由 init 重新装载
        fMgr.init();
        // Only after init do the in-memory templates show the saved changes, news in the company
        // left-top area and mail in the user right-bottom area.
        assertEquals("1:news|1:firstpage|1:firstpage|1:firstpage", layout(fMgr.getCompanyCfg()));
        assertEquals("1:firstpage|1:firstpage|1:firstpage|1:mail", layout(fMgr.getUserSysCfg()));
    }

    @Test
    public void mergingAndSavingLayouts() throws Exception {
        //管理员的个人模板改了右下区域
        fMgr.saveSysCfg(copyWith(fMgr.getUserSysCfg(), -1, 3, area("mail", "rightBootomPage", 1)), IPortatletPageCfgMgr.SAVE_TYPE_USER);
        // init loads the changed user template, so layouts read afterwards fall back to it.
        fMgr.init();
        //用户只存改过的区域, 其它区域取管理员的模板, 再取系统的默认配置
        TFirstPageUserCfg fuser = (TFirstPageUserCfg) fMgr.reloadUserCfg(3);
        // Right-top becomes news, and left-bottom gains a second news at order 2.
        fuser.ChangeAreaCfg(1, area("news", "rightTopPage", 1), (TPageAreaCfg) fuser.getrightTopPageArea()[0]);
        fuser.PutAreaCfg(2, area("news", "leftBootomPage", 2));
        fMgr.saveUserCfg(fuser);
        // Three rows are stored: one for right-top, and two for left-bottom, since the whole
        // changed area is saved including its firstpage at order 1. Right-bottom comes from the
        // template and is not stored.
        assertEquals(3, execute("select count(*) from portletusercfg where perid=3"));
        // The merged layout takes mail in right-bottom from the administrator's template.
        assertEquals("1:firstpage|1:news|1:firstpage,2:news|1:mail", layout(fMgr.getUserCfg(3, new MockHttpSession())));

        //去掉一项: 区域重新保存
        fuser = (TFirstPageUserCfg) fMgr.reloadUserCfg(3);
        // The entry passed in is newly built, not the instance that fuser holds.
        fuser.RemoveAreaCfg(2, area("news", "leftBootomPage", 2));
        fMgr.saveUserCfg(fuser);
        assertEquals("1:firstpage|1:news|1:firstpage|1:mail", layout(fMgr.reloadUserCfg(3)));

        //与模板相同的布局: 删除用户的记录
        fuser = (TFirstPageUserCfg) fMgr.reloadUserCfg(3);
        // Putting firstpage back makes the layout equal to the template, and saving it leaves no
        // rows for user 3.
        fuser.ChangeAreaCfg(1, area("firstpage", "rightTopPage", 1), area("news", "rightTopPage", 1));
        fMgr.saveUserCfg(fuser);
        assertEquals(0, execute("select count(*) from portletusercfg where perid=3"));
        // With no user rows, right-bottom still shows mail from the template.
        assertEquals("1:firstpage|1:firstpage|1:firstpage|1:mail", layout(fMgr.reloadUserCfg(3)));

        //管理员存回与默认相同的模板: 删除管理员的记录
        fMgr.saveSysCfg(copyWith(fMgr.getUserSysCfg(), -1, 3, area("firstpage", "rightBootomPage", 1)), IPortatletPageCfgMgr.SAVE_TYPE_USER);
        // Saving a user template equal to the default leaves no perid -1 rows.
        assertEquals(0, execute("select count(*) from portletusercfg where perid=-1"));
    }

    @Test
    public void areasWithoutPortletsOrWithGapsInTheOrderAreSaved() throws Exception {
        //右上区域去掉唯一的一项, 左上区域加一项
        TFirstPageUserCfg fuser = (TFirstPageUserCfg) fMgr.reloadUserCfg(3);
        // Right-top loses its only entry, and left-top gets news at order 2 after firstpage at
        // order 1.
        fuser.RemoveAreaCfg(1, area("firstpage", "rightTopPage", 1));
        fuser.PutAreaCfg(0, area("news", "leftTopPage", 2));
        fMgr.saveUserCfg(fuser);
        // Left-top is stored with both of its entries.
        assertEquals(2, execute("select count(*) from portletusercfg where perid=3 and showarea='leftTopPage'"));

        //左下区域去掉顺序号 1, 留下顺序号 2
        fuser = (TFirstPageUserCfg) fMgr.reloadUserCfg(3);
        // Adding order 2 and then removing order 1 leaves left-bottom with a gap in its order
        // numbers.
        fuser.PutAreaCfg(2, area("news", "leftBootomPage", 2));
        fuser.RemoveAreaCfg(2, area("firstpage", "leftBootomPage", 1));
        fMgr.saveUserCfg(fuser);
        // The entry is stored with f_xh 2 as given, not renumbered to 1.
        assertEquals(1, execute("select count(*) from portletusercfg where perid=3 and showarea='leftBootomPage' and f_xh=2"));
        // Two left-top rows from the earlier save plus the one left-bottom row make 3. The emptied
        // right-top area adds no rows.
        assertEquals(3, execute("select count(*) from portletusercfg where perid=3"));
    }
}

/*
 * Manages the home page portlet layout for four screen areas (left top, right top, left bottom,
 * right bottom) per product version. init loads a company pair (compDefaultCfg, compUserCfg) and a
 * user pair (userDefaultCfg, userSysCfg) from portletdefaultcfg, portletdefaultcfginfo and the
 * administrator rows of portletusercfg into fields that every other method reads, so it must run
 * first. A user's layout is built by reloadUserCfg from their own portletusercfg rows, with empty
 * areas filled from userSysCfg and then userDefaultCfg, and is cached in the session. saveUserCfg
 * and saveSysCfg compare an edited layout with its baseline area by area through
 * compareUserAreaCfg. When all areas match they delete the stored rows; otherwise they rewrite
 * only the changed areas, each inside a TSJTransactionProc.
 */
package www.seeyon.com.crimsist.portal;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import net.btdz.oa.common.CommonSql;
import www.seeyon.com.crimsist.utils.TSJTransactionProc;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.crimsistN;

/*
根据不同ProductVersion 获得默认配置值 如：基础版 标准版 政务版 企业版

用户个人信息配置缓存在Session的“btoa_userPortalCfg”变量里

当用户在配置界面保存自己的设置后执行比较操作，
	若与默认配置的信息一致则将自定义配置中该用户配置信息入库的内容清除
	若不一致则将自定义配置中该用户配置信息入库后的内容更新为新的该用户配置信息
*/

public class TPortatletPageCfgMgr implements IPortatletPageCfgMgr {

	/**
	 * Its id is the configid written into every row that saveUserCfg inserts, and its area maps
	 * are the last fallback when a user layout is built.
	 */
	private TFirstPageCfg userDefaultCfg; // 该类直接表示portletdefaultcfg里的表内容
	/**
	 * Company page default, loaded from matching rows whose page column is anything other than
	 * "user".
	 */
	private TFirstPageCfg compDefaultCfg;
	/**
	 * Company layout saved by the administrator (perid=-1 rows under the company configid), with
	 * empty areas filled from compDefaultCfg; reloadUserCfg(-1) returns this same object.
	 */
	private TFirstPageUserCfg compUserCfg;
	/**
	 * Administrator's layout for user pages (perid=-1 under the user configid), gaps filled from
	 * userDefaultCfg; saveUserCfg compares a user's edit against it to decide whether the user is
	 * back on the defaults.
	 */
	private TFirstPageUserCfg userSysCfg;

	/**
	 * Holds the argument of the save in progress so the anonymous transaction bodies can reach it;
	 * both save methods are synchronized on this manager, so one save finishes before the next
	 * overwrites these fields.
	 */
	TFirstPageUserCfg fSaveUserCfg;
	TFirstPageUserCfg fSaveSysCfg;
	/**
	 * SAVE_TYPE_COMP or SAVE_TYPE_USER, as passed to saveSysCfg.
	 */
	int fSaveType;

	/**
	 * Returns null when PersonFinder finds no person for the id, or finds one whose id is 0;
	 * otherwise the layout comes through the session cache.
	 */
	public IFirstPageUserCfg getUserCfg(int aUserid, HttpSession aSession) {
	    Person per = PersonFinder.findById(aUserid);
	    if( per==null || per.id==0 ){
	        return null;
        }
		return getSessionUserCfg(aUserid, aSession);
	}

    public IFirstPageUserCfg getCompanyCfg() {
		return compUserCfg;
	}

    public IFirstPageUserCfg getUserSysCfg() {
		return userSysCfg;
	}

	/**
	 * The first call in a session loads the layout from the database and stores it; later calls in
	 * that session return the stored object without a query.
	 */
	private IFirstPageUserCfg getSessionUserCfg(int aUserid, HttpSession aSession) {
		if (aSession.getAttribute("btoa_userPortalCfg") != null)
			return (IFirstPageUserCfg) aSession.getAttribute("btoa_userPortalCfg");

		TFirstPageUserCfg fUserCfg = (TFirstPageUserCfg) reloadUserCfg(aUserid);
		aSession.setAttribute("btoa_userPortalCfg", fUserCfg);
		return fUserCfg;
	}

	/**
	 * The argument must be a TFirstPageUserCfg, because it is cast. If every area equals
	 * userSysCfg, all the user's rows are deleted, so the next reloadUserCfg fills every area from
	 * the defaults again.
	 */
	public synchronized void saveUserCfg(IFirstPageUserCfg aUserCfg) {
		try {
		fSaveUserCfg = (TFirstPageUserCfg) aUserCfg;

		TFirstPageUserCfg defaultUserCfg = userSysCfg;
		if (compareUserAreaCfg(fSaveUserCfg.getLeftTopPageArea(), defaultUserCfg
				.getLeftTopPageArea())
				&& compareUserAreaCfg(fSaveUserCfg.getrightTopPageArea(),
						defaultUserCfg.getrightTopPageArea())
				&& compareUserAreaCfg(fSaveUserCfg.getleftBootomPageArea(),
						defaultUserCfg.getleftBootomPageArea())
				&& compareUserAreaCfg(fSaveUserCfg.getrightBootomPageArea(),
						defaultUserCfg.getrightBootomPageArea())) {
			// The deletion covers every area of this user, whatever its configid.
			TSJTransactionProc fproc = new TSJTransactionProc() {
				protected void defineProc() throws SQLException {
					String sql = "delete from " + "portletusercfg"
							+ " where perid=" + fSaveUserCfg.getUserID();
					execUpdate(sql);
				}
			};
			fproc.doProc();
			TOutMsg.outMsg("用户ID为" + fSaveUserCfg.getUserID()
					+ "已恢复到默认设置!!!");
			return;
		}

		// 不相同则要更新用户的配置内容
		TSJTransactionProc fproc = new TSJTransactionProc() {
			// The baseline is the user's stored layout reloaded from the database, not the session
			// copy, so only areas that differ from what is persisted get rewritten.
			protected void defineProc() throws SQLException {

				TFirstPageUserCfg oldUserCfg = (TFirstPageUserCfg) reloadUserCfg(fSaveUserCfg
						.getUserID());
				// Indexes 0 to 3 follow the order of showArea in applyUserArea.
				for (int i = 0; i < 4; i++) {

					applyUserArea(oldUserCfg, i);
				}
			}

			private void applyUserArea(TFirstPageUserCfg oldUserCfg, int area)
					throws SQLException {

				String[] showArea = new String[] { "leftTopPage", "rightTopPage",
						"leftBootomPage", "rightBootomPage" };

				IPageAreaCfg[] newCfg;
				IPageAreaCfg[] oldCfg;
				if (area == 0) {
					newCfg = fSaveUserCfg.getLeftTopPageArea();
					oldCfg = oldUserCfg.getLeftTopPageArea();
				} else if (area == 1) {
					newCfg = fSaveUserCfg.getrightTopPageArea();
					oldCfg = oldUserCfg.getrightTopPageArea();
				} else if (area == 2) {
					newCfg = fSaveUserCfg.getleftBootomPageArea();
					oldCfg = oldUserCfg.getleftBootomPageArea();
				} else if (area == 3) {
					newCfg = fSaveUserCfg.getrightBootomPageArea();
					oldCfg = oldUserCfg.getrightBootomPageArea();
				} else {

					return;
				}
				if (compareUserAreaCfg(newCfg, oldCfg)) {
					// 用户当前区域的配置与老的配置没有区别 则返回
					return;
				}
				// 用户区域配置有改变 则保存到数据库
				String sql = "";
				// Every inserted row carries the user default configid, whatever the row's area.
				int confid = userDefaultCfg.getid();
				// An area is replaced as a whole: its old rows are deleted, then one row is
				// inserted per portlet. An area with no portlets ends with no rows, which
				// reloadUserCfg later fills from the defaults.
				sql = "delete from " + "portletusercfg" + " where perid="
						+ fSaveUserCfg.getUserID() + " and showarea='" + showArea[area]
						+ "'";
				execUpdate(sql);

				int len = newCfg == null ? 0 : newCfg.length; // null: 区域中没有Portlet
				for (int i = 0; i < len; i++) {
					// Each row gets its own id from the portletusercfg sequence.
					int subId = CommonSql.seq_next("portletusercfg");
					sql = "insert into " + "portletusercfg"
							+ "(id,configid,perid,showarea,configinfo,f_xh) values";
					sql += "(" + subId + "," + confid + ","
							+ fSaveUserCfg.getUserID() + ",'";
					// The stored showarea comes from the portlet object itself, and f_xh keeps its
					// order number.
					sql += sqlText(newCfg[i].getShowarea()) + "',";
					sql += "'" + sqlText(newCfg[i].getConfigInfo()) + "',";
					sql += newCfg[i].getxh() + ")";
					execUpdate(sql);
				}
				TOutMsg.outMsg("用户ID为" + fSaveUserCfg.getUserID() + "添加或修改了\""
						+ showArea[area] + "\"区域!!");
				return;
			}
		};
		fproc.doProc();
		} catch (Throwable thrown) {
			// sneakyThrow rethrows any Throwable unchanged, checked SQLException included, without
			// the method declaring it.
			throw sneakyThrow(thrown);
		}
	}
	/**
	 * 按顺序号对区域排序 (顺序号可以有空缺或重复)
	 */
	private IPageAreaCfg[] sortByXh(IPageAreaCfg[] area) {
		// Each element's target index is the number of elements with a smaller xh, or with an
		// equal xh and an earlier index. That count is unique per element, so the sort is stable.
		// Example: xh [3,1,3] gives positions 1, 0, 2, that is [e1, e0, e2].
		if (area == null) // 区域中没有Portlet
			area = new IPageAreaCfg[0];
		IPageAreaCfg[] re = new IPageAreaCfg[area.length];
		for(int i = 0;i<area.length;i++)
		{
			int fpos = 0; // 排在area[i]前面的项数
			for(int j = 0;j<area.length;j++)
			{
				if(area[j].getxh() < area[i].getxh() || (area[j].getxh() == area[i].getxh() && j < i))
				{
					fpos++;
				}
			}
			re[fpos] = area[i];
		}
		return re;
	}

	/**
	 * null and empty areas compare equal, since both become length 0. After sorting by xh,
	 * configInfo strings are compared position by position, ignoring case; the xh values
	 * themselves are not compared, only the order they produce.
	 */
	public boolean compareUserAreaCfg(IPageAreaCfg[] myarea1,
			IPageAreaCfg[] myarea2) {
		IPageAreaCfg[] area1 = sortByXh(myarea1);
		IPageAreaCfg[] area2 = sortByXh(myarea2);
		int len1 = area1.length;
		int len2 = area2.length;
		if (len1 != len2)
			return false; // 区域内容数不一样 则肯定是不相等的
		for (int i = 0; i < len1; i++) {
			String str1 = area1[i].getConfigInfo();
			String str2 = area2[i].getConfigInfo();
			if (!str1.equalsIgnoreCase(str2))
				return false;
		}
		return true;
	}

	/**
	 * Any type other than the two constants returns without writing. compUserCfg and userSysCfg
	 * are not changed in memory here; they are rebuilt only by init.
	 */
	public synchronized void saveSysCfg(IFirstPageUserCfg aDefaultCfg, int type) {
		try {
		fSaveSysCfg = (TFirstPageUserCfg) aDefaultCfg;
		TFirstPageCfg defaultUserCfg = null;
		fSaveType = type;
		if (type == SAVE_TYPE_COMP) // 单位
		{
			defaultUserCfg = compDefaultCfg;
		} else if (type == SAVE_TYPE_USER) // 用户
		{
			defaultUserCfg = userDefaultCfg;
		} else {

			return;
		}
		// The baseline for this check is the loaded default row (compDefaultCfg or
		// userDefaultCfg), not the administrator layout.
		if (compareUserAreaCfg(fSaveSysCfg.getLeftTopPageArea(), defaultUserCfg
				.getLeftTopPageArea())
				&& compareUserAreaCfg(fSaveSysCfg.getrightTopPageArea(),
						defaultUserCfg.getrightTopPageArea())
				&& compareUserAreaCfg(fSaveSysCfg.getleftBootomPageArea(),
						defaultUserCfg.getleftBootomPageArea())
				&& compareUserAreaCfg(fSaveSysCfg.getrightBootomPageArea(),
						defaultUserCfg.getrightBootomPageArea())) {

			TSJTransactionProc fproc = new TSJTransactionProc() {
				protected void defineProc() throws SQLException {
					// 0 means no default row was loaded for this type, so there are no rows to
					// delete.
					int confid = getConfigId(fSaveType);
					if (confid == 0)
						return;
					String sql = "delete from " + "portletusercfg"
							+ " where perid=-1 and configid=" + confid;
					execUpdate(sql);
				}
			};
			fproc.doProc();
			String[] typeName = new String[] { "", "单位", "用户" };
			TOutMsg.outMsg("系统管理员已恢复到" + typeName[type] + "的默认设置!!!");
			return;
		}

		TSJTransactionProc fproc = new TSJTransactionProc() {
			protected void defineProc() throws SQLException {

				// Unlike the user save, the baseline is the in-memory administrator layout rather
				// than a fresh database read.
				TFirstPageUserCfg oldUserCfg = null;
				if (fSaveType == SAVE_TYPE_COMP)
					oldUserCfg = compUserCfg;
				else if (fSaveType == SAVE_TYPE_USER)
					oldUserCfg = userSysCfg;

				for (int i = 0; i < 4; i++) {

					applySysArea(oldUserCfg, i, fSaveType);
				}
			}

			private void applySysArea(TFirstPageUserCfg oldUserCfg, int area,
					int type) throws SQLException {

				String[] showArea = new String[] { "leftTopPage", "rightTopPage",
						"leftBootomPage", "rightBootomPage" };

				IPageAreaCfg[] newCfg;
				IPageAreaCfg[] oldCfg;
				if (area == 0) {
					newCfg = fSaveSysCfg.getLeftTopPageArea();
					oldCfg = oldUserCfg.getLeftTopPageArea();
				} else if (area == 1) {
					newCfg = fSaveSysCfg.getrightTopPageArea();
					oldCfg = oldUserCfg.getrightTopPageArea();
				} else if (area == 2) {
					newCfg = fSaveSysCfg.getleftBootomPageArea();
					oldCfg = oldUserCfg.getleftBootomPageArea();
				} else if (area == 3) {
					newCfg = fSaveSysCfg.getrightBootomPageArea();
					oldCfg = oldUserCfg.getrightBootomPageArea();
				} else {

					return;
				}
				// Checked before comparing, so a type with no default row writes nothing for any
				// area.
				int confid = getConfigId(type);
				if (confid == 0)// 该类型的配置还没有对应的表记录 直接返回 不处理
					return;
				if (compareUserAreaCfg(newCfg, oldCfg)) {
					// 用户当前区域的配置与老的配置没有区别 则返回
					return;
				}
				// 区域配置有改变 则保存到数据库
				String sql = "";
				// Only administrator rows (perid=-1) of this configid and area are removed; users'
				// own rows stay.
				sql = "delete from " + "portletusercfg" + " where configid="
						+ confid + "  and perid=-1 and showarea='" + showArea[area]
						+ "'";
				execUpdate(sql);

				int len = newCfg == null ? 0 : newCfg.length; // null: 区域中没有Portlet
				for (int i = 0; i < len; i++) {
					int subId = CommonSql.seq_next("portletusercfg");
					sql = "insert into " + "portletusercfg"
							+ "(id,configid,perid,showarea,configinfo,f_xh) values";
					sql += "(" + subId + "," + confid + ",-1,'";
					sql += sqlText(newCfg[i].getShowarea()) + "',";
					sql += "'" + sqlText(newCfg[i].getConfigInfo()) + "',";
					sql += newCfg[i].getxh() + ")";
					execUpdate(sql);

				}
				String[] typeName = new String[] { "", "单位", "用户" };
				TOutMsg.outMsg("系统管理员添加或修改了" + typeName[type] + "的\""
						+ showArea[area] + "\"区域!!");
				return;
			}
		};
		fproc.doProc();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns 0 for an unknown type. It also returns 0 when init matched no row, since fId then
	 * keeps its default.
	 */
	private int getConfigId(int type) {
		int re = 0;
		if (type == SAVE_TYPE_COMP) // 单位
		{
			re = compDefaultCfg.getid();
		} else if (type == SAVE_TYPE_USER) // 用户
		{
			re = userDefaultCfg.getid();
		}
		return re;
	}

	public void init() {
		try {
		TSJTransactionProc fproc = new TSJTransactionProc() {
			protected void defineProc() throws SQLException {
			    // The letters H, L and Z each select one stored version name, and any other value
			    // selects the fourth; only portletdefaultcfg rows whose productversion equals that
			    // name, ignoring case, are loaded.
			    String fVersion=crimsistN.getInstance().proch();
			    String fVersionName;
			    if(fVersion.equalsIgnoreCase("H")) fVersionName="基础版";
			    else if(fVersion.equalsIgnoreCase("L")) fVersionName="标准版";
			    else if(fVersion.equalsIgnoreCase("Z")) fVersionName="企业版";
			    else fVersionName="政务版";
				TOutMsg.outSystem("加载首页默认配置信息!");
				// Both objects are created fresh on each call, so a second init discards earlier
				// maps rather than merging into them.
				userDefaultCfg = new TFirstPageCfg();
				compDefaultCfg = new TFirstPageCfg();

				String sql = "select * from portletdefaultcfg where state=0 order by id";
				ResultSet myrs = execQuery(sql);
				// Rows are read in id order and loadFromRow overwrites the fields, so when several
				// rows match the same page, the last one wins.
				while (myrs.next()) {
					if(myrs.getString("productversion").equalsIgnoreCase(fVersionName)){
    					if (myrs.getString("page").equalsIgnoreCase("user"))
    						userDefaultCfg.loadFromRow(myrs);
    					else
    						compDefaultCfg.loadFromRow(myrs);
					}
				}
				// 根据单位的页面配置ID获取单位的页面配置信息
				String inSql = "select id,configid,showarea,f_xh,-1 as allowusercfg,configinfo from "
						+ "portletusercfg" + " where configid="
						+ compDefaultCfg.getid() + " and perid=-1 order by showarea,f_xh";
				ResultSet myInrs = execQuery(inSql);
				// The company layout is filled from administrator rows first. mergeDefaults then
				// copies default entries only into areas that got no rows.
				compUserCfg = new TFirstPageUserCfg(-1);
				fillAreas("TFirstPageUserCfg", compUserCfg, myInrs);
				// 读取单位配置里的区域信息
				inSql = "select * from " + "portletdefaultcfginfo"
						+ " where configid=" + compDefaultCfg.getid()
						+ " order by showarea,f_xh";
				myInrs = execQuery(inSql);
				fillAreas("TFirstPageCfg", compDefaultCfg, myInrs);
				mergeDefaults(-1, compUserCfg, compDefaultCfg);

				inSql = "select id,configid,showarea,f_xh,-1 as allowusercfg,configinfo from "
						+ "portletusercfg" + " where configid="
						+ userDefaultCfg.getid() + " and perid=-1 order by showarea,f_xh";
				myInrs = execQuery(inSql);
				userSysCfg = new TFirstPageUserCfg(-1);
				// Same steps as for the company layout, under the user default configid.
				fillAreas("TFirstPageUserCfg", userSysCfg, myInrs);
				myInrs.close();
				inSql = "select * from " + "portletdefaultcfginfo"
						+ " where configid=" + userDefaultCfg.getid()
						+ " order by showarea,f_xh";
				myInrs = execQuery(inSql);
				fillAreas("TFirstPageCfg", userDefaultCfg, myInrs);
				mergeDefaults(-1, userSysCfg, userDefaultCfg);
			}
		};
		fproc.doProc();
		TOutMsg.outSystem("首页默认配置信息加载完毕!!");
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public IFirstPageCfg GetUserDef() {
		return userDefaultCfg;
	}

	public IFirstPageCfg GetCompDef() {
		return compDefaultCfg;
	}

	private void putArea(HashMap aHash, TPageAreaCfg aPageArea) {
		aHash.put(aPageArea.fKeyName, aPageArea);
	}

	/**
	 * aClassName picks which cast and which maps are filled. Rows whose showarea matches none of
	 * the four names are skipped, and a row with the same fKeyName as an earlier one replaces it.
	 * Any exception is printed and swallowed, so the caller continues with partly filled maps.
	 */
	private void fillAreas(String aClassName, Object aCfg, ResultSet aRs) throws SQLException {
		try{

			if(aClassName.equals("TFirstPageCfg")){
			    TFirstPageCfg fPageCfg=(TFirstPageCfg)aCfg;
    			while (aRs.next()) {
    				TPageAreaCfg fAreaCfg = new TPageAreaCfg();
    				fAreaCfg.makeByRs(aRs);
    				if (aRs.getString("showarea").equalsIgnoreCase("leftTopPage"))
    				{
    					putArea(fPageCfg.leftTopList, fAreaCfg);
    				}else if (aRs.getString("showarea").equalsIgnoreCase("rightTopPage"))
    				{
    					putArea(fPageCfg.rightTopList, fAreaCfg);
    				}else if (aRs.getString("showarea").equalsIgnoreCase("leftBootomPage"))
    				{
    					putArea(fPageCfg.leftBootomList, fAreaCfg);
    				}else if (aRs.getString("showarea").equalsIgnoreCase("rightBootomPage"))
    				{
    					putArea(fPageCfg.rightBootomList, fAreaCfg);
    				}
    			}
			}else if(aClassName.equals("TFirstPageUserCfg")){
			    TFirstPageUserCfg fPageCfg=(TFirstPageUserCfg)aCfg;
    			while (aRs.next()) {
    				TPageAreaCfg fAreaCfg = new TPageAreaCfg();
    				fAreaCfg.makeByRs(aRs);
    				if (aRs.getString("showarea").equalsIgnoreCase("leftTopPage"))
    				{
    					putArea(fPageCfg.leftTopList, fAreaCfg);
    				}else if (aRs.getString("showarea").equalsIgnoreCase("rightTopPage"))
    				{
    					putArea(fPageCfg.rightTopList, fAreaCfg);
    				}else if (aRs.getString("showarea").equalsIgnoreCase("leftBootomPage"))
    				{
    					putArea(fPageCfg.leftBootomList, fAreaCfg);
    				}else if (aRs.getString("showarea").equalsIgnoreCase("rightBootomPage"))
    				{
    					putArea(fPageCfg.rightBootomList, fAreaCfg);
    				}
    			}
			}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * For -1 the shared compUserCfg object itself is returned, not a copy. For any other id a new
	 * layout is built from that person's rows, selected by perid alone, whatever their configid.
	 */
	public IFirstPageUserCfg reloadUserCfg(int userId) {
		IFirstPageUserCfg fUserCfg = null;
		// These checks require that init has already run; without its fields there is no baseline
		// to fill gaps from.
		if (userId == -1) {
			if (compUserCfg == null) {
				throw new RuntimeException("单位首页默认配置信息丢失,请检查问题并重新装载!!");
			}
		} else {
			if (userDefaultCfg == null) {
				throw new RuntimeException("个人首页默认配置信息丢失,请检查问题并重新装载!!");
			}
		}

		// Local class, so the result can be read back from the proc after doProc returns.
		class TprvProc extends TSJTransactionProc {
			int perId;
			TFirstPageUserCfg makeUserCfg = new TFirstPageUserCfg(perId);

			protected void defineProc() throws SQLException {
				if (perId == -1) {
					makeUserCfg = compUserCfg;
				} else {
					makeUserCfg = new TFirstPageUserCfg(perId);
					String inSql = "select id,configid,showarea,f_xh,-1 as allowusercfg,configinfo from "
							+ "portletusercfg"
							+ " where perid="
							+ perId + " order by showarea,f_xh";
					ResultSet myInrs = execQuery(inSql);
					fillAreas("TFirstPageUserCfg", makeUserCfg, myInrs);
					// userSysCfg fills empty areas first; userDefaultCfg only fills areas still
					// empty after that.
					mergeDefaults(perId, makeUserCfg, userSysCfg);
	                mergeDefaults(perId, makeUserCfg, userDefaultCfg);
				}
			}
		}
		TprvProc fProc = new TprvProc();
		// Set after construction, before doProc, which reads it.
		fProc.perId = userId;

		try {
			fProc.doProc();
			fUserCfg = fProc.makeUserCfg;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure surfaces as a RuntimeException that carries only the original message.
			throw new RuntimeException(ex.getMessage());
		}
		return fUserCfg;
	}

	/**
	 * An area is filled only when it has no entries, and then it receives every entry of the
	 * source area. putAll copies references, so the same TPageAreaCfg objects are shared with the
	 * source. An area with at least one entry is left as it is.
	 */
	private void mergeDefaults(int perId, TFirstPageUserCfg userCfg, TFirstPageCfg userCfg_sys)
	{
		if (userCfg.leftTopList == null || userCfg.leftTopList.size() <= 0)
		{
			userCfg.leftTopList.putAll(userCfg_sys.leftTopList);
		}
		if (userCfg.rightTopList == null || userCfg.rightTopList.size() <= 0)
		{
			userCfg.rightTopList.putAll(userCfg_sys.rightTopList);
		}
		if (userCfg.leftBootomList == null || userCfg.leftBootomList.size() <= 0)
		{
			userCfg.leftBootomList.putAll(userCfg_sys.leftBootomList);
		}
		if (userCfg.rightBootomList == null || userCfg.rightBootomList.size() <= 0)
		{
			userCfg.rightBootomList.putAll(userCfg_sys.rightBootomList);
		}
	}

	/**
	 * Same rule as the overload above, with an administrator layout as the source instead of a
	 * default row.
	 */
	private void mergeDefaults(int perId, TFirstPageUserCfg userCfg, TFirstPageUserCfg userCfg_sys)
	{
		if (userCfg.leftTopList == null || userCfg.leftTopList.size() <= 0)
		{
			userCfg.leftTopList.putAll(userCfg_sys.leftTopList);
		}
		if (userCfg.rightTopList == null || userCfg.rightTopList.size() <= 0)
		{
			userCfg.rightTopList.putAll(userCfg_sys.rightTopList);
		}
		if (userCfg.leftBootomList == null || userCfg.leftBootomList.size() <= 0)
		{
			userCfg.leftBootomList.putAll(userCfg_sys.leftBootomList);
		}
		if (userCfg.rightBootomList == null || userCfg.rightBootomList.size() <= 0)
		{
			userCfg.rightBootomList.putAll(userCfg_sys.rightBootomList);
		}
	}

	// 转义单引号，防止SQL注入
	private static String sqlText(String value) {
		// Doubles each single quote so the value stays inside the quoted SQL literal; null is
		// returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// 将受检异常原样抛出
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Each area map is keyed by fKeyName. The area getters build arrays in HashMap iteration
	 * order, which is why compareUserAreaCfg sorts by xh before comparing.
	 */
	public class TFirstPageUserCfg implements IFirstPageUserCfg
	{
		protected int iUserid;
		protected HashMap
		leftTopList = new HashMap(), rightTopList = new HashMap(),
				leftBootomList = new HashMap(), rightBootomList = new HashMap();

		public TFirstPageUserCfg(int aPerid) {
			iUserid = aPerid;
		}

		public int getUserID() {
			return iUserid;
		}

		/**
		 * Returns null, not an empty array, when the map is empty, and also returns null as soon
		 * as any value is null; callers treat null as an area without portlets.
		 */
		private IPageAreaCfg[] toAreaArray(HashMap aSource) {

			Object[] foArray = aSource.entrySet().toArray();

			if (foArray != null && foArray.length > 0)
			{
				IPageAreaCfg[] resultArray = new IPageAreaCfg[foArray.length];
				for (int i = 0; i < foArray.length; i++)
				{
					IPageAreaCfg fPage = (IPageAreaCfg) ((Map.Entry) foArray[i])
							.getValue();
					if (fPage == null) {
						return null;
					}
					try {
						resultArray[i] = fPage;
					} catch (Exception ex) {
						resultArray[i] = null;
					}

				}

				return resultArray;
			}
			return null;

		}

		public IPageAreaCfg[] getLeftTopPageArea() {
			return toAreaArray(leftTopList);
		}

		public IPageAreaCfg[] getrightTopPageArea() {
			return toAreaArray(rightTopList);
		}

		public IPageAreaCfg[] getleftBootomPageArea() {
			return toAreaArray(leftBootomList);
		}

		public IPageAreaCfg[] getrightBootomPageArea() {
			return toAreaArray(rightBootomList);
		}

		/**
		 * Any name other than the first three, ignoring case, falls through to the right-bottom
		 * area.
		 */
		public IPageAreaCfg[] getAreaCfgByArea(String aAreaName) {
			if (aAreaName.equalsIgnoreCase("leftTopPage"))
			{
				return getLeftTopPageArea();
			} else if (aAreaName.equalsIgnoreCase("rightTopPage"))
			{
				return getrightTopPageArea();
			} else if (aAreaName.equalsIgnoreCase("leftBootomPage"))
			{
				return getleftBootomPageArea();
			} else
				return getrightBootomPageArea();
		}

		private void putArea(HashMap aHash, TPageAreaCfg aPageArea) {
			aHash.put(aPageArea.fKeyName, aPageArea);
		}

		/**
		 * Area indexes 0 to 3 follow the same order as showArea in the save methods; any other
		 * value is ignored.
		 */
		public void PutAreaCfg(int area, TPageAreaCfg aPageArea) {

			if (area == 0)
			{
				putArea(leftTopList, aPageArea);
			} else if (area == 1)
			{
				putArea(rightTopList, aPageArea);
			} else if (area == 2)
			{
				putArea(leftBootomList, aPageArea);
			} else if (area == 3)
			{
				putArea(rightBootomList, aPageArea);
			}
		}

		private void replaceArea(HashMap aHash, TPageAreaCfg newpage,
				TPageAreaCfg oldpage) {

			aHash.remove(oldpage.fKeyName);

			aHash.put(newpage.fKeyName, newpage);
		}

		/**
		 * The old key is removed before the new one is put, so when both keys are equal the entry
		 * is simply replaced.
		 */
		public void ChangeAreaCfg(int area, TPageAreaCfg newpage,
				TPageAreaCfg oldpage) {

			if (area == 0)
			{
				replaceArea(leftTopList, newpage, oldpage);
			} else if (area == 1)
			{
				replaceArea(rightTopList, newpage, oldpage);
			} else if (area == 2)
			{
				replaceArea(leftBootomList, newpage, oldpage);
			} else if (area == 3)
			{
				replaceArea(rightBootomList, newpage, oldpage);
			}
		}

		private void removeArea(HashMap aHash, TPageAreaCfg aPageArea) {
			aHash.remove(aPageArea.fKeyName);
		}

		public void RemoveAreaCfg(int area, TPageAreaCfg aPageArea) {

			if (area == 0)
			{
				removeArea(leftTopList, aPageArea);
			} else if (area == 1)
			{
				removeArea(rightTopList, aPageArea);
			} else if (area == 2)
			{
				removeArea(leftBootomList, aPageArea);
			} else if (area == 3)
			{
				removeArea(rightBootomList, aPageArea);
			}
		}
	}

	/**
	 * One portletdefaultcfg row plus its four area maps, filled by fillAreas from
	 * portletdefaultcfginfo.
	 */
	public class TFirstPageCfg implements IFirstPageCfg {
		protected int fId;

		protected String fConfigname;

		protected String fDescription;

		protected int fState; // 0: valid

		protected boolean companyOrNo;

		protected HashMap
		leftTopList = new HashMap(), rightTopList = new HashMap(),
				leftBootomList = new HashMap(), rightBootomList = new HashMap();

		public int getid() {
			return fId;
		}

		public String getconfigname() {
			return fConfigname;
		}

		public void setconfigname(String aConfigname) {
			this.fConfigname = aConfigname;
		}

		public String getdescription() {
			return fDescription;
		}

		public void setdescription(String aDescription) {
			this.fDescription = aDescription;
		}

		public int getstate() {
			return this.fState;
		}

		public void setstate(int aState) {
			this.fState = aState;
		}

		private IPageAreaCfg[] toAreaArray(HashMap aSource) {

			Object[] foArray = aSource.entrySet().toArray();

			if (foArray != null && foArray.length > 0)
			{
				IPageAreaCfg[] resultArray = new IPageAreaCfg[foArray.length];
				for (int i = 0; i < foArray.length; i++)
				{
					IPageAreaCfg fPage = (IPageAreaCfg) ((Map.Entry) foArray[i])
							.getValue();
					if (fPage == null) {
						return null;
					}
					try {
						resultArray[i] = fPage;
					} catch (Exception ex) {
						resultArray[i] = null;
					}

				}

				return resultArray;
			}
			return null;

		}

		public IPageAreaCfg[] getLeftTopPageArea() {
			return toAreaArray(leftTopList);
		}

		public IPageAreaCfg[] getrightTopPageArea() {
			return toAreaArray(rightTopList);
		}

		public IPageAreaCfg[] getleftBootomPageArea() {
			return toAreaArray(leftBootomList);
		}

		public IPageAreaCfg[] getrightBootomPageArea() {
			return toAreaArray(rightBootomList);
		}

		public boolean isCompany() {
			return companyOrNo;
		}

		/**
		 * companyOrNo is true for any page value other than "user", ignoring case, matching the
		 * branch init uses to pick the object.
		 */
		private void loadFromRow(ResultSet rs) throws java.sql.SQLException {
			fId = rs.getInt("id");
			fConfigname = rs.getString("configname");
			fDescription = rs.getString("description");
			fState = rs.getInt("state");
			companyOrNo = !rs.getString("page").equalsIgnoreCase("user");
		}
	}
}

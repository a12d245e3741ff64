/*
 * Loads reminder settings for three message channels (online, mail and SMS) and keeps a cached
 * per-person copy of each. Default rows from t_awake go into one shared list per channel, and one
 * TprvAwakeCfg per channel sorts its list into one slot per category. A person's rows from
 * t_awake_user are sorted the same way, and any category without a row is filled from the channel
 * default. Saving writes back only the categories that differ from the default. init must run
 * before any lookup, because the user factory finds each category by searching the default lists.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

import www.seeyon.com.crimsist.utils.TSJTransactionProc;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.utils.TPreSQLPost;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TAwakeMgr implements IAwakeMgr {
  /**
   * These channel codes are the awake_msgtype values used to bucket t_awake rows in init. They
   * also choose the user cache, the default configuration and the awake_id band for a channel.
   */
  private static final int TYPE_ONLINE = 0;
  private static final int TYPE_MAIL = 1;
  private static final int TYPE_SMS = 2;
  /**
   * Holds one list per channel code. The constructor hands these same list objects to the three
   * TprvAwakeCfg instances, so rows init adds here are the rows those configurations classify.
   */
  private HashMap fMsgTypeLists;

  /**
   * Builds typed objects from result-set rows, one for default rows and one for user rows, picking
   * the subclass by category name.
   */
  private class TprvAwake_Proc implements IAwake_Creater {
    public IAwake createByRs(ResultSet aRs) throws SQLException {
      // The category name from awake_name picks the subclass. An unmatched name gets the base
      // class, which classify later passes over.
      String type = TStringUtils.getInstance().DBtoSystemStr(aRs.getString("awake_name"));
      TAwake_base result;
      if (type.equals("协同"))
        result = new TAwake_Flow();
      else
      if (type.equals("公文"))
        result = new TAwake_Doc();
      else
      if (type.equals("公告"))
        result = new TAwake_Bulletin();
      else
      if (type.equals("讨论"))
        result = new TAwake_Bbs();
      else
      if (type.equals("调查"))
        result = new TAwake_Research();
      else
      if (type.equals("会议"))
        result = new TAwake_Meeting();
      else
      if (type.equals("计划"))
        result = new TAwake_Plan();
      else
      if (type.equals("新闻"))
        result = new TAwake_News();
      else result = new TAwake_base();
      try {
        result.assginByRs(aRs);
        return result;
      } catch (Exception ex) {
        // Any failure while copying the row is rethrown unchecked with the t_awake id, so the bad
        // row can be found.
        throw new RuntimeException("t_awake.id=" + aRs.getInt("id") + "  " + ex.getMessage());
      }
      
    }

    /**
     * User rows are matched to a category through the default row with the same awake_id. That
     * means init must have loaded the defaults first, and every stored awake_id must exist among
     * them.
     */
    public IAwakeUser createUsercfgByRs(ResultSet aRs) throws SQLException {
      int awakeId = aRs.getInt("awake_id");
      IAwake awake = findAwakeByid(awakeId);
      String type = TStringUtils.getInstance().DBtoSystemStr(awake.getname());
      TAwakeUser_Base result;
      if (type.equals("协同"))
        result = new TAwakeUser_Flow();
      else
      if (type.equals("公文"))
        result = new TAwakeUser_Doc();
      else
      if (type.equals("公告"))
        result = new TAwakeUser_Bulletin();
      else
      if (type.equals("讨论"))
        result = new TAwakeUser_Bbs();
      else
      if (type.equals("调查"))
        result = new TAwakeUser_Research();
      else
      if (type.equals("会议"))
        result = new TAwakeUser_Meeting();
      else
      if (type.equals("计划"))
        result = new TAwakeUser_Plan();
      else
      if (type.equals("新闻"))
        result = new TAwakeUser_News();
      else result = new TAwakeUser_Base();
      result.assginByRs(aRs);
      return result;
    }
  }//内部类TprvAwake_Proc结束

  /**
   * Holds the default configuration for one channel, wrapping the shared list and exposing one
   * slot per category after classify.
   */
  private class TprvAwakeCfg implements IAwakeCfg {
    List fList;
    private TAwake_Flow fFlowCfg;
    private TAwake_Doc fDocCfg;
    private TAwake_Bulletin fBulletinCfg;
    private TAwake_Bbs fBbsCfg;
    private TAwake_Research fResearchCfg;
    private TAwake_Meeting fMeetingCfg;
    private TAwake_Plan fPlanCfg;
    private TAwake_News fNewsCfg;

    public TprvAwakeCfg(List aList) {
      fList = aList;
    }

    /**
     * When two rows share a category, the later row wins. A row with any other name changes no
     * slot, and a category with no row keeps a null slot.
     */
    private void classify() {
      for (int i = 0; i < fList.size(); i++) {
        String type = TStringUtils.getInstance().DBtoSystemStr( ( (IAwake) fList.get(i)).getname());
        if (type.equals("协同"))
          fFlowCfg = (TAwake_Flow) fList.get(i);
        else
        if (type.equals("公文"))
          fDocCfg = (TAwake_Doc) fList.get(i);
        else
        if (type.equals("公告"))
          fBulletinCfg = (TAwake_Bulletin) fList.get(i);
        else
        if (type.equals("讨论"))
          fBbsCfg = (TAwake_Bbs) fList.get(i);
        else
        if (type.equals("调查"))
          fResearchCfg = (TAwake_Research) fList.get(i);
        else
        if (type.equals("会议"))
          fMeetingCfg = (TAwake_Meeting) fList.get(i);
        else
        if (type.equals("计划"))
          fPlanCfg = (TAwake_Plan) fList.get(i);
        else
        if (type.equals("新闻"))
          fNewsCfg = (TAwake_News) fList.get(i);
      }
    }

    public TAwake_Flow getFlowCfg() {
      return fFlowCfg;
    }

    public TAwake_Doc getDocCfg() {
      return fDocCfg;
    }

    public TAwake_Bulletin getBulletinCfg() {
      return fBulletinCfg;
    }

    public TAwake_Bbs getBbsCfg() {
      return fBbsCfg;
    }

    public TAwake_Research getResearchCfg() {
      return fResearchCfg;
    }

    public TAwake_Meeting getMeetingCfg() {
      return fMeetingCfg;
    }

    public TAwake_Plan getPlanCfg() {
      return fPlanCfg;
    }

    public TAwake_News getNewsCfg() {
      return fNewsCfg;
    }
  }//内部类TprvAwakeCfg结束

  /**
   * Holds one person's settings for one channel: the stored rows in fList, typed per category,
   * with defaults for the rest.
   */
  private class TprvAwakeUserCfg implements IAwakeUserCfg {
    private int fCfgType;
    private boolean fIsDefault;
    private List fList;
    private TAwakeUser_Flow fFlowCfg;
    private TAwakeUser_Doc fDocCfg;
    private TAwakeUser_Bulletin fBulletinCfg;
    private TAwakeUser_Bbs fBbsCfg;
    private TAwakeUser_Research fResearchCfg;
    private TAwakeUser_Meeting fMeetingCfg;
    private TAwakeUser_Plan fPlanCfg;
    private TAwakeUser_News fNewsCfg;
    private int fPerid;

    public int getPerid() {
      return fPerid;
    }

    public TprvAwakeUserCfg(List aList, int aCfgtype, int aPerid) {
      fCfgType = aCfgtype;
      fPerid = aPerid;
      fList = aList;
    }

    /**
     * Only null slots are filled, each with a new object copied from the channel default, so
     * stored rows stay as they are. Afterwards all eight slots are non-null, which
     * compareDefaultCfg, saveCfg and setByReq dereference.
     */
    private void fillDefaults() {
      TprvAwakeCfg facfg = cfgByType(fCfgType);
      if (fFlowCfg == null) {
        fFlowCfg = new TAwakeUser_Flow();
        fFlowCfg.assginbyAwake(facfg.getFlowCfg());
      }
      if (fDocCfg == null) {
        fDocCfg = new TAwakeUser_Doc();
        fDocCfg.assginbyAwake(facfg.getDocCfg());
      }
      if (fBulletinCfg == null) {
        fBulletinCfg = new TAwakeUser_Bulletin();
        fBulletinCfg.assginbyAwake(facfg.getBulletinCfg());
      }
      if (fBbsCfg == null) {
        fBbsCfg = new TAwakeUser_Bbs();
        fBbsCfg.assginbyAwake(facfg.getBbsCfg());
      }
      if (fResearchCfg == null) {
        fResearchCfg = new TAwakeUser_Research();
        fResearchCfg.assginbyAwake(facfg.getResearchCfg());
      }
      if (fMeetingCfg == null) {
        fMeetingCfg = new TAwakeUser_Meeting();
        fMeetingCfg.assginbyAwake(facfg.getMeetingCfg());
      }
      if (fPlanCfg == null) {
        fPlanCfg = new TAwakeUser_Plan();
        fPlanCfg.assginbyAwake(facfg.getPlanCfg());
      }
      if (fNewsCfg == null) {
        fNewsCfg = new TAwakeUser_News();
        fNewsCfg.assginbyAwake(facfg.getNewsCfg());
      }
    }

    /**
     * Maps the channel code to the manager's default configuration, or null for any other code.
     */
    private TprvAwakeCfg cfgByType(int aType) {
      switch (aType) {
        case TAwakeMgr.TYPE_ONLINE:
          return fOnlineCfg;
        case TAwakeMgr.TYPE_MAIL:
          return fMailCfg;
        case TAwakeMgr.TYPE_SMS:
          return fSmsCfg;
      } //switch
      return null;
    }

    /**
     * The slots are cleared first, so a reload does not keep a category whose row has since been
     * deleted.
     */
    private void classify() {
      fFlowCfg = null;
      fDocCfg = null;
      fBulletinCfg = null;
      fBbsCfg = null;
      fResearchCfg = null;
      fMeetingCfg = null;
      fPlanCfg = null;
      fNewsCfg = null;

      if (fList.size() <= 0) { //用户没有自定义配置时用默认配置进行填充
        fIsDefault = true;
        fillDefaults();
        return;
      }

      for (int i = 0; i < fList.size(); i++) {
        String type = TStringUtils.getInstance().DBtoSystemStr( ( (IAwakeUser) fList.get(i)).getname());
        if (type.equals("协同"))
          fFlowCfg = (TAwakeUser_Flow) fList.get(i);
        else
        if (type.equals("公文"))
          fDocCfg = (TAwakeUser_Doc) fList.get(i);
        else
        if (type.equals("公告"))
          fBulletinCfg = (TAwakeUser_Bulletin) fList.get(i);
        else
        if (type.equals("讨论"))
          fBbsCfg = (TAwakeUser_Bbs) fList.get(i);
        else
        if (type.equals("调查"))
          fResearchCfg = (TAwakeUser_Research) fList.get(i);
        else
        if (type.equals("会议"))
          fMeetingCfg = (TAwakeUser_Meeting) fList.get(i);
        else
        if (type.equals("计划"))
          fPlanCfg = (TAwakeUser_Plan) fList.get(i);
        else
        if (type.equals("新闻"))
          fNewsCfg = (TAwakeUser_News) fList.get(i);
      }

      // Fills only the categories the person stored no row for.
      fillDefaults();
    }

    public TAwakeUser_Flow getFlowCfg() {
      return fFlowCfg;
    }

    public TAwakeUser_Doc getDocCfg() {
      return fDocCfg;
    }

    public TAwakeUser_Bulletin getBulletinCfg() {
      return fBulletinCfg;
    }

    public TAwakeUser_Bbs getBbsCfg() {
      return fBbsCfg;
    }

    public TAwakeUser_Research getResearchCfg() {
      return fResearchCfg;
    }

    public TAwakeUser_Meeting getMeetingCfg() {
      return fMeetingCfg;
    }

    public TAwakeUser_Plan getPlanCfg() {
      return fPlanCfg;
    }

    public TAwakeUser_News getNewsCfg() {
      return fNewsCfg;
    }

    /**
     * Returns true only when all eight categories equal the given defaults, and stops at the first
     * difference.
     */
    public boolean compareDefaultCfg(IAwakeCfg aCfg) {
      if (!fFlowCfg.compareAwake(aCfg.getFlowCfg()))
        return false;
      if (!fDocCfg.compareAwake(aCfg.getDocCfg()))
        return false;
      if (!fBulletinCfg.compareAwake(aCfg.getBulletinCfg()))
        return false;
      if (!fBbsCfg.compareAwake(aCfg.getBbsCfg()))
        return false;
      if (!fResearchCfg.compareAwake(aCfg.getResearchCfg()))
        return false;
      if (!fMeetingCfg.compareAwake(aCfg.getMeetingCfg()))
        return false;
      if (!fPlanCfg.compareAwake(aCfg.getPlanCfg()))
        return false;
      if (!fNewsCfg.compareAwake(aCfg.getNewsCfg()))
        return false;
      return true;
    }

    /**
     * saveCfg calls this with null to delete on its own, and from inside its insert procedure with
     * that procedure as the argument.
     */
    @SneakyThrows
    private void deleteCfg(TSJTransactionProc aProc) {
      TSJTransactionProc proc = new TSJTransactionProc() {
        protected void defineProc() throws SQLException {
          // rangeCondition limits the delete to this channel's awake_id band, so the person's rows
          // for the other channels are kept.
          String sql = "delete from t_awake_user where user_id=" + fPerid + rangeCondition();
          execUpdate(sql);
        }
      };
      proc.doProc(aProc);
    }

    @SneakyThrows
    public void saveCfg() {
      // Compares against the default first, so a configuration identical to the default leaves no
      // rows stored.
      fIsDefault = compareDefaultCfg(cfgByType(fCfgType));
      if (fIsDefault) { //如果用户配置与默认一致，则删除用户配置中相应类型的内容
        deleteCfg(null);
        return;
      }

      // For a configuration that differs, the old rows are deleted and the differing categories
      // are inserted, inside one procedure.
      TSJTransactionProc proc = new TSJTransactionProc() {
        // Builds the multi-row VALUES list. The first tuple has no separator and each later tuple
        // gets a leading comma and a line break. For example, person 12 with categories 3 and 7
        // differing gives VALUES (12,3,?),\r\n(12,7,?), with two notices posted in the same order.
        private void appendValue(TAwakeUser_Base acfg, StringBuffer aSql, TPreSQLPost aPost) {
          if (fFirst) {
            aSql.append("(" + fPerid + "," + acfg.getid() + ",?)");
            fFirst = false;
          }
          else {
            aSql.append(",\r\n(" + fPerid + "," + acfg.getid() + ",?)");
          }
          // setConfig runs before getnotice, so the bound notice reflects the object's current
          // settings.
          acfg.setConfig();
          aPost.addValue(acfg.getnotice());
        }

        // Each procedure instance has its own flag, so every save starts with no leading comma.
        private boolean fFirst = true;
        protected void defineProc() throws SQLException {
          // The delete runs before the insert, so a category that now matches the default loses
          // its old row.
          deleteCfg(this);

          StringBuffer sql = new StringBuffer(500);
          sql.append("INSERT INTO t_awake_user (user_id, awake_id, awake_notice) VALUES ");
          TPreSQLPost post = new TPreSQLPost(50);
          IAwakeCfg fDefaultCfg = cfgByType(fCfgType);
          //注意应对称的和reloadCfg相对应
          if (!fFlowCfg.compareAwake(fDefaultCfg.getFlowCfg())) {
            appendValue(fFlowCfg, sql, post);
          }
          if (!fDocCfg.compareAwake(fDefaultCfg.getDocCfg())) {
            appendValue(fDocCfg, sql, post);
          }
          if (!fBulletinCfg.compareAwake(fDefaultCfg.getBulletinCfg())) {
            appendValue(fBulletinCfg, sql, post);
          }
          if (!fBbsCfg.compareAwake(fDefaultCfg.getBbsCfg())) {
            appendValue(fBbsCfg, sql, post);
          }
          if (!fResearchCfg.compareAwake(fDefaultCfg.getResearchCfg())) {
            appendValue(fResearchCfg, sql, post);
          }
          if (!fMeetingCfg.compareAwake(fDefaultCfg.getMeetingCfg())) {
            appendValue(fMeetingCfg, sql, post);
          }
          if (!fPlanCfg.compareAwake(fDefaultCfg.getPlanCfg())) {
            appendValue(fPlanCfg, sql, post);
          }
          if (!fNewsCfg.compareAwake(fDefaultCfg.getNewsCfg())) {
            appendValue(fNewsCfg, sql, post);
          }

          // compareDefaultCfg just returned false for the same default, so at least one tuple was
          // appended before the statement is prepared.
          preSt = fcon.prepareStatement(sql.toString());
          post.postToValue(preSt);
          preSt.execute();
        }
      };
      proc.doProc();
    }

    /**
     * Gives each channel its awake_id band: online up to 100, mail 101 to 500, SMS above 500. For
     * example, awake_id 250 falls only in the mail band. Any other type gets null.
     */
    private String rangeCondition() {
      switch (fCfgType) {
        case TAwakeMgr.TYPE_ONLINE:
          return " and awake_id<=100 ";
        case TAwakeMgr.TYPE_MAIL:
          return " and awake_id>100 and awake_id<=500 ";
        case TAwakeMgr.TYPE_SMS:
          return " and awake_id>500 ";
      } //switch
      return null;
    }

    @SneakyThrows
    public void reloadCfg() {
      TSJTransactionProc proc = new TSJTransactionProc() {
        protected void defineProc() throws SQLException {
          // Reads only this channel's band, ordered by awake_id, so classify sees the rows in id
          // order when it applies last-wins.
          String sql = "select * from t_awake_user where user_id=" + fPerid+rangeCondition() + " order by awake_id ";
          ResultSet rs = execQuery(sql);
          // findUserCfg constructs with a null list, so the first reload creates it. Later reloads
          // clear and refill the same list.
          if (fList == null)
            fList = new ArrayList(10);
          fList.clear();
          while (rs.next()) {
            fList.add(fCreater.createUsercfgByRs(rs));
          }
        }
      };
      proc.doProc();
      // classify runs after the procedure, so the slots reflect the freshly read rows plus
      // defaults.
      classify();
    }

    /**
     * Lets each category read its own values from the request. This needs classify to have filled
     * every slot, through reloadCfg.
     */
    public void setByReq(HttpServletRequest req) {
      fFlowCfg.setByReq(req);
      fDocCfg.setByReq(req);
      fBulletinCfg.setByReq(req);
      fBbsCfg.setByReq(req);
      fResearchCfg.setByReq(req);
      fMeetingCfg.setByReq(req);
      fPlanCfg.setByReq(req);
      fNewsCfg.setByReq(req);
    }

  }//内部类TprvAwakeUserCfg结束

  /**
   * Hold one cache per channel, keyed by Integer person id, filled on demand by findUserCfg.
   */
  private HashMap fOnlineUserCfgs = new HashMap(300);
  private HashMap fMailUserCfgs = new HashMap(300);
  private HashMap fSmsUserCfgs = new HashMap(300);
  private IAwake_Creater fCreater;
  private TprvAwakeCfg fOnlineCfg;
  private TprvAwakeCfg fMailCfg;
  private TprvAwakeCfg fSmsCfg;

  /**
   * An unknown type returns null. The lookup and creation happen while holding the channel map's
   * lock, so concurrent callers for one person build only one configuration. The database read
   * also happens under that lock.
   */
  private IAwakeUserCfg findUserCfg(int aType, int aPerid) {
    HashMap cfgMap;
    switch (aType) {
      case TAwakeMgr.TYPE_ONLINE:
        cfgMap = fOnlineUserCfgs;
        break;
      case TAwakeMgr.TYPE_MAIL:
        cfgMap = fMailUserCfgs;
        break;
      case TAwakeMgr.TYPE_SMS:
        cfgMap = fSmsUserCfgs;
        break;
      default:
        return null;
    } //switch
    synchronized (cfgMap) {
      TprvAwakeUserCfg userCfg = (TprvAwakeUserCfg) cfgMap.get(new Integer(aPerid));
      if (userCfg == null) {
        userCfg = new TprvAwakeUserCfg(null, aType, aPerid);
        userCfg.reloadCfg();
        cfgMap.put(new Integer(aPerid), userCfg);
      }
      return userCfg;
    }
  }

  /**
   * Each of these getters returns the cached configuration, loading it on first request.
   */
  public IAwakeUserCfg getOnlineAwakeUser(int aPerid) {
    return findUserCfg(TYPE_ONLINE, aPerid);
  }

  public IAwakeUserCfg getMailAwakeUser(int aPerid) {
    return findUserCfg(TYPE_MAIL, aPerid);
  }

  public IAwakeUserCfg getSmsAwakeUser(int aPerid) {
    return findUserCfg(TYPE_SMS, aPerid);
  }

  /**
   * Only wires the lists, the factory and the three default configurations together. No rows are
   * read until init.
   */
  public TAwakeMgr() {
    fMsgTypeLists = new HashMap(10);
    fMsgTypeLists.put(new Integer(TYPE_ONLINE), new ArrayList(10));
    fMsgTypeLists.put(new Integer(TYPE_MAIL), new ArrayList(10));
    fMsgTypeLists.put(new Integer(TYPE_SMS), new ArrayList(10));

    fCreater = new TprvAwake_Proc();

    fOnlineCfg = new TprvAwakeCfg( (List) fMsgTypeLists.get(new Integer(TYPE_ONLINE)));
    fMailCfg = new TprvAwakeCfg( (List) fMsgTypeLists.get(new Integer(TYPE_MAIL)));
    fSmsCfg = new TprvAwakeCfg( (List) fMsgTypeLists.get(new Integer(TYPE_SMS)));
  }

  public IAwakeCfg getOnlineAwake() {
    return fOnlineCfg;
  }

  public IAwakeCfg getMailAwake() {
    return fMailCfg;
  }

  public IAwakeCfg getSmsAwake() {
    return fSmsCfg;
  }

  /**
   * Scans the channel's default list in order and returns the first entry with a matching id, or
   * null.
   */
  private IAwake findInCfg(TprvAwakeCfg aCfg, int id) {
    for (int i = 0; i < aCfg.fList.size(); i++) {
      IAwake temp = (IAwake) aCfg.fList.get(i);
      if (temp.getid() == id)
        return temp;
    }
    return null;
  }

  /**
   * Searches the online, mail and SMS defaults in that order, and the first match wins.
   */
  public IAwake findAwakeByid(int id) { //返回空则没找着
    IAwake result = findInCfg(fOnlineCfg, id);
    if (result != null)
      return result;
    result = findInCfg(fMailCfg, id);
    if (result != null)
      return result;
    result = findInCfg(fSmsCfg, id);
    return result;
  }

  @SneakyThrows
  public void init() {
    // Fills the shared default lists from t_awake, ordered by channel and then id.
    TSJTransactionProc proc = new TSJTransactionProc() {
      protected void defineProc() throws SQLException {
        String sql = "select * from t_awake order by awake_msgtype,id";
        ResultSet rs = execQuery(sql);
        while (rs.next()) {
          // The row's awake_msgtype picks which channel list receives the new object.
          List fList = (List) fMsgTypeLists.get(new Integer(rs.getInt("awake_msgtype")));
          fList.add(fCreater.createByRs(rs));
        }
      }
    };
    proc.doProc();
    // Classification waits until every row has been loaded, so each slot sees the whole list.
    fOnlineCfg.classify();
    fMailCfg.classify();
    fSmsCfg.classify();

    //立刻建立每个人的配置初始化信息，在启动的时候完成用户配置信息的读取
    List persons = PersonFinder.findAll();
    TOutMsg.outSystem("加载用户消息提醒配置信息!");
    int j=0;
    // Each person's three channel configurations are built now, so later lookups hit the caches.
    for (int i = 0; i < persons.size(); i++) {
      Person person = (Person) persons.get(i);
      this.getOnlineAwakeUser(person.id);
      this.getMailAwakeUser(person.id);
      this.getSmsAwakeUser(person.id);
      // Prints the running count every 50 persons, skipping 0. After ten counts it prints a line
      // break, so at i = 500 the tenth count appears and the line ends.
      if(i % 50 ==0 && i !=0){
        TOutMsg.outMsgNoLn(" "+i,2);
        if( ++j>=10 ){
          TOutMsg.outSystem("");
          j=0;
        }
      }
    }
    TOutMsg.outSystem("用户消息提醒配置信息加载完毕!");
  }
}

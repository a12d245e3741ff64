/*
 * Stores outgoing messages in the onlinemessage table, copies them into messagehistory, and hands
 * them back to each receiver when that receiver polls. sendMsgQueue drives the write path:
 * saveOnlineMsgs filters the batch, gives it ids from the ONLINEMESSAGE sequence and inserts into
 * both tables through TSJTransactionProc. It then clears each receiver's pending mark and raises
 * their new-message flag. getUserMsgList drives the read path: it reads and deletes the receiver's
 * rows, then marks the receiver pending so that later polls skip the database until a message for
 * them is saved. cleanup prunes both tables and then realigns the sequence with setSequnce.
 */
package www.seeyon.com.crimsist.symessage;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import net.btdz.oa.common.CommonSql;
import www.seeyon.com.crimsist.utils.TSJTransactionProc;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.IRoleCreater;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISyAppMessage;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISyMessage;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISySendMsg;
import www.seeyon.com.crimsist.utils.TPreSQLPost;

/**
 * 类的功能说明：用数据库作为消息保存和交换机制的消息发送提供者
 */

public class TSyOnlineMsgProvider implements ISyProvider
{  
    /**
     * Optional. When set, saveOnlineMsgs drops any message whose checkSend returns false for its
     * sender, its first receiver and its message body.
     */
    private IMessageFilter messageFilter = null;
    /** 用来标注用户消息挂起的列表 */
    private volatile HashMap personPending = new HashMap(500);

    /**
     * Passing false removes the entry instead of storing FALSE, so the map only holds persons who
     * are pending right now.
     */
    private void setPersonPending(int aPerid,boolean aflage)
    {
      synchronized (this)
      {
        if(!aflage) this.personPending.remove(new Integer(aPerid));
        else this.personPending.put(new Integer(aPerid),new Boolean(aflage));
      }
    }

    /**
     * 获取用户在线消息挂起的标志
     * @param aPerid int
     * @return boolean
     */
    private boolean isPersonPending(int aPerid)
    {
      // A person who was never marked, or whose mark was cleared, yields null and counts as not
      // pending.
      synchronized (this)
      {
        Boolean fValue = (Boolean)this.personPending.get(new Integer(aPerid));
        if(fValue==null) return false;
        return fValue.booleanValue();
      }
    }

    public void setFilter(IMessageFilter aFilter)
    {
      this.messageFilter = aFilter;
    }

    @SneakyThrows
    public void setSequnce()
    {
      TSJTransactionProc fproc = new TSJTransactionProc()
      {
        protected void defineProc() throws SQLException
        {
          // Reads the highest id in each message table and the stored counter, then stores one
          // more than the largest of the three, so the next id handed out is above every existing
          // row. JDBC getInt returns 0 for a NULL max, so an empty table counts as 0.
          String sql = "select max(id) max_id from onlinemessage";
          int onlinemessageMax = 0;
          int messagehistoryMax = 0;
          int all_sequencesMax = 0;
          ResultSet fcurrent = this.execQuery(sql);
          if(fcurrent.next())
          {
            onlinemessageMax = fcurrent.getInt("max_id");
          }
          sql = "select max(id) max_id from messagehistory";
          fcurrent = this.execQuery(sql);
          if(fcurrent.next())
          {
            messagehistoryMax = fcurrent.getInt("max_id");
          }
          // If there is no ONLINEMESSAGE row, the counter is taken as 0 and the update at the end
          // matches no row.
          sql = "select seq_count  from all_sequences where tab_name=\"ONLINEMESSAGE\"";
          fcurrent = this.execQuery(sql);
          if(fcurrent.next())
          {
            all_sequencesMax = fcurrent.getInt("seq_count");
          }
          // Example: an onlinemessage max of 120, a messagehistory max of 135 and a seq_count of
          // 130 give 135, which is incremented to 136 and written back.
          int fresult = onlinemessageMax>messagehistoryMax?onlinemessageMax:messagehistoryMax;
          fresult = fresult>all_sequencesMax?fresult:all_sequencesMax;
          fresult++;
          sql = "update all_sequences set seq_count="+fresult+" where tab_name=\"ONLINEMESSAGE\"";
          this.execUpdate(sql);
        }
      };
      fproc.doProc();
    }

    public String getProviderName()
    {
        return "SeeyonOAOnlineMsgProvider";
    }

    public boolean supportSendMsgQueue()
    {
        return true;
    }

    public boolean supportBroadcast()
    {
        return false;
    }

    /**
     * 类的功能说明：用于标注一个用户消息挂起的类
     */
    private class TPersonMsgInfo
    {
      private TPersonMsgInfo(int aPerid)
      {
        super();
        this.personId = aPerid;
        // Because the flag starts as true, the first getUserInfo call for a person answers yes,
        // and a client that has never asked before fetches once.
        this.setreadMsg(true);
      }

      private int personId = -1;

      private volatile boolean msgRead = true;

      private long lastAccess;

      /**
       * Test-and-clear: returns the flag and resets it to false in one synchronized step. For a
       * single setreadMsg(true), at most one of two concurrent callers sees true.
       */
      public synchronized boolean getreadMsg()
      {
        this.lastAccess = System.currentTimeMillis();
        boolean result = this.msgRead;
        if(this.msgRead) this.msgRead = false;
        return result;
      }

      public synchronized void setreadMsg(boolean aFlage)
      {
        this.msgRead = aFlage;
      }
    }

    /**
     * Maps an Integer person id to its TPersonMsgInfo. Entries are created lazily by getUserInfo,
     * and access goes through the provider's synchronized methods.
     */
    private HashMap personInfos = new HashMap();

    /**
     * 返回用户是否有新消息的标志，读取后清除该标志
     * @param aPerid int
     */
    public synchronized boolean getUserInfo(int aPerid)
    {
       // An unknown person gets a new entry whose flag is true, so the call returns true once and
       // then false until markPersonMsgRead sets the flag again.
       TPersonMsgInfo finfo = (TPersonMsgInfo)personInfos.get(new Integer(aPerid));
       if(finfo==null)
       {
         finfo = new TPersonMsgInfo(aPerid);
         this.personInfos.put(new Integer(aPerid),finfo);
       }
       return finfo.getreadMsg();
    }

    /**
     * Shared by every instance. SimpleDateFormat is not thread-safe, which is why assignByRs
     * formats inside synchronized(dateFormat).
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Newest first; getUserMsgList returns the messages in this order.
     */
    private static final String SELECT_ONLINE_MSG="select * from onlinemessage where receiverId=? order by sendDate desc";

    /**
     * Run once for each message that was read, so rows inserted after the select are left in
     * place.
     */
    private static final String DELETE_ONLINE_MSG="delete  from onlinemessage where ID=?";

    /**
     * Holds only the column list. The VALUES tuples appended by toOnlineValues must follow this
     * exact column order.
     */
    private static final String INSERT_ONLINE_MSG_SQL="INSERT INTO onlinemessage (ID, senderId, senderName, receiverId, receiverName, messages, sendDate, state, description, msgType, sendobjtype, sendobjid, actionid, flage001, flage002, flage003, flage004, flage005, flage006, flage007, flage008, flage009, flage010, flageInfo) VALUES ";

    /**
     * The tuples from toHistoryValues must match this column order, with MESSAGE as the one bound
     * value.
     */
    private static final String INSERT_HISTORY_MSG_SQL="INSERT INTO messagehistory (ID, SENDERID, TARGETID, SENDDATE, STATE, MSGTYPE, MESSAGE, SENDOBJTYPE, SENDOBJID) VALUES ";


    /**
     * 类的功能说明：用来发送消息操作的消息定义
     */
    public class TprvSySendMsg implements ISySendMsg
    {

      /**
       * Stays at the no-user id until assignByRs fills it.
       */
      private int from = IRoleCreater.C_iPersonID_NoUser;

      /**
       * An object rebuilt from a row has exactly one receiver, because each onlinemessage row
       * stores a single receiverId.
       */
      private int[] to = null;

      private ISyMessage msg = null;

      /**
       * Maps one onlinemessage row onto this object. The message body is rebuilt from the same row
       * by the shared manager's createMsgByRs.
       */
      public void assignByRs(ResultSet aRs) throws SQLException
      {
        this.from = aRs.getInt("senderId");
        this.to = new int[1];
        this.to[0] = aRs.getInt("receiverId");
        Timestamp fsenddate = aRs.getTimestamp("sendDate");
        // A null sendDate column becomes an empty string rather than null.
        if(fsenddate==null) this.sendDate = "";
        else synchronized(dateFormat) { this.sendDate = dateFormat.format(fsenddate); }
        this.msgId = aRs.getInt("ID");
        msg = TSMGInstance.MessageMgrInstance().getMsgCreater().createMsgByRs(aRs);
      }

      /**
       * Remains -1 until it is set from a row, or by saveOnlineMsgs once an id is reserved.
       */
      private int msgId = -1;

      /**
       * For messages saved by saveOnlineMsgs, this holds the double-quoted literal from
       * TprvMsgObj, which saveHistory splices into SQL unchanged.
       */
      private String sendDate = "";

      public int getMsgID()
      {
        return this.msgId;
      }

      public void setMsgID(int aMsgID)
      {
        this.msgId = aMsgID;
      }

      public String getSendDate()
      {
        return sendDate;
      }

      public void setSendDate(String aDate)
      {
        this.sendDate = aDate;
      }

      public int getFrom()
      {
        return this.from;
      }

      public int[] getTo()
      {
        return this.to;
      }

      public ISyMessage getMsg()
      {
        return this.msg;
      }
    }

    /**
     * 读取并删除用户的在线消息；用户处于挂起状态时返回空数组
     * @param aPerid int
     */
    @SneakyThrows
    public ISySendMsg[] getUserMsgList(int aPerid)
    {
      // The receiver id enters the procedure through fObject. defineProc replaces fObject with the
      // List of messages read, and that List is picked up after doProc.
      TSJTransactionProc fproc = new TSJTransactionProc(new Integer(aPerid))
      {
        protected void defineProc() throws SQLException
        {
          int fperid = ((Integer)this.fObject).intValue();

          this.preSt = this.fcon.prepareStatement(SELECT_ONLINE_MSG);

          this.preSt.setInt(1,fperid);

          ResultSet fcurrentset = this.preSt.executeQuery();

          try
          {
            List fmsgList = new ArrayList(100);
            while(fcurrentset.next())
            {
              TprvSySendMsg fmsg = new TprvSySendMsg();
              fmsg.assignByRs(fcurrentset);
              fmsgList.add(fmsg);
            }
            this.fObject = fmsgList;
          }
          finally
          {
            // The result set is closed even if assignByRs throws, and before the statement is
            // replaced by the delete statement.
            fcurrentset.close();
          }
          this.preSt.close();
          this.preSt = this.fcon.prepareStatement(DELETE_ONLINE_MSG);
          List fmsgList = (List)this.fObject;//只删除读到的消息
          for(int i=0;i<fmsgList.size();i++)
          {
            this.preSt.setInt(1,((TprvSySendMsg)fmsgList.get(i)).getMsgID());
            this.preSt.execute();
          }
        }
      };
      // The pending check runs before doProc, so a pending receiver costs no query. Example: a
      // poll returns two messages and sets pending, and the next poll returns an empty array at
      // once. Once sendMsgQueue saves a message for that receiver the mark is cleared, and the
      // following poll reads the table again.
      if(this.isPersonPending(aPerid)) return new ISySendMsg[0];
      this.setPersonPending(aPerid,true);//设置等待后续消息挂起 (读取之前设置, 读取时到达的消息会清除它)
      try
      {
        fproc.doProc();
      }
      catch(RuntimeException ex)
      {
        this.setPersonPending(aPerid,false);//读取出错时不挂起, 下次照常读取
        throw ex;
      }
      ISySendMsg[] result = null;
      // An empty result gives a zero-length array, not null.
      List flist = (List)fproc.fObject;
      result = new ISySendMsg[flist.size()];
      flist.toArray(result);
      return result;
    }


    /**
     * Sets the flag only when getUserInfo has already created an entry. For an unknown person
     * nothing is stored, and their first getUserInfo call reports true anyway.
     */
    private synchronized void markPersonMsgRead(int aPerid)
    {
      TPersonMsgInfo finfo = (TPersonMsgInfo)this.personInfos.get(new Integer(aPerid));
      if(finfo==null) return;
      finfo.setreadMsg(true);
    }

    /**
     * 执行插入onlinemessage 表的 insert 语句的类 作用还有保存消息历史
     */
    private class TprvMsgObj
    {

      /**
       * These values are written into the SQL text as bare literals, except for the strings bound
       * through placeholders. sendDate carries its own quotes.
       */
      int id;
      int senderId;
      String senderName;
      int receiverId;
      String receiverName;
      String messages;
      String sendDate;
      int state;
      String description;
      int msgType;
      int sendobjtype;
      int sendobjid;
      int actionid;
      int flage001;
      int flage002;
      int flage003;
      int flage004;
      int flage005;
      int flage006;
      int flage007;
      int flage008;
      int flage009;
      int flage010;
      String flageInfo;

      /**
       * One formatter per instance, so formatting here uses no shared state.
       */
      SimpleDateFormat fformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      private TprvMsgObj()
      {
        super();
        // The quotes make the timestamp a ready SQL string literal, because both tuple builders
        // append sendDate as it is. Every message filled from one instance shares this single
        // timestamp.
        this.sendDate="\""+fformat.format(new java.sql.Date(System.currentTimeMillis()))+"\"";
      }

      /**
       * Used on the history path. Unlike fillFields alone, it takes the id and send date that
       * saveOnlineMsgs has already written onto the message.
       */
      private void assignFrom(ISySendMsg aMsg)
      {
        this.fillFields(aMsg);
        this.sendDate=aMsg.getSendDate();
        this.id = aMsg.getMsgID();
      }

      /**
       * Overwrites every field except id and sendDate, so one instance can be reused across a
       * whole batch without values carrying over.
       */
      private void fillFields(ISySendMsg aMsg)
      {
        this.senderId = aMsg.getFrom();
        // The two special ids get fixed labels. Any other id is looked up with PersonFinder, and
        // that person's trueName is used.
        switch(this.senderId)
        {
          case IRoleCreater.C_iPersonID_System:this.senderName="系统消息";break;
          case IRoleCreater.C_iPersonID_Admin:this.senderName="系统管理员";break;
          default: this.senderName=PersonFinder.findById(this.senderId).trueName;
        }
        // Only the first receiver is stored, because each row stands for one receiver.
        this.receiverId = aMsg.getTo()[0];
        switch(this.receiverId)
        {
          case IRoleCreater.C_iPersonID_System:this.receiverName="系统消息";break;
          case IRoleCreater.C_iPersonID_Admin:this.receiverName="系统管理员";break;
          default: this.receiverName=PersonFinder.findById(this.receiverId).trueName;
        }
        this.messages =aMsg.getMsg().getMsgContent();
        // New rows are written with state -1 and an empty description.
        this.state = -1;
        this.description = "";
        this.msgType = aMsg.getMsg().getMsgType();
        switch(this.msgType)
        {
          case ISyMessage.C_iMsgType_PopMsg://一般文本消息
            this.sendobjtype = ISyAppMessage.C_iSourceType_None;
            this.sendobjid = -1;
            this.actionid = ISyAppMessage.C_iAction_None;
            this.flage001 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage002 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage003 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage004 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage005 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage006 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage007 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage008 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage009 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flage010 = ISyAppMessage.C_iSourceFlagValue_NoValue;
            this.flageInfo = "";
            break;
          case ISyMessage.C_iMsgType_AppMsg:
          case ISyMessage.C_iMsgType_Time:
          case ISyMessage.C_iMsgType_Push://带来源信息的业务消息
            // These three types must carry an ISyAppMessage. Source flags 0 to 9 fill flage001 to
            // flage010 in order.
            ISyAppMessage fAppMsg = (ISyAppMessage)aMsg.getMsg();
            this.sendobjtype = fAppMsg.getSourceType();
            this.sendobjid = fAppMsg.getSourceID();
            this.actionid = fAppMsg.getAction();
            this.flage001 = fAppMsg.getSourceFlag(0);
            this.flage002 = fAppMsg.getSourceFlag(1);
            this.flage003 = fAppMsg.getSourceFlag(2);
            this.flage004 = fAppMsg.getSourceFlag(3);
            this.flage005 = fAppMsg.getSourceFlag(4);
            this.flage006 = fAppMsg.getSourceFlag(5);
            this.flage007 = fAppMsg.getSourceFlag(6);
            this.flage008 = fAppMsg.getSourceFlag(7);
            this.flage009 = fAppMsg.getSourceFlag(8);
            this.flage010 = fAppMsg.getSourceFlag(9);
            this.flageInfo = "";
            break;
          default://未发现的消息类型
            throw new RuntimeException("未知消息类型!");
        }
      }

      /**
       * Builds one VALUES tuple for INSERT_HISTORY_MSG_SQL. When isFirst is false, a ",\r\n"
       * prefix joins the tuples into a single multi-row insert.
       */
      private String toHistoryValues(boolean isFirst)
      {
        StringBuffer fbuffer = new StringBuffer(300);
        if(!isFirst) fbuffer.append(",\r\n");
        fbuffer.append("("+this.id+",");
        fbuffer.append(this.senderId+",");
        fbuffer.append(this.receiverId+",");
        fbuffer.append(this.sendDate+",");
        fbuffer.append(this.state+",");
        fbuffer.append(this.msgType+",");
        fbuffer.append("?,");
        fbuffer.append(this.sendobjtype+",");
        fbuffer.append(this.sendobjid+")");
        return fbuffer.toString();
      }

      /**
       * Has five placeholders, in this order: senderName, receiverName, messages, description,
       * flageInfo. The caller must add bound values in exactly this order.
       */
      private String toOnlineValues(boolean isFirst)
      {
        StringBuffer fbuffer = new StringBuffer(300);
        if(!isFirst) fbuffer.append(",\r\n");
        fbuffer.append("("+this.id+",");
        fbuffer.append(this.senderId+",");
        fbuffer.append("?,");
        fbuffer.append(this.receiverId+",");
        fbuffer.append("?,");
        fbuffer.append("?,");
        fbuffer.append(this.sendDate+",");
        fbuffer.append(this.state+",");
        fbuffer.append("?,");
        fbuffer.append(this.msgType+",");
        fbuffer.append(this.sendobjtype+",");
        fbuffer.append(this.sendobjid+",");
        fbuffer.append(this.actionid+",");
        fbuffer.append(this.flage001+",");
        fbuffer.append(this.flage002+",");
        fbuffer.append(this.flage003+",");
        fbuffer.append(this.flage004+",");
        fbuffer.append(this.flage005+",");
        fbuffer.append(this.flage006+",");
        fbuffer.append(this.flage007+",");
        fbuffer.append(this.flage008+",");
        fbuffer.append(this.flage009+",");
        fbuffer.append(this.flage010+",");
        fbuffer.append("?)");
        return fbuffer.toString();
      }
    }

    /**
     * Writes one multi-row insert into messagehistory, covering every non-null entry of aMsg and
     * binding only each message's text.
     */
    @SneakyThrows
    private void saveHistory(Object[] aMsg,TSJTransactionProc aProc)
    {
       TSJTransactionProc fproc = new TSJTransactionProc(aMsg)
       {
         protected void defineProc() throws SQLException
         {
           StringBuffer fsql = new StringBuffer(3000);
           TPreSQLPost fPostValues = new TPreSQLPost(5*fObjectArray.length);
           fsql.append(INSERT_HISTORY_MSG_SQL);
           TprvMsgObj fobj = new TprvMsgObj();
           int indexNonNull = 0;

           for(int i=0;i<fObjectArray.length;i++)
           {
             // Entries nulled by the filter are skipped. Example: [m1, null, m2] gives
             // indexNonNull 1 and then 2, so only m1's tuple lacks the leading comma.
             if(fObjectArray[i]!=null)
             {
               indexNonNull++;
               fobj.assignFrom((ISySendMsg)fObjectArray[i]);
               fsql.append(fobj.toHistoryValues(indexNonNull==1));
               fPostValues.addValue(fobj.messages);
             }
           }
           preSt = fcon.prepareStatement(fsql.toString());
           fPostValues.postToValue(preSt);
           preSt.execute();
         }
       };
       // The calling saveOnlineMsgs procedure is passed to doProc, which ties this insert to that
       // run.
       fproc.doProc(aProc);
    }

    @SneakyThrows
    private void saveOnlineMsgs(ISySendMsg[] aMsg)
    {
      TSJTransactionProc fproc = new TSJTransactionProc(aMsg)
      {
        protected void defineProc() throws SQLException
        {
          // Reserves a block of ids sized for the whole array, filtered entries included, and
          // hands ids out one by one from the returned start. Example: three messages with a start
          // of 200, where the second is filtered out, use ids 200 and 201.
          int fsequnce = CommonSql.seq_next("ONLINEMESSAGE",fObjectArray.length);
          boolean hasValue = false;
          StringBuffer fsql = new StringBuffer(3000);
          TPreSQLPost fPostValues = new TPreSQLPost(5*fObjectArray.length);
          fsql.append(INSERT_ONLINE_MSG_SQL);
          TprvMsgObj fobj = new TprvMsgObj();
          int indexNonNull = 0;
          for(int i=0;i<this.fObjectArray.length;i++)
          {
            ISySendMsg fnowMsg = (ISySendMsg)this.fObjectArray[i];
            // Only the first receiver is checked. A rejected entry is set to null so that
            // saveHistory skips it.
            if(TSyOnlineMsgProvider.this.messageFilter!=null)
            {
              if(!TSyOnlineMsgProvider.this.messageFilter.checkSend(fnowMsg.getFrom(),fnowMsg.getTo()[0],fnowMsg.getMsg()))
              {
                this.fObjectArray[i] = null;
                continue;
              }
            }
            indexNonNull++;
            hasValue = true;
            fobj.fillFields((ISySendMsg)this.fObjectArray[i]);
            fobj.id = (fsequnce++);
            fnowMsg = (ISySendMsg)this.fObjectArray[i];
            // The new id and the quoted send date are written back onto the message object, where
            // saveHistory reads them through assignFrom.
            fnowMsg.setMsgID(fobj.id);
            fnowMsg.setSendDate(fobj.sendDate);
            
            
            fsql.append(fobj.toOnlineValues(indexNonNull==1));
            // Bound values are added in the same order as the placeholders in toOnlineValues.
            fPostValues.addValue(fobj.senderName);
            fPostValues.addValue(fobj.receiverName);
            fPostValues.addValue(fobj.messages);
            fPostValues.addValue(fobj.description);
            fPostValues.addValue(fobj.flageInfo);
          }
          // If the filter removed every message, no statement is prepared and nothing is inserted,
          // while the ids reserved above stay used up.
          if(hasValue)
          {
            preSt = this.fcon.prepareStatement(fsql.toString());

            // The history insert runs before the online insert is executed.
            saveHistory(this.fObjectArray,this);

            fPostValues.postToValue(preSt);

            preSt.execute();
          }
        }
      };
      fproc.doProc();
    }

    /**
     * Writes a debug trace of one message and lists every receiver. Only pop-up and application
     * messages print their details, and for application messages the flags printed depend on the
     * source type.
     */
    private void printMsg(ISySendMsg aMsg,String aSpace)
    {
      String fCurrentSpace = aSpace;
      TOutMsg.outDebug(fCurrentSpace+"发送在线消息!-- start -----------------------");
      fCurrentSpace += "  ";
      Person fper = PersonFinder.findById(aMsg.getFrom());
      TOutMsg.outDebug(fCurrentSpace+"from:"+fper.trueName+"["+aMsg.getFrom()+"]");
      StringBuffer ftemp = new StringBuffer(300);
      int[] fto = aMsg.getTo();
      for(int i=0;i<fto.length;i++)
      {
        fper = PersonFinder.findById(fto[i]);
        if(i==0) ftemp.append(fper.trueName+"["+fto[i]+"]");
        else ftemp.append(","+fper.trueName+"["+fto[i]+"]");
      }
      TOutMsg.outDebug(fCurrentSpace+"to:"+ftemp);
      TOutMsg.outDebug(fCurrentSpace+"MsgType="+aMsg.getMsg().getMsgType());
      if(aMsg.getMsg().getMsgType()==ISyMessage.C_iMsgType_PopMsg)
      {
        TOutMsg.outDebug(fCurrentSpace+"MsgContent="+aMsg.getMsg().getMsgContent());
      }
      else if(aMsg.getMsg().getMsgType()==ISyMessage.C_iMsgType_AppMsg)
      {
        ISyAppMessage fmsg = (ISyAppMessage)aMsg.getMsg();
        TOutMsg.outDebug(fCurrentSpace+"SourceID="+fmsg.getSourceID());
        TOutMsg.outDebug(fCurrentSpace+"SourceType="+fmsg.getSourceType());
        TOutMsg.outDebug(fCurrentSpace+"Action="+fmsg.getAction());
        switch (fmsg.getSourceType())
        {
          case ISyAppMessage.C_iSourceType_Plan:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"PlanType="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_PlanType));
            break;
          case ISyAppMessage.C_iSourceType_Flow:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"MemID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_MemID));
            break;
          case ISyAppMessage.C_iSourceType_Doc:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"MemID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_MemID));
            TOutMsg.outDebug(fCurrentSpace+"InputOutput="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_InputOut));
            break;
          case ISyAppMessage.C_iSourceType_Bulletin:
          case ISyAppMessage.C_iSourceType_Research:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"BoradID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_BoradID));
            break;
          case ISyAppMessage.C_iSourceType_Bbs:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"BoradID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_BoradID));
            TOutMsg.outDebug(fCurrentSpace+"ReplyID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ReplyID));
            break;
          case ISyAppMessage.C_iSourceType_Meeting:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"ReplyID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ReplyID));
            break;
          case ISyAppMessage.C_iSourceType_Form:
            TOutMsg.outDebug(fCurrentSpace+"CreaterID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_CreaterID));
            TOutMsg.outDebug(fCurrentSpace+"ProcessUserID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_ProcessUserID));
            TOutMsg.outDebug(fCurrentSpace+"MemID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_MemID));
            TOutMsg.outDebug(fCurrentSpace+"FormID="+fmsg.getSourceFlag(ISyMessageCreater.C_iSourceFlag_FormID));
            break;
          default:
            break;
        }
        TOutMsg.outDebug(fCurrentSpace+"MsgContent="+aMsg.getMsg().getMsgContent());
      }
      fCurrentSpace = aSpace;
      TOutMsg.outDebug(fCurrentSpace+"发送在线消息!--  end ------------------------\r\n");

    }


    /**
     * Only writes the trace; it stores nothing and changes no flags.
     */
    public void sendMsg(ISySendMsg aMsg)
    {
      this.printMsg(aMsg,"");
    }

    /**
     * Optional listener, called once for each non-null message after saveOnlineMsgs returns.
     */
    private IOnlineMsgSendedEvent sendedEvent = null;

    public void setSendedEvent(IOnlineMsgSendedEvent aSendedEvent)
    {
      this.sendedEvent = aSendedEvent;
    }

    public void sendMsgQueue(ISySendMsg[] aMsgQueue)
    {
      TOutMsg.outDebug("群发消息!** start ************************\r\n");
      this.saveOnlineMsgs(aMsgQueue);

      // Only non-null entries update their first receiver's flags and are passed to sendedEvent.
      if(aMsgQueue!=null)
      {
        for(int i=0;i<aMsgQueue.length;i++)
        {
          if(aMsgQueue[i]!=null)
          {
            // Clearing pending lets the receiver's next getUserMsgList call query the table again.
            setPersonPending(aMsgQueue[i].getTo()[0],false);
            markPersonMsgRead(aMsgQueue[i].getTo()[0]);//消息提交之后才设置新消息标志
            if(this.sendedEvent != null) this.sendedEvent.onSendMsg(aMsgQueue[i]);
          }
        }
      }
      TOutMsg.outDebug("群发消息!**  end  ************************\r\n");
    }

    /**
     * Prunes both tables in one procedure, then realigns the ONLINEMESSAGE counter in a separate
     * procedure.
     */
    @SneakyThrows
    public void cleanup()
    {
      TSJTransactionProc fproc = new TSJTransactionProc()
      {
        protected void defineProc() throws SQLException
        {
          //删除已经离职的人员和删除对象人员
          String fsql=" delete msg from onlinemessage msg left join person per on msg.receiverId=per.id where per.ISAWAY=1 or per.delflag=1";
          // The where clause tests person columns, so only rows whose receiver exists and is away
          // or flagged deleted are removed. Rows with no matching person give NULL there and are
          // kept.
          this.execUpdate(fsql);
          fsql="delete msg from messagehistory msg left join person on msg.`TARGETID`=person.id where  person.`ISAWAY`=1 or person.delflag=1 ";
          this.execUpdate(fsql);

          //删除超过一个月的在线消息
          fsql="delete from onlinemessage where senddate <= DATE_ADD( now(), INTERVAL - 1 MONTH )";
          // MySQL date arithmetic: removes rows whose senddate is at or before one month before
          // now.
          this.execUpdate(fsql);

          //count > 50份，自动清除
          fsql="select TARGETID from ( select messagehistory.`TARGETID`,COUNT(messagehistory.id) countMsg  from messagehistory  group by messagehistory.`TARGETID` ) mt where mt.countMsg>50";
          // Lists every TARGETID that holds more than 50 history rows.
          this.rs=this.execQuery(fsql);
          ResultSet fnowset=null;
          // Gains ",id" for each id collected. The leading comma is stripped later, and if nothing
          // was collected no delete runs.
          String   delIds="";
          while(rs.next())
          {
              int targetid=rs.getInt("TARGETID");
              // The subquery takes the 50th newest id for the target (offset 49 in descending
              // order), and every smaller id is collected. Example: for ids 1 to 53, the 50th
              // newest is 4, so ids 1, 2 and 3 are deleted.
              fsql="select id from messagehistory where  TARGETID =?"
              +"  and id < "
              +"( select id from messagehistory mh "
              +" where  mh.TARGETID=? order by id desc limit 49,1 )";
              this.preSt=this.fcon.prepareStatement(fsql);
              try {
                  this.preSt.setInt(1,targetid);
                  this.preSt.setInt(2,targetid);
                  fnowset=this.preSt.executeQuery();
                  while(fnowset.next()){
                      delIds+=","+fnowset.getInt("id");
                  }
                  
              }catch(Exception ex){
                  // An error for one target is printed and that target is skipped; the remaining
                  // targets are still processed.
                  ex.printStackTrace();
              } finally{
                  if(fnowset!=null)
                      fnowset.close();
                  this.preSt.close();
              }
          }
          if(delIds.length()>1){
              delIds=delIds.substring(1);
              String fsql2="delete from messagehistory where id in ("+delIds+")";
              this.execUpdate(fsql2);
          }
          
        }
      };
      fproc.doProc();
      // Runs after the deletes, so the counter is recomputed from the ids that remain and the
      // stored value.
      this.setSequnce();
    }

}

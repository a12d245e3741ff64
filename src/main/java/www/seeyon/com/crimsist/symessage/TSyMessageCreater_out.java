/*
 * Builds view and process notification messages for workflow items through the shared message
 * creator returned by TSMGInstance.MessageMgrInstance().getMsgCreater(). Every flow method checks
 * a type flag: a value of 1 sends the call to createDocMsg with a flag or number derived from the
 * item's f1 value, and any other value sends it to createFlowMsg. Input comes from IDocument,
 * Documents or Gov_Documents objects, a positioned ResultSet, or an id. An id is first looked up
 * in the document table, directly or through flownode or flownode_member, inside a
 * TSJTransactionProc. The id-based methods hand their row to the ResultSet methods, so the column
 * names read there must appear in every select list.
 */
package www.seeyon.com.crimsist.symessage;

import java.sql.ResultSet;
import java.sql.SQLException;

import www.seeyon.com.crimsist.utils.TSJTransactionProc;
import net.btdz.oa.docMgr.Gov_Documents;
import net.btdz.oa.documents.Documents;
import net.btdz.oa.documents.doccachemanager.IDocument;
import net.btdz.oa.person.Btoa_event;
import www.seeyon.com.crimsist.symessage.ISyMessageMgr.ISyAppMessage;

/**
 * <p>Description: OA消息创建类的代理</p>
 */
 public class TSyMessageCreater_out
 {
     //默认的f1值
     private final static int DEFAULT_F1 = 12;
 
     /**
      * 根据传入的IDocument对象创建通知消息的代理
      * @param aDoc 流程相关的文档对象
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByIDoc_View(IDocument aDoc, String Msg
                                           , int aProcessUserID, int aMemid)
     {
       // A getDocType() of exactly 1 selects createDocMsg. Any other value, including 0, falls
       // through to createFlowMsg.
       if (aDoc.getDocType() == 1)
       {
         // fnum starts at DEFAULT_F1. If f1 is null, empty or not a number, parseInt throws, the
         // empty catch swallows the exception, and fnum stays 12.
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aDoc.getF1());
         } catch (Exception ex)
         {
         }
         // The boolean is true when f1 parsed to 12 or could not be parsed. For example, "12" or
         // null give true and "3" gives false. This branch passes getUrgentLevel() as the level,
         // while the flow branch below passes getImportentLevel().
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.getId(), aDoc.getCreater(), aProcessUserID,
                          ISyAppMessage.C_iAction_View, (fnum == DEFAULT_F1), aMemid, aDoc.getUrgentLevel());
       } else
       {
         // The flow branch never reads f1, so no parse happens here.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDoc.getId(), aDoc.getCreater(), aProcessUserID,
                           ISyAppMessage.C_iAction_View, aMemid, aDoc.getImportentLevel());
       }
 
     }
 
     /**
      * 根据传入的IDocument对象创建办理消息的代理
      * @param aDoc 流程相关的文档对象
      * @param aMemId 成员id
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByIDoc_Proc(IDocument aDoc,int aMemId, String Msg,
                                           int aProcessUserID)
     {
       // Same routing as createFlowByIDoc_View but with C_iAction_Proc. In this signature the
       // member id comes second, before Msg, unlike the Documents and Gov_Documents overloads
       // where it is last.
       if (aDoc.getDocType() == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           // As in the view variant, a failed parse leaves fnum at 12, which makes the flag below
           // true.
           fnum = Integer.parseInt(aDoc.getF1());
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.getId(), aDoc.getCreater(), aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, (fnum == DEFAULT_F1), aMemId, aDoc.getUrgentLevel());
       } else
       {
        // Non-document types get a process message carrying the importance level instead of the
        // urgency level.
        return TSMGInstance.MessageMgrInstance().getMsgCreater().
            createFlowMsg(Msg, aDoc.getId(), aDoc.getCreater(), aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, aMemId, aDoc.getImportentLevel());
       }
     }
 
 
     /**
      * 根据传入的Documents对象创建通知消息的代理
      * @param aDoc 流程相关的文档对象
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByDoc_View(Documents aDoc, String Msg
                                           , int aProcessUserID, int aMemid)
     {
       // Documents exposes its type as the public field sort. Both branches pass importantId, so
       // unlike the IDocument path there is no separate urgency value.
       if (aDoc.sort == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           // A null f1 makes parseInt throw NumberFormatException. The catch absorbs it, leaving
           // 12 and therefore a true flag.
           fnum = Integer.parseInt(aDoc.f1);
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                          ISyAppMessage.C_iAction_View, (fnum == DEFAULT_F1), aMemid, aDoc.importantId);
       } else
       {
         // createrId supplies the creator for both kinds of message.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                           ISyAppMessage.C_iAction_View, aMemid, aDoc.importantId);
       }
 
     }
 
     /**
      * 根据传入的Documents对象创建办理消息的代理
      * @param aDoc 流程相关的文档对象
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByDoc_Proc(Documents aDoc, String Msg,
                                           int aProcessUserID, int aMemid)
     {
       // Process variant of createFlowByDoc_View. The flag and level rules are the same; only the
       // action constant differs.
       if (aDoc.sort == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aDoc.f1);
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, (fnum == DEFAULT_F1), aMemid, aDoc.importantId);
       } else
       {
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                           ISyAppMessage.C_iAction_Proc, aMemid, aDoc.importantId);
       }
     }
 
 
     /**
      * 根据传入的Gov_Documents对象创建通知消息的代理
      * @param aDoc 流程相关的公文对象
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByGovdoc_View(Gov_Documents aDoc, String Msg
                                           , int aProcessUserID, int aMemid)
     {
       // Gov_Documents uses the same public field names as Documents (sort, f1, id, createrId,
       // importantId), so the logic matches createFlowByDoc_View line for line.
       if (aDoc.sort == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aDoc.f1);
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                          ISyAppMessage.C_iAction_View, (fnum == DEFAULT_F1), aMemid, aDoc.importantId);
       } else
       {
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                           ISyAppMessage.C_iAction_View, aMemid, aDoc.importantId);
       }
 
     }
 
     /**
      * 根据传入的Gov_Documents对象创建办理消息的代理
      * @param aDoc 流程相关的公文对象
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByGovdoc_Proc(Gov_Documents aDoc, String Msg,
                                           int aProcessUserID, int aMemid)
     {
       // Process variant for Gov_Documents. A sort of 1 again selects the document message path.
       if (aDoc.sort == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aDoc.f1);
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, (fnum == DEFAULT_F1), aMemid, aDoc.importantId);
       } else
       {
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDoc.id, aDoc.createrId, aProcessUserID,
                           ISyAppMessage.C_iAction_Proc, aMemid, aDoc.importantId);
       }
     }
 
     /**
      * 根据传入的ResultSet对象创建通知消息的代理
      * @param aRs 流程相关的文档记录
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByRs_View(ResultSet aRs, int aDocid,
                                              String Msg
                                              , int aProcessUserID, int aMemid) throws
         SQLException
     {
       // Reads only the current row. The caller must already have moved the cursor onto a row with
       // next(), and the row must carry sort, f1, per_id and either sec_id or imp_id. The document
       // id comes from aDocid, not from the row's id column.
       if (aRs.getInt("sort") == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           // getString on a SQL NULL f1 returns null. The parse then fails and fnum stays 12.
           fnum = Integer.parseInt(aRs.getString("f1"));
         } catch (Exception ex)
         {
         }
         // per_id supplies the creator and sec_id the level for the document branch. The flow
         // branch reads imp_id instead, so only one of those two columns is used per call.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDocid, aRs.getInt("per_id"), aProcessUserID,
                          ISyAppMessage.C_iAction_View, (fnum == DEFAULT_F1), aMemid, aRs.getInt("sec_id"));
       } else
       {
         // The sort column read above decides which of sec_id or imp_id matters.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDocid, aRs.getInt("per_id"), aProcessUserID,
                           ISyAppMessage.C_iAction_View, aMemid,  aRs.getInt("imp_id"));
       }
 
     }
 
     /**
      * 根据传入的ResultSet对象创建办理消息的代理
      * @param aRs 流程相关的文档记录
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByRs_Proc(ResultSet aRs, int aDocid, String Msg,
                                           int aProcessUserID, int aMemid) throws
         SQLException
     {
       // Process counterpart of the aDocid overload above, with the same column requirements.
       if (aRs.getInt("sort") == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aRs.getString("f1"));
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDocid, aRs.getInt("per_id"), aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, (fnum == DEFAULT_F1), aMemid, aRs.getInt("sec_id"));
       } else
       {
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aDocid, aRs.getInt("per_id"), aProcessUserID,
                           ISyAppMessage.C_iAction_Proc, aMemid,  aRs.getInt("imp_id"));
       }
     }
 
 
     /**
      * 根据传入的ResultSet对象创建通知消息的代理
      * @param aRs 流程相关的文档记录
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByRs_View(ResultSet aRs, String Msg
                                           , int aProcessUserID, int aMemid) throws
         SQLException
     {
       // Same as the aDocid overload but takes the document id from the row's id column. The node
       // and member lookups use this form because they only know a node or member id.
       if (aRs.getInt("sort") == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aRs.getString("f1"));
         } catch (Exception ex)
         {
         }
         // Because the id column is read here, every select list feeding this overload must
         // include id.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aRs.getInt("id"), aRs.getInt("per_id"),
                          aProcessUserID,
                          ISyAppMessage.C_iAction_View, (fnum == DEFAULT_F1), aMemid, aRs.getInt("sec_id"));
       } else
       {
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aRs.getInt("id"), aRs.getInt("per_id"),
                           aProcessUserID,
                           ISyAppMessage.C_iAction_View, aMemid,  aRs.getInt("imp_id"));
       }
 
     }
 
     /**
      * 根据传入的ResultSet对象创建办理消息的代理
      * @param aRs 流程相关的文档记录
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByRs_Proc(ResultSet aRs, String Msg,
                                           int aProcessUserID, int aMemid) throws
         SQLException
     {
       // Process counterpart that reads id, per_id, sort, f1 and sec_id or imp_id from the current
       // row.
       if (aRs.getInt("sort") == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           fnum = Integer.parseInt(aRs.getString("f1"));
         } catch (Exception ex)
         {
         }
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aRs.getInt("id"), aRs.getInt("per_id"),
                          aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, (fnum == DEFAULT_F1), aMemid, aRs.getInt("sec_id"));
       } else
       {
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createFlowMsg(Msg, aRs.getInt("id"), aRs.getInt("per_id"),
                           aProcessUserID,
                           ISyAppMessage.C_iAction_Proc, aMemid,  aRs.getInt("imp_id"));
       }
     }
 
     /**
      * 根据传入的docid创建通知消息的代理
      * @param aDocid 流程相关的文档对象id
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByDocid_View(int aDocid,
                                              final String Msg
                                              , final int aProcessUserID, final int aMemid)
     {
       // The lookup runs in an anonymous TSJTransactionProc subclass. defineProc takes no
       // parameters, so its inputs are boxed into fObjectArray and its result comes back through
       // fObject.
       TSJTransactionProc fproc = new TSJTransactionProc(){
         protected void defineProc() throws java.sql.SQLException
         {
           // The docid is appended to the query as a decimal int. The select list names every
           // column the ResultSet overload reads.
           ResultSet myrs = execQuery(
               "select id,per_id,sort,f1,sec_id,imp_id from document where id=" +
               ( (Integer) fObjectArray[0]).intValue());
           // A missing row raises a RuntimeException that names the docid, instead of returning
           // null.
           if (!myrs.next())
             throw new RuntimeException(
                 "docid对应的记录未找到,docid="
                 + ( (Integer) fObjectArray[0]).intValue());
           // Uses the overload that takes the docid explicitly, passing index 0 again as the
           // document id.
           fObject = createFlowByRs_View(myrs,
                                         ( (Integer) fObjectArray[0]).intValue(),
                                         (String) fObjectArray[1],
                                         ( (Integer) fObjectArray[2]).intValue(),
                                         ( (Integer) fObjectArray[3]).intValue());
         }
       };
       // Slots 0 to 3 must match the casts inside defineProc: Integer docid, String message,
       // Integer process user, Integer member id.
       fproc.fObjectArray = new Object[4];
       fproc.fObjectArray[0] = new Integer(aDocid);
       fproc.fObjectArray[1] = Msg;
       fproc.fObjectArray[2] = new Integer(aProcessUserID);
       fproc.fObjectArray[3] = new Integer(aMemid);
       // fObject is set only inside defineProc, so it is read after doProc returns.
       fproc.doProc();
       return (ISyAppMessage)fproc.fObject;
     }
 
     /**
      * 根据传入的docid创建办理消息的代理
      * @param aDocid 流程相关的文档对象id
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByDocid_Proc(int aDocid, final String Msg,
                                           final int aProcessUserID, final int aMemid)
     {
       TSJTransactionProc fproc = new TSJTransactionProc(){
         protected void defineProc() throws java.sql.SQLException
         {
           // Same lookup as createFlowByDocid_View; only the ResultSet method called afterwards
           // differs.
           ResultSet myrs = execQuery(
               "select id,per_id,sort,f1,sec_id,imp_id from document where id=" +
               ( (Integer) fObjectArray[0]).intValue());
           // No matching document id raises a RuntimeException with the id in its message.
           if (!myrs.next())
             throw new RuntimeException(
                 "docid对应的记录未找到,docid="
                 +
                 ( (Integer) fObjectArray[0]).intValue());
           fObject = createFlowByRs_Proc(myrs,
                                         ( (Integer) fObjectArray[0]).intValue(),
                                         (String) fObjectArray[1],
                                         ( (Integer) fObjectArray[2]).intValue(),
                                         ( (Integer) fObjectArray[3]).intValue());
         }
       };
       // Four slots in the same order the defineProc casts expect.
       fproc.fObjectArray = new Object[4];
       fproc.fObjectArray[0] = new Integer(aDocid);
       fproc.fObjectArray[1] = Msg;
       fproc.fObjectArray[2] = new Integer(aProcessUserID);
       fproc.fObjectArray[3] = new Integer(aMemid);
       fproc.doProc();
       return (ISyAppMessage)fproc.fObject;
     }
 
     /**
      * 根据传入的nodeid创建通知消息的代理
      * @param aNodeid 流程相关的节点对象id
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByNodeId_View(int aNodeid,
                                              final String Msg
                                              , final int aProcessUserID, final int aMemid)
     {
       // Resolves a flow node to its document and then builds a view message from that document's
       // row.
       TSJTransactionProc fproc = new TSJTransactionProc(){
         protected void defineProc() throws java.sql.SQLException
         {
           // The left join keeps a flownode row even when no document matches. In that case getInt
           // returns 0 for the null d columns, so a sort of 0 sends the call down the
           // createFlowMsg branch with document id 0.
           ResultSet myrs = execQuery(
               "select d.id,d.per_id,d.sort,d.f1,d.sec_id,d.imp_id from flownode fn left join document d on (d.id=fn.doc_id) where fn.id=" +
               ( (Integer) fObjectArray[0]).intValue());
           // Only a missing flownode row triggers this exception; a node without a document still
           // produces a row.
           if (!myrs.next())
             throw new RuntimeException(
                 "aNodeid对应的记录未找到,aNodeid="
                 + ( (Integer) fObjectArray[0]).intValue());
           // Calls the overload without a docid, because here the document id comes from the
           // selected d.id column.
           fObject = createFlowByRs_View(myrs,
                                         (String) fObjectArray[1],
                                         ( (Integer) fObjectArray[2]).intValue(),
                                         ( (Integer) fObjectArray[3]).intValue());
         }
       };
       // Slot 0 holds the node id, not a document id, but the other slots are laid out as in the
       // docid methods.
       fproc.fObjectArray = new Object[4];
       fproc.fObjectArray[0] = new Integer(aNodeid);
       fproc.fObjectArray[1] = Msg;
       fproc.fObjectArray[2] = new Integer(aProcessUserID);
       fproc.fObjectArray[3] = new Integer(aMemid);
       fproc.doProc();
       return (ISyAppMessage)fproc.fObject;
     }
 
     /**
      * 根据传入的nodeid创建办理消息的代理
      * @param aNodeid 流程相关的节点对象id
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByNodeId_Proc(int aNodeid, final String Msg,
                                           final int aProcessUserID, final int aMemid)
     {
       // Process counterpart of createFlowByNodeId_View, with the same join and empty-document
       // behaviour.
       TSJTransactionProc fproc = new TSJTransactionProc(){
         protected void defineProc() throws java.sql.SQLException
         {
           ResultSet myrs = execQuery(
               "select d.id,d.per_id,d.sort,d.f1,d.sec_id,d.imp_id from flownode fn left join document d on (d.id=fn.doc_id) where fn.id=" +
               ( (Integer) fObjectArray[0]).intValue());
           if (!myrs.next())
             throw new RuntimeException(
                 "aNodeid对应的记录未找到,aNodeid="
                 +
                 ( (Integer) fObjectArray[0]).intValue());
           // The row's id column again supplies the document id.
           fObject = createFlowByRs_Proc(myrs,
                                         (String) fObjectArray[1],
                                         ( (Integer) fObjectArray[2]).intValue(),
                                         ( (Integer) fObjectArray[3]).intValue());
         }
       };
       fproc.fObjectArray = new Object[4];
       fproc.fObjectArray[0] = new Integer(aNodeid);
       fproc.fObjectArray[1] = Msg;
       fproc.fObjectArray[2] = new Integer(aProcessUserID);
       fproc.fObjectArray[3] = new Integer(aMemid);
       fproc.doProc();
       return (ISyAppMessage)fproc.fObject;
     }
 
     /**
      * 根据传入的memberid创建通知消息的代理
      * @param aMemberid 流程相关的成员对象id
      * @param Msg 消息内容
      * @param aProcessUserID 流程操作人员id
      * @param aMemid  成员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByMemberid_View(final int aMemberid,
                                              String Msg
                                              , int aProcessUserID, final int aMemid)
     {
       // Resolves a flownode_member row to its document before building a view message.
       TSJTransactionProc fproc = new TSJTransactionProc(){
         protected void defineProc() throws java.sql.SQLException
         {
           // f1 comes before sort in this select list. That is harmless, because the ResultSet
           // overloads read columns by name.
           ResultSet myrs = execQuery(
               "select d.id,d.per_id,d.f1,d.sort,d.sec_id,d.imp_id  from flownode_member fm left join document d on (d.id=fm.doc_id) where fm.id=" +
               ( (Integer) fObjectArray[0]).intValue());
           // An unknown member id raises a RuntimeException. A member whose document is missing
           // yields zeros from the left join instead.
           if (!myrs.next())
             throw new RuntimeException(
                 "aMemberid对应的记录未找到,aMemberid="
                 + ( (Integer) fObjectArray[0]).intValue());
           fObject = createFlowByRs_View(myrs,
                                         (String) fObjectArray[1],
                                         ( (Integer) fObjectArray[2]).intValue(),
                                         ( (Integer) fObjectArray[3]).intValue());
         }
       };
       // Slot 3 carries the separate aMemid, which is passed on as the member id.
       fproc.fObjectArray = new Object[4];
       fproc.fObjectArray[0] = new Integer(aMemberid);
       fproc.fObjectArray[1] = Msg;
       fproc.fObjectArray[2] = new Integer(aProcessUserID);
       fproc.fObjectArray[3] = new Integer(aMemid);
       fproc.doProc();
       return (ISyAppMessage)fproc.fObject;
     }
 
 
     /**
      * 根据传入的memberid创建办理消息的代理
      * @param aMemberid 流程相关的成员对象id
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByMemberid_Proc(final int aMemberid, String Msg,
                                           int aProcessUserID)
     {
       // This variant has no aMemid parameter, so the flownode_member id is the only member id
       // available.
       TSJTransactionProc fproc = new TSJTransactionProc(){
         protected void defineProc() throws java.sql.SQLException
         {
           ResultSet myrs = execQuery(
               "select d.id,d.per_id,d.f1,d.sort,d.sec_id,d.imp_id  from flownode_member fm left join document d on (d.id=fm.doc_id) where fm.id=" +
               ( (Integer) fObjectArray[0]).intValue());
           if (!myrs.next())
             throw new RuntimeException(
                 "aMemberid对应的记录未找到,aMemberid="
                 +
                 ( (Integer) fObjectArray[0]).intValue());
           // The fourth argument is fObjectArray[0], the flownode_member id itself, which
           // therefore serves as the member id.
           fObject = createFlowByRs_Proc(myrs,
                                         (String) fObjectArray[1],
                                         ( (Integer) fObjectArray[2]).intValue(),
                                         ( (Integer) fObjectArray[0]).intValue());
         }
       };
       // Only three slots are allocated, because there is no separate member id to carry.
       fproc.fObjectArray = new Object[3];
       fproc.fObjectArray[0] = new Integer(aMemberid);
       fproc.fObjectArray[1] = Msg;
       fproc.fObjectArray[2] = new Integer(aProcessUserID);
       fproc.doProc();
       return (ISyAppMessage)fproc.fObject;
     }
 
     /**
      * 根据传入的Btoa_event创建会议的代理
      * @param aEvent 会议相关的事件对象
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回生成的会议消息包装对象
      */
     public ISyAppMessage createMeetingbyEvent_view(Btoa_event aEvent, String Msg,
                                                    int aProcessUserID)
     {
         // Meeting messages have no type branch. The event's id and per_id give the item and
         // creator, and a fixed -1 is passed as the last argument.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createMeetingMsg(Msg, aEvent.id, aEvent.per_id,
                           aProcessUserID,
                           ISyAppMessage.C_iAction_View, -1);
     }
 
     /**
      * 根据传入的IDocument对象创建办理消息的代理
      * @param aDoc 流程相关的文档对象
      * @param aMemId 成员id
      * @param Msg 消息内容
      * @param aProcessUserID  流程操作人员id
      * @return ISyAppMessage 返回根据sort类型生成的消息包装对象
      */
     public ISyAppMessage createFlowByIDoc_ProcEx(IDocument aDoc,int aMemId, String Msg,
                                           int aProcessUserID)
     {
       // Same routing as createFlowByIDoc_Proc, including the member id coming before Msg.
       if (aDoc.getDocType() == 1)
       {
         int fnum = DEFAULT_F1;
         try
         {
           // An unparseable or null f1 still leaves fnum at 12.
           fnum = Integer.parseInt(aDoc.getF1());
         } catch (Exception ex)
         {
         }
         // Unlike createFlowByIDoc_Proc, the parsed fnum itself is passed instead of its
         // comparison with DEFAULT_F1, so this resolves to a createDocMsg overload that takes an
         // int. For example, f1 "5" passes 5 and null passes 12.
         return TSMGInstance.MessageMgrInstance().getMsgCreater().
             createDocMsg(Msg, aDoc.getId(), aDoc.getCreater(), aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, fnum, aMemId, aDoc.getUrgentLevel());
       } else
       {
        // The flow branch is identical to createFlowByIDoc_Proc and ignores f1.
        return TSMGInstance.MessageMgrInstance().getMsgCreater().
            createFlowMsg(Msg, aDoc.getId(), aDoc.getCreater(), aProcessUserID,
                          ISyAppMessage.C_iAction_Proc, aMemId, aDoc.getImportentLevel());
       }
     }
 
 
 }

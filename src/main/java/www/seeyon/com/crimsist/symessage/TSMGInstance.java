/*
 * Process-wide access to messaging objects. One is an ISyMessageMgr looked up once through
 * TStaticInit under "SyMessageMgr", another a lazily built TSyMessageMgr_Out, and the third a
 * TSyMessageCreater_out built when the class loads. The lazy accessors are synchronized, so
 * concurrent first calls create a single instance.
 */
package www.seeyon.com.crimsist.symessage;

import www.seeyon.com.crimsist.common.TStaticInit;

public class TSMGInstance
{

    public TSMGInstance()
    {
    }

    private static ISyMessageMgr messageMgr = null;

    /**
     * 这个单例是消息系统的工作核心
     * @return ISyMessageMgr
     */
    static public synchronized ISyMessageMgr MessageMgrInstance()
    {
        // If the lookup returns null, the field stays null and the next call tries the lookup
        // again.
        if (messageMgr == null)
        {
            messageMgr = (ISyMessageMgr) TStaticInit.getInstance("SyMessageMgr");
        }
        return messageMgr;
    }

    private static TSyMessageMgr_Out msgMgr;
    static public synchronized TSyMessageMgr_Out MsgMgrInc()
    {
        if(msgMgr==null)
        {
            msgMgr = new TSyMessageMgr_Out();
        }
        return msgMgr;
    }

    /**
     * Built when the class initialises, so MsgCreater needs no locking.
     */
    private static TSyMessageCreater_out msgCreater = new TSyMessageCreater_out();
    /**
     * 这个单体用来向上层应用提供消息。
     * @return TSyMessageCreater_out
     */
    static public  TSyMessageCreater_out MsgCreater()
    {
        return msgCreater;
    }

}

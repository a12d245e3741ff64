/*
 * Default IPluginLoader that stores its owning object and gives subclasses fields for state and
 * error code. init always succeeds and unInit does nothing. fstate and fErrCode stay 0 unless a
 * subclass assigns them.
 */
package www.seeyon.com.crimsist.out;

import www.seeyon.com.crimsist.IOAInfo;

public class TBasePluginLoader
    implements IPluginLoader {
    protected int fstate;
    protected int fErrCode;
    protected Object fOwner;

    public TBasePluginLoader(Object aOnwer) {
        fOwner = aOnwer;
    }

    //接口实现
    public int getState() {
        return fstate;
    }

    public int getLastErr() {
        return fErrCode;
    }

    public boolean init(IOAInfo aOaInfo) {
        return true;
    }

    public void unInit(IOAInfo aOaInfo) {
    }
}

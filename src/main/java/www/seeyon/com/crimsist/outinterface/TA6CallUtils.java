/*
 * Base command that wraps a subclass's output in an XML envelope and first checks the caller.
 * doCall runs checkUserid according to checkUseridType. If the check fails, or if writing throws,
 * doCall returns the envelope from returnErrMsg, which has hasErr true and an ErrMsg node.
 * Otherwise doCall writes the XML header and an A6Call root with hasErr false, and subclasses add
 * child nodes by overriding setReturnXML. Subclasses set fCallName and checkUseridType in their
 * constructors.
 */
package www.seeyon.com.crimsist.outinterface;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TA6CallUtils implements IA6Call {
    protected String fCallName = null;
    @Override
    public String getCallName() {
        return fCallName;
    }

    /**
     * Writes one element whose text is aValue after passing it through Java2XMLStr.
     */
    protected void writeNodeAndValue(String aName,String aValue,XMLWriterProc aProc) throws IOException{
        aProc.writeNodeHead(aName);
        aProc.currentwriter.write(TStringUtils.getInstance().Java2XMLStr(aValue));
        aProc.writeNodeEnd(aName);
    }

    @SneakyThrows
    public String returnErrMsg(String aErrMsg) {
        StringWriter fwriter = new StringWriter(300);
        // aErrMsg is handed to the proc's constructor, and defineProc casts fObject back to
        // String.
        XMLWriterProc fproc = new XMLWriterProc(aErrMsg) {
            @Override
            protected void defineProc() throws IOException {
                writeXMLHeadUseGBK();
                writeSinglLineNodeStart("A6Call");
                writeNodeAttrib("hasErr", "true");
                writeNodeEndNext();
                incSpace();

                writeNodeHead("ErrMsg");
                this.currentwriter.write(TStringUtils.getInstance().Java2XMLStr((String)fObject));
                writeNodeEnd("ErrMsg");

                decSpace();
                writeNodeEnd("A6Call");
            }
        };
        fproc.doProcWriter(fwriter);
        return fwriter.toString();
    }

    /**
     * Hook for subclasses. The default adds nothing, which gives an empty A6Call element with
     * hasErr false.
     */
    protected void setReturnXML(int aPerid,HttpServletRequest aReq,XMLWriterProc aProc) throws IOException {
    }

    protected static final int C_iCheckUseridType_None = 0;
    protected static final int C_iCheckUseridType_AllUser = 1;
    protected static final int C_iCheckUseridType_Admin = 2;
    protected static final int C_iCheckUseridType_SystemUser = 3;
    protected int checkUseridType = C_iCheckUseridType_None;
    /**
     * The result depends on checkUseridType. None, and any type not listed below (including
     * SystemUser), allow every ID. Admin allows only -1. AllUser allows -1, or any ID whose Person
     * lookup returns a record with a non-zero ID. Example: with AllUser, ID 42 passes only if
     * PersonFinder.findById(42) is non-null and its getId() is not 0.
     */
    protected boolean checkUserid(int  aPerid) {
        switch (checkUseridType) {
            case C_iCheckUseridType_AllUser:
            {
                if (aPerid == -1) {
                    return true;
                }
                Person fper = PersonFinder.findById(aPerid);
                if (fper == null) {
                    return false;
                }
                return fper.getId() != 0;
            }
            case C_iCheckUseridType_Admin:
            {
                return aPerid == -1;
            }
            case C_iCheckUseridType_None:
            {
                return true;
            }
        }
        return true;
    }

    @SneakyThrows
    @Override
    public String doCall(final int aPerid, final HttpServletRequest aReq) {
        if (!checkUserid(aPerid)) {
            return returnErrMsg("调用方法 '"+getCallName()+"' 授权未通过，不允许调用!");
        }
        StringWriter fwriter = new StringWriter(300);
        // aPerid is boxed into an Object array together with the request. defineProc reads them
        // back from fObjectArray by position: index 0 is the ID and index 1 is the request.
        XMLWriterProc fproc = new XMLWriterProc(new Object[]{
                                   new Integer(aPerid),aReq
        }) {
            @Override
            protected void defineProc() throws IOException {
                writeXMLHeadUseGBK();
                writeSinglLineNodeStart("A6Call");
                writeNodeAttrib("hasErr", "false");
                writeNodeEndNext();
                incSpace();

                        int Perid = ((Integer) fObjectArray[0]).intValue();
                        HttpServletRequest Req = (HttpServletRequest) fObjectArray[1];
                        // Calls the outer instance's hook, so the concrete subclass's override
                        // fills the body between the incSpace and decSpace indentation calls.
                        TA6CallUtils.this.setReturnXML(Perid,Req,this);

                decSpace();
                writeNodeEnd("A6Call");
            }
        };
        try {
            fproc.doProcWriter(fwriter);
        }catch (Exception ex) {
            ex.printStackTrace();
            return returnErrMsg(ex.getMessage());
        }
        return fwriter.toString();
    }
}

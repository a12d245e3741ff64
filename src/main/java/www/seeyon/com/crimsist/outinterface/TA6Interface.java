/*
 * Name-keyed registry of IA6Call commands, filled from an XML resource. init reads the A6Interface
 * resource. For each Interface child of an A6Interface root, it creates the named class by
 * reflection and registers it. Names are upper-cased and trimmed on every lookup, add and remove,
 * so matching ignores case and surrounding spaces.
 */
package www.seeyon.com.crimsist.outinterface;

import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.common.TReadResource;

public class TA6Interface implements IA6Interface {
    /**
     * Keys are upper-cased, trimmed call names; values are the IA6Call instances.
     */
    private HashMap callMap = new HashMap(30);
    @Override
    public void init() {
        TReadResource fresource = new TReadResource();
        String fxml = fresource.readResource("A6Interface");
        XMLReaderProc fproc = new XMLReaderProc() {
            @Override
            protected void defineProc() {
                // A document whose root has a different name registers nothing.
                if (!this.rootNode.getNodeName().equalsIgnoreCase("A6Interface")) {
                    return;
                }
                NodeList rootList = this.rootNode.getChildNodes();
                for (int i = 0;i < rootList.getLength();i++) {
                    Node ftemp = rootList.item(i);
                    if ( (ftemp.getNodeName() == null) || (!ftemp.getNodeName().equalsIgnoreCase("Interface"))) {
                        continue;
                    }
                    String fClassName = getNodeValue(ftemp);
                    IA6Call fcall;
                    try {
                        fcall = (IA6Call) Class.forName(fClassName).newInstance();
                        TA6Interface.this.regCall(fcall);
                    }
                    catch (Exception ex1) {
                        // A class that cannot be loaded, created or cast to IA6Call is reported by
                        // name and skipped, and the remaining entries still load.
                        TOutMsg.outErr(fClassName);
                    }
                }
            }
        };
        try {
            fproc.doProcString(fxml);
        }
        catch (Exception ex) {
            TOutMsg.outErr(ex);
        }
    }

    @Override
    public IA6Call getCall(String aName) {
        Object fobj = callMap.get(aName.toUpperCase().trim());
        return (IA6Call)fobj;
    }
    @Override
    public boolean regCall(IA6Call aCall) {
        if (aCall == null) return false;
        // A second call with the same normalised name is rejected and the first one stays
        // registered. Example: getLoginType and GETLOGINTYPE collide.
        String fName = aCall.getCallName().toUpperCase().trim();
        Object fobj = callMap.get(fName);
        if (fobj != null) return false;
        callMap.put(fName,aCall);
        return true;
    }

    @Override
    public boolean unRegCall(String aName) {
        Object fobj = callMap.remove(aName.toUpperCase().trim());
        return (fobj != null);
    }

}

/*
 * Static helpers that move lists of portlet item ids between XML, requests and int arrays.
 * readListid and writeListid use the same PortaletData element with an itemid attribute, so a list
 * written by one can be read back by the other.
 */
package www.seeyon.com.crimsist.portal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class PortatletPublic {

  public PortatletPublic() {
  }

  /**
   * Scans only direct children named PortaletData, ignoring case, and skips those without an
   * itemid attribute; the result is never null, and a non-numeric itemid throws
   * NumberFormatException.
   */
  public static int[] readListid(org.w3c.dom.Node aRoot, XMLReaderProc aProc) {
    int[] result = null;
    NodeList flist = aRoot.getChildNodes();
    List fOutList = new ArrayList(flist.getLength());
    org.w3c.dom.Node ftemp;
    for (int i = 0; i < flist.getLength(); i++) {
      ftemp = flist.item(i);
      if (ftemp.getNodeName().equalsIgnoreCase("PortaletData")) {
        ftemp = aProc.findAttrib(ftemp, "itemid");
        if (ftemp != null)
          fOutList.add(new Integer(ftemp.getNodeValue()));
      }
    }
    result = new int[fOutList.size()];
    for (int i = 0; i < fOutList.size(); i++) {
      result[i] = ((Integer)fOutList.get(i)).intValue();
    }
    return result;
  }

  public static void writeListid(int[] aIdList, XMLWriterProc aProc) throws IOException {
    // A null list writes nothing.
    if (aIdList == null)
      return;
    for (int i = 0; i < aIdList.length; i++) {
      aProc.writeSinglLineNodeStart("PortaletData");
      aProc.writeNodeAttrib("itemid", "" + aIdList[i]);
      aProc.writeSinglLineNodeEnd();
    }
  }
  
  public static int[] getIdListFromReq(HttpServletRequest req, String aParamName) {
    int[] result = null;
    String[] fvalue = req.getParameterValues(aParamName);
    // Returns null, not an empty array, when the parameter is absent; ids=3&ids=7 gives {3, 7},
    // and a non-numeric value throws NumberFormatException.
    if (fvalue == null || fvalue.length <= 0) return result;
    result = new int[fvalue.length];
    for (int i = 0; i < fvalue.length; i++) {
        result[i] = Integer.parseInt(fvalue[i]);
    }
    return result;
  }
  
  public static String getPageAreaNameFromReq(HttpServletRequest req, String aParamName) {
    return req.getParameter(aParamName);
  }
}

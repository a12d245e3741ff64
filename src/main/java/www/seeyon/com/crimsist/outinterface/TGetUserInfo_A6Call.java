/*
 * Answers the getUserInfo call with the requesting user's identity, organisation and start page as
 * XML nodes. Id -1 gets a fixed system-administrator profile built from constants only; any other
 * id is loaded with its department, type and occupation, and the fields written differ for
 * internal (type 0) and external (type 1) users.
 */
package www.seeyon.com.crimsist.outinterface;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import net.btdz.oa.arcMgr.TFolderInfo_manager;
import net.btdz.oa.system.Department;
import net.btdz.oa.system.DepartmentFinder;
import net.btdz.oa.system.OType;
import net.btdz.oa.system.OTypeFinder;
import net.btdz.oa.system.Ocupation;
import net.btdz.oa.system.OcupationFinder;
import net.btdz.oa.system.OutPersonCategoryFinder;
import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.XMLWriterProc;

/**
 * 获取 OA 用户信息 接口.<br>
 * getUserInfo
 */
public class TGetUserInfo_A6Call extends TA6CallUtils {
  public TGetUserInfo_A6Call() {
    fCallName = "getUserInfo";
    checkUseridType = C_iCheckUseridType_AllUser;// 用户id 整数
  }

  /**
   * @param aPerid
   * @param aReq
   * @param aProc
   * @throws java.io.IOException
   */
  @Override
  protected void setReturnXML(int aPerid, HttpServletRequest aReq, XMLWriterProc aProc) throws IOException {
    if (aPerid == -1) {// 系统用户..
      writeNodeAndValue("UserID", "-1", aProc);
      writeNodeAndValue("UserName", "system", aProc);
      writeNodeAndValue("TrueName", "系统管理员", aProc);
      writeNodeAndValue("DepartmentID", "-1", aProc);
      writeNodeAndValue("DepartmentName", "", aProc);
      writeNodeAndValue("OTypeID", "-1", aProc);
      writeNodeAndValue("OTypeName", "", aProc);
      writeNodeAndValue("OCUID", "-1", aProc);
      writeNodeAndValue("OCUName", "", aProc);
      writeNodeAndValue("firstPage", "indexPass_system.htm", aProc);
      writeNodeAndValue("MyArcid", "-1", aProc);
    } else {
      Person fPer = PersonFinder.findById(aPerid);
      // All three lookups run before the type branch, so they happen for external users too,
      // though only type 0 uses their results.
      Department fdep = DepartmentFinder.findById(fPer.getDepartmentId());
      OType fOType = OTypeFinder.findById(fPer.oty_id);
      Ocupation fOCU = OcupationFinder.findById(fPer.getOcupationId());
      writeNodeAndValue("UserID", "" + fPer.getId(), aProc);
      writeNodeAndValue("UserName", fPer.getUserName(), aProc);
      writeNodeAndValue("TrueName", fPer.getTrueName(), aProc);
      writeNodeAndValue("DepartmentID", "" + fPer.getDepartmentId(), aProc);
      // A person type other than 0 or 1 writes none of the department name, type or occupation
      // nodes.
      if (fPer.person_type == 0) {
        writeNodeAndValue("DepartmentName", fdep.getName(), aProc);// 企业用户
        writeNodeAndValue("OTypeID", "" + fPer.oty_id, aProc);
        writeNodeAndValue("OTypeName", fOType.getName(), aProc);
        writeNodeAndValue("OCUID", "" + fPer.getOcupationId(), aProc);
        writeNodeAndValue("OCUName", fOCU.getName(), aProc);
      } else if (fPer.person_type == 1) {// 外部用户
        // For external users the department id is looked up as an outside-person category, and the
        // type and occupation ids are written as 0.
        writeNodeAndValue("DepartmentName", OutPersonCategoryFinder.findById(fPer.getDepartmentId()).getName(), aProc);
        writeNodeAndValue("OTypeID", "0", aProc);
        writeNodeAndValue("OTypeName", "", aProc);
        writeNodeAndValue("OCUID", "0", aProc);
        writeNodeAndValue("OCUName", "", aProc);
      }
      writeNodeAndValue("firstPage", "indexPass.jsp?id=" + aPerid, aProc);
      {// 获取个人档案的 id...
        try {
          // If the personal archive folder id cannot be fetched, the error is printed and -1 is
          // written, so the MyArcid node is always present.
          writeNodeAndValue("MyArcid", "" + TFolderInfo_manager.getMyFolderId(aPerid), aProc);
        } catch (Exception ex) {
          ex.printStackTrace();
          writeNodeAndValue("MyArcid", "-1", aProc);
        }
      }
    }
  }
}

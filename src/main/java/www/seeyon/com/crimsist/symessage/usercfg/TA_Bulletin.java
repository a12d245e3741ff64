/*
 * Holds the bulletin type id list and moves it between XML, the bulletin_type form field and a
 * default TAwake_Bulletin. setByReq writes the bulletin_notify checkbox into the owner's notify
 * flag only if an owner was set beforehand. Comparison and assignment use the id list alone.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class TA_Bulletin implements IA_Inner
{//提醒公告类型列表
	private int[] bulletinTypeIds;
	private IAwakeUser ownerAwakeUser;
	
	public void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		bulletinTypeIds = TAwake_Utils.readListid(aRoot,aProc);
	}
	
	public void setnotice(XMLWriterProc aProc) throws IOException
	{
		TAwake_Utils.writeListid(bulletinTypeIds,aProc);
	}

	public int[] getBulletinTypeid()
	{
		return bulletinTypeIds;
	}
	
	public void setBulletinTypeid(int[] aIds)
	{
		bulletinTypeIds = aIds;
	}
	public void setOwnerAwakeUser(IAwakeUser aOwner)
	{
		ownerAwakeUser = aOwner;
	}
	
	public void setByReq(HttpServletRequest req)
	{
		if(ownerAwakeUser!=null)
		{
			ownerAwakeUser.setnotify(TAwake_Utils.getCheckboxValueFromReq(req,"bulletin_notify"));
		}
		
		// The id list is replaced on every call, whether or not an owner is set.
		bulletinTypeIds = TAwake_Utils.getIdListFromReq(req,"bulletin_type");		
	}

	public boolean compareAwake(IAwake aCfg)
	{
		// Throws ClassCastException unless aCfg is a TAwake_Bulletin. The default's list goes
		// first and this object's list second.
		return TAwake_Utils.compareIdList(
			((TAwake_Bulletin)aCfg).getBulletinTypeid(),bulletinTypeIds);
	}
	
	public void assginbyAwake(IAwake aCfg)
	{
		bulletinTypeIds = TAwake_Utils.copyidList((
			(TAwake_Bulletin)aCfg).getBulletinTypeid());
	}	
}

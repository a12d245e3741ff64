/*
 * Holds the news type id list and moves it between XML, the news_type form field and a default
 * TAwake_News. setByReq sets the owner's notify flag from news_notify only when an owner was set
 * first. Comparison and assignment use only the list.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class TA_News implements IA_Inner
{//提醒新闻类型
	private int[] boardIds;
	private IAwakeUser ownerAwakeUser;
	
	public int[] getBoardids()
	{
		return boardIds;
	}

	/**
	 * Stores the caller's array reference, so the caller and this object share one array.
	 */
	public void setBoardids(int[] aValue)
	{
		boardIds = aValue;
	}
	
	public void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		boardIds = TAwake_Utils.readListid(aRoot,aProc);
	}
	
	public void setnotice(XMLWriterProc aProc) throws IOException
	{
		TAwake_Utils.writeListid(boardIds,aProc);
	}

	public void setOwnerAwakeUser(IAwakeUser aOwner)
	{
		ownerAwakeUser = aOwner;
	}
	
	public void setByReq(HttpServletRequest req)
	{
		if(ownerAwakeUser!=null)
		{
			ownerAwakeUser.setnotify(TAwake_Utils.getCheckboxValueFromReq(req,"news_notify"));
		}
		
		// The list is replaced on every call, even when no owner is set.
		boardIds = TAwake_Utils.getIdListFromReq(req,"news_type");		
	}

	public boolean compareAwake(IAwake aCfg)
	{
		// aCfg must be a TAwake_News or the cast fails. The default's list is the first argument.
		return TAwake_Utils.compareIdList(
				((TAwake_News)aCfg).getBoardids(),boardIds);		
	}
	
	public void assginbyAwake(IAwake aCfg)
	{
		boardIds = TAwake_Utils.copyidList(
				((TAwake_News)aCfg).getBoardids());	
	}
}

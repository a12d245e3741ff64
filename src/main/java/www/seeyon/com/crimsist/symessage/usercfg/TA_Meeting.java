/*
 * Meeting reminder settings hold nothing beyond the owner's notify flag. XML reading and writing
 * do nothing, assignment copies nothing, and setByReq only forwards meeting_notify to an owner if
 * one was set.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class TA_Meeting implements IA_Inner
{
	private IAwakeUser ownerAwakeUser;
	
	public void setOwnerAwakeUser(IAwakeUser aOwner)
	{
		ownerAwakeUser = aOwner;
	}
	
	public void paseXML(Node aRoot,XMLReaderProc aProc)
	{
	}
	
	public void setnotice(XMLWriterProc aProc) throws IOException
	{	
	}

	public void setByReq(HttpServletRequest req)
	{
		if(ownerAwakeUser!=null)
		{
			ownerAwakeUser.setnotify(TAwake_Utils.getCheckboxValueFromReq(req,"meeting_notify"));
		}
	}
	
	/**
	 * Always true, so any default counts as a match. aCfg is neither cast nor read, so null is
	 * accepted.
	 */
	public boolean compareAwake(IAwake aCfg)
	{
		return true;
	}
	
	public void assginbyAwake(IAwake aCfg)
	{
	}
}

/*
 * Keeps two flow reminder switches, one for only important items and one for managed template
 * calls. Moves them between XML keys, form checkboxes and a default TAwake_Flow. setByReq updates
 * the owner's notify flag only once setOwnerAwakeUser has supplied an owner. Comparison and
 * assignment ignore that flag.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class TA_Flow implements IA_Inner
{
	private boolean onlyImportant;
	private boolean managedTemplate;
	
	private IAwakeUser ownerAwakeUser;
	
	public boolean getonlyimportant()
	{
		return onlyImportant;
	}
	
	public void setonlyimportant(boolean aValue)
	{
		onlyImportant = aValue;
	}
	
	public boolean getmanagedtemplate()
	{
		return managedTemplate;
	}
	
	public void setmanagedtemplate(boolean aValue)
	{
		managedTemplate = aValue;
	}
	
	public void setOwnerAwakeUser(IAwakeUser aOwner)
	{
		ownerAwakeUser = aOwner;
	}
	
	public void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		onlyImportant = TAwake_Utils.readBooleanValue("onlyimportant",aRoot,aProc);
		managedTemplate = TAwake_Utils.readBooleanValue("managedtemplate",aRoot,aProc);		
	}
	
	public void setnotice(XMLWriterProc aProc) throws IOException
	{
		// Keys match those read in paseXML. The second argument is a display label only.
		TAwake_Utils.writeBooleanValue("onlyimportant",
				"只提醒重要的协同",onlyImportant,aProc);
		
		TAwake_Utils.writeBooleanValue("managedtemplate",
		"提醒管理模板的调用",managedTemplate,aProc);
	}
	
	public void setByReq(HttpServletRequest req)
	{
		if(ownerAwakeUser!=null)
		{
			ownerAwakeUser.setnotify(TAwake_Utils.getCheckboxValueFromReq(req,"flow_notify"));
		}
		// Both switches are overwritten on every call, whether or not an owner is set.
		onlyImportant = TAwake_Utils.getCheckboxValueFromReq(req,"flow_onlyimportant");
		managedTemplate = TAwake_Utils.getCheckboxValueFromReq(req,"flow_managedtemplate");	
	}
	
	public boolean compareAwake(IAwake aCfg)
	{
		// True only when both switches equal the default's. With && the second check is skipped
		// once the first differs. Throws ClassCastException unless aCfg is a TAwake_Flow.
		return ((TAwake_Flow)aCfg).getonlyimportant() == onlyImportant &&
			((TAwake_Flow)aCfg).getmanagedtemplate() == managedTemplate;
	}
	
	public void assginbyAwake(IAwake aCfg)
	{
		onlyImportant = 
			((TAwake_Flow)aCfg).getonlyimportant();
		managedTemplate = ((TAwake_Flow)aCfg).getmanagedtemplate();		
	}
}

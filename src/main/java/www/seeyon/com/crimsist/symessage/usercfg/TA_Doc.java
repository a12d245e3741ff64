/*
 * Keeps four document reminder switches (urgent only, incoming, outgoing, qianbao) and moves them
 * between XML, form checkboxes and a default TAwake_Doc. paseXML and setnotice use the same four
 * key names. setByReq sets the owner's notify flag only if setOwnerAwakeUser ran first, then
 * overwrites all four switches. compareAwake and assginbyAwake touch only these four switches.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class TA_Doc implements IA_Inner
{//收文/发文/签报3项属性
	private boolean onlyImperative;
	private boolean inputDoc;
	private boolean outputDoc;
	private boolean qianbaoDoc;
	
	private IAwakeUser ownerAwakeUser;
	
	public boolean getinput()
	{
		return inputDoc;
	}
	
	public void setinput(boolean ainput)
	{
		inputDoc = ainput;
	}
	
	public boolean getoutput()
	{
		return outputDoc;
	}
	
	public void setoutput(boolean aoutput)
	{
		outputDoc = aoutput;
	}
	
	public boolean getonlyimperative()
	{
		return onlyImperative; 
	}
	
	public void setonlyimperative(boolean aValue)
	{
		onlyImperative = aValue;
	}

	public void setqianbao(boolean aqianbao)
	{
		qianbaoDoc = aqianbao;
	}
	
	public boolean getqianbao()
	{
		return qianbaoDoc;
	}
	
	public void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		onlyImperative = TAwake_Utils.readBooleanValue("onlyimperative",aRoot,aProc);
		inputDoc = TAwake_Utils.readBooleanValue("inputdoc",aRoot,aProc);
		outputDoc = TAwake_Utils.readBooleanValue("outputdoc",aRoot,aProc);
		qianbaoDoc = TAwake_Utils.readBooleanValue("qianbaodoc",aRoot,aProc);		
	}
	
	public void setOwnerAwakeUser(IAwakeUser aOwner)
	{
		ownerAwakeUser = aOwner;
	}
	
	public void setnotice(XMLWriterProc aProc) throws IOException
	{
		// Each switch is written with its key and a Chinese label. paseXML looks values up by key
		// only, so the labels are not read back.
		TAwake_Utils.writeBooleanValue("onlyimperative",
				"只提醒紧急的公文",onlyImperative,aProc);
		
		TAwake_Utils.writeBooleanValue("inputdoc",
				"收文",inputDoc,aProc);
		
		TAwake_Utils.writeBooleanValue("outputdoc",
		"发文",outputDoc,aProc);
		
		TAwake_Utils.writeBooleanValue("qianbaodoc",
		"签报",qianbaoDoc,aProc);		
	}
	
	public void setByReq(HttpServletRequest req)
	{
		if(ownerAwakeUser!=null)
		{
			ownerAwakeUser.setnotify(TAwake_Utils.getCheckboxValueFromReq(req,"doc_notify"));
		}				
		// All four switches are replaced on each call, including any whose checkbox the form did
		// not send.
		onlyImperative = TAwake_Utils.getCheckboxValueFromReq(req,"doc_onlyimperative");
		inputDoc = TAwake_Utils.getCheckboxValueFromReq(req,"doc_input");
		outputDoc = TAwake_Utils.getCheckboxValueFromReq(req,"doc_output");
		qianbaoDoc = TAwake_Utils.getCheckboxValueFromReq(req,"doc_qianbao");
	}
	
	/**
	 * Stops at the first switch that differs. With a default of (true, true, false, false) and
	 * this object at (true, false, false, false), the input check fails and false is returned
	 * before output and qianbao are checked. aCfg must be a TAwake_Doc.
	 */
	public boolean compareAwake(IAwake aCfg)
	{
		boolean result = false;
		
		TAwake_Doc fcfg = (TAwake_Doc)aCfg;
		
		result = (fcfg.getonlyimperative() == onlyImperative);
		if(!result)
		{
			return false;
		}
		
		result = (fcfg.getinput() == inputDoc);
		if(!result)
		{
			return false;
		}
		
		result = (fcfg.getoutput() == outputDoc);
		if(!result)
		{
			return false;
		}
		
		result = (fcfg.getqianbao() == qianbaoDoc);
		
		return result;
	}
	
	public void assginbyAwake(IAwake aCfg)
	{
		// Copies the four switches from the default and leaves the owner's notify flag as it is.
		// aCfg is cast to TAwake_Doc for each switch.
		onlyImperative = (
			(TAwake_Doc)aCfg).getonlyimperative();
		
		inputDoc = (
			(TAwake_Doc)aCfg).getinput();
		
		outputDoc = (
			(TAwake_Doc)aCfg).getoutput();
		
		qianbaoDoc = (
			(TAwake_Doc)aCfg).getqianbao();	
	}	
}

/*
 * Holds a system-level alert setting read from a table row: its id, name, whether users may
 * configure it, the notify flag and the notice XML, with type-specific detail handled by finner.
 * assginByRs parses the notice XML into fnotify and finner, and setConfig rebuilds the notice from
 * them. Subclasses set finner in their constructor, since every parse, write and detail call uses
 * it.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TAwake_base implements IAwake
{
	
	
	public int getid()
	{
		return fid;
	}
	
	public String getname()
	{
		return fname;
	}
	
	public boolean getallowusercfg()
	{
		return this.fallowusercfg;
	}
	

	public String getnotice()
	{
		return fnotice;
	}
	
	public boolean getnotify()
	{
		return fnotify;
	}
	
	protected void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		finner.paseXML(aRoot,aProc);
	}
	
	
	
	public void assginByRs(ResultSet aRs) throws SQLException
    {
    	fid=aRs.getInt("id");
    	fname=aRs.getString("awake_name");
    	// A stored value of 0 means users may configure this alert; any other number, such as 1,
    	// gives false.
    	fallowusercfg=(aRs.getInt("awake_allowusercfg")==0);
    	fnotice=aRs.getString("awake_notice");
    	
    	// Added so the stored notice text parses as a full document in the charset from
    	// getChineseCharset.
    	String fxml="<?xml version='1.0' encoding='"+TStringUtils.getInstance().getChineseCharset()+"' standalone='yes' ?>"+"\r\n";
    	
		XMLReaderProc fproc=new XMLReaderProc()
		{

			protected void defineProc() 
			{
				Node ftemp;
			   	
				if (!(rootNode.getNodeName().equalsIgnoreCase("messagecheck")))
				{
					throw new RuntimeException("节点对象不是指定");
				}
				
				ftemp = findAttrib(rootNode, "notify");
				// Stays false unless the attribute reads true, in any case.
				fnotify = false;
				if (ftemp!=null)
				{
					String ftempValue=ftemp.getNodeValue();
					if (ftempValue!=null)
					{
						fnotify=ftempValue.equalsIgnoreCase("true");
					}
				}
				
				//检查
				TAwake_Utils.checkType_Awake(TAwake_base.this,rootNode,this);

				// The type check runs before finner parses, so a notice of another type fails
				// before any detail field changes.
				TAwake_base.this.paseXML(rootNode,this);
			}
		};
    	
		
		try
		{
			fproc.doProcString(fxml+fnotice);
		}
		catch (Exception ex)
		{
			// Wraps every failure, including the root and type check errors, in a new
			// RuntimeException.
			throw new RuntimeException(ex);
		}
    }

	
	
	protected void setnotice(XMLWriterProc aProc) throws IOException
	{
		finner.setnotice(aProc);
	}
	
	/**
	 * Unlike the user version, this writes an XML declaration with writeXMLHead before the
	 * messagecheck element, then stores the whole text in fnotice.
	 */
	public void setConfig()
	{
		try 
		{
			StringWriter fwriter=new StringWriter(300);
			
			XMLWriterProc fproc=new XMLWriterProc()
			{
				@SuppressWarnings("synthetic-access")
				protected void defineProc() throws IOException
				{
				  writeXMLHead();
				  writeSinglLineNodeStart("messagecheck");
				  writeNodeAttrib("notify",""+fnotify);
				  writeNodeAttrib("type",TStringUtils.getInstance().DBtoSystemStr(fname));
				  writeNodeEndNext();
				  incSpace();
				  setnotice(this);
				  decSpace();
				  writeNodeEnd("messagecheck");
				}
			};
			fproc.doProcWriter(fwriter);
			fnotice=fwriter.toString();
		}
			catch (Throwable t) {throw sneakyThrow(t);}
	}
	
	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException where it is called, so checked exceptions from the
		// writer escape setConfig undeclared.
		throw (T) thrown;
	}
	
	protected IA_Inner finner;
	
	protected int fid;
	protected boolean fallowusercfg;
	protected String fname;
	protected String fnotice;
	protected boolean fnotify;

}

/*
 * Holds one user's alert setting: an id, a type name, a notify flag and the notice XML text, with
 * type-specific detail handled by finner. assginByRs loads a row and parses the notice text, which
 * sets fnotify from the root attribute and passes the root to finner. setConfig rebuilds fnotice
 * from the current flag and finner's content. compareAwake checks this setting against a
 * system-level IAwake. Subclasses must set finner in their constructor, because parsing, writing,
 * request reading and comparing all go through it.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.utils.TStringUtils;

public class TAwakeUser_Base implements IAwakeUser
{
	
	
	public int getid()
	{
		return this.fid;
	}
	
	public String getname()
	{
		return this.fname;
	}

	
	public String getnotice()
	{
		return this.fnotice;
	}
	
	public boolean getnotify()
	{
		return this.fnotify;
	}
	
	public void setnotify(boolean aValue)
	{
		this.fnotify=aValue;
	}
	
	
	protected void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		this.finner.paseXML(aRoot,aProc);
	}
	
	
	
	/**
	 * Reads awake_id and then resolves the name. The name must be set before parsing, because the
	 * type check compares the XML type attribute against it.
	 */
	public void assginByRs(ResultSet aRs) throws SQLException
    {
    	fid=aRs.getInt("awake_id");
    	// The name comes from the manager's record for awake_id, not from this row, so the type
    	// check compares the XML against the system setting's name.
    	IAwakeMgr fmgr=(IAwakeMgr) TStaticInit.getInstance("AwakeMgr");
    	this.fname=fmgr.findAwakeByid(fid).getname();
    	this.fnotice=aRs.getString("awake_notice");
    	
    	// The declaration is added here because setConfig stores fnotice without one.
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
				// Starts as false, so a missing notify attribute, or one holding anything other
				// than true (in any case), leaves notification off.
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
				TAwake_Utils.checkType_AwakeUser(TAwakeUser_Base.this,rootNode,this);

				// The type check runs first, so a notice of another type fails before finner reads
				// any detail.
				TAwakeUser_Base.this.paseXML(rootNode,this);
			}
		};
    	
		
		try
		{
			fproc.doProcString(fxml+fnotice);
		}
		catch (Exception ex)
		{
			// Every failure comes out wrapped in a new RuntimeException, including the
			// RuntimeException thrown by the root and type checks.
			throw new RuntimeException(ex);
		}
    }

	
	private void writeNotice(XMLWriterProc aProc) throws IOException
	{
		this.finner.setnotice(aProc);
	}
	
	/**
	 * Rewrites fnotice as a messagecheck element with notify and type attributes, with finner's
	 * content indented inside it. No XML declaration is written; assginByRs adds one when it reads
	 * the text back.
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
				  writeSinglLineNodeStart("messagecheck");
				  writeNodeAttrib("notify",""+fnotify);
				  writeNodeAttrib("type",TStringUtils.getInstance().DBtoSystemStr(fname));
				  writeNodeEndNext();
				  incSpace();
				  writeNotice(this);
				  decSpace();
				  writeNodeEnd("messagecheck");
				}
				
				
			};
			fproc.doProcWriter(fwriter);
			fnotice=fwriter.toString();
		}
			catch (Throwable t) {throw sneakyThrow(t);}
	}
	

	public void setByReq(HttpServletRequest req)
	{
		this.finner.setByReq(req);
	}
	
	/**
	 * Returns true only when both the notify flag and finner's detail match. A name mismatch
	 * (ignoring case) throws instead of returning false, so callers must pair settings of the same
	 * type.
	 */
	public boolean compareAwake(IAwake aCfg)
	{
		boolean result;
		
		//检查一次基本数据
		if (!(aCfg.getname().equalsIgnoreCase(this.fname)))
		{
			throw new RuntimeException("配置类型不匹配，系统配置="+aCfg.getname()+"\r\n"+"用户配置="+this.fname);
		}
		
		result=(aCfg.getnotify()==this.fnotify);
		if (!result)
		{
			return result;
		}
		
		return this.finner.compareAwake(aCfg);
	}
	
	/**
	 * fnotice is copied from the system setting as it is, not rebuilt from finner.
	 */
	public void assginbyAwake(IAwake aCfg) 
	{
		this.fid=aCfg.getid();
		this.fname=aCfg.getname();
		this.fnotice=aCfg.getnotice();
		this.fnotify=aCfg.getnotify();
		this.finner.assginbyAwake(aCfg);
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so this erased cast lets checked
		// exceptions such as IOException leave setConfig undeclared.
		throw (T) thrown;
	}

	protected IA_Inner finner;
	
	protected int fid;
	protected String fname;
	protected String fnotice;
	protected boolean fnotify;

}

/*
 * Keeps a single shared registry that picks a login page for a user and renders registered
 * portlets as XML over HTTP. Pages are asked in registration order, and the first whose
 * useThisPage accepts the user id supplies the URL. If none accepts, the built-in admin page is
 * tried, then the standard page. Portlets are stored by name as classes only, and each request
 * gets a fresh instance that is set up from the request and then writes its XML. The manager also
 * holds the default first page and an optional callback that adjusts a user's copy of it.
 */
package www.seeyon.com.crimsist.portal;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.btdz.oa.system.Person;
import net.btdz.oa.system.PersonFinder;

import www.seeyon.com.crimsist.XMLWriterProc;
import www.seeyon.com.crimsist.portal.tools.TPortalPageInfo;
import www.seeyon.com.crimsist.utils.TStringUtils;

/**
 *  门户页面维护者
 */
public class TPortalManager
{
	/**
	 * Created once when the class loads; every registration lives on this object.
	 */
	private static TPortalManager instance= new TPortalManager();
	/**
	 * Its order decides precedence in getPortalURL; regProtalPage keeps names unique, ignoring
	 * case.
	 */
	private List pages = new ArrayList(20); //每个页面必须有名字，以作识别。
	public static TPortalManager getInstance()
	{
		return instance;
	}
	/**
	 * Last-resort page: its useThisPage accepts everyone, but getPortalURL consults it only after
	 * the registered pages and the admin page.
	 */
	private IPortalPage standardLoginPage = new TBasePortalPage()
			{
				public String getPageName()
				{
					return "系统标准登录页";
				}
				public boolean useThisPage(int aUserid)
				{
					return true;
				}
				public String ChineseToUnicode(String aStr)
				{
					try
					{
						// Each GBK byte of the name becomes one ISO-8859-1 char, so a two-byte
						// character turns into two chars in the query string; any exception yields
						// "".
						return new String (aStr.getBytes("GBK"),"ISO8859_1");
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						return "";
					}
					
				}
				public String getURL(int aUserid)
				{
					Person fper = PersonFinder.findById(aUserid);
					return "indexPass.jsp?id="+ChineseToUnicode(fper.getUserName());
				}
			};
	private IPortalPage adminLoginPage = new TBasePortalPage()
			{
				public String getPageName()
				{
					return "系统管理员登录页";
				}
				public boolean useThisPage(int aUserid)
				{
					// Only ids 0 and -1 reach the admin page.
					return aUserid == 0 || aUserid == -1;
				}
				public String getURL(int aUserid)
				{
					return "indexPass_system.htm";
				}
			};

	/**
	 * 
	 * @param aUserId int
	 * @return String
	 */
	public String getPortalURL(int aUserId)
	{
		// The first match wins, so a page registered earlier overrides later ones and both
		// built-ins. Example: if A and then B both accept id 5, A's URL is returned.
		for ( int i =0; i < pages.size(); i ++)
		{
			IPortalPage fPage = (IPortalPage)pages.get(i);
			if (fPage.useThisPage(aUserId))
				return fPage.getURL(aUserId);
		}
		//默认了。
		if (adminLoginPage.useThisPage(aUserId))
			return adminLoginPage.getURL(aUserId);
		// Reached by every id other than 0 and -1 when no registered page accepts it; for example,
		// id 7 gives indexPass.jsp?id= followed by that person's user name.
		return standardLoginPage.getURL(aUserId);
	}
	private int indexOfPage(IPortalPage aPage)
	{
		for (int i=0; i < pages.size(); i ++)
		{
			IPortalPage fPage = (IPortalPage)pages.get(i);
			// Case is ignored, so "Main" and "main" count as the same page.
			if (fPage.getPageName().equalsIgnoreCase(aPage.getPageName()))
				return i;
		}
		return -1;
	}
	/**
	 * Returns false for null or a duplicate name, and the page already registered stays in place.
	 */
	public boolean regProtalPage(IPortalPage aPage)
	{
		if (aPage == null)
			return false;
		if (indexOfPage(aPage) >=0)
			return false;
		pages.add(aPage);
		return true;
	}

	private final String portaletAreaParam="PortaletArea";
	/**
	 * Request parameter holding one portlet name, or a comma-separated list in head mode.
	 */
	private final String portaletNameParam="PortaletName";
	/**
	 * The lookup is an exact, case-sensitive map key. Returns a new instance from the no-argument
	 * constructor, or null when the name is null, unknown, or instantiation fails.
	 */
	public IPortaletPageArea createAreaClassByName(String aName)
	{
		if (aName == null)
			return null;
		Class fclass = (Class)portaletClasses.get(aName);
		if (fclass == null)
			return null;
		try
		{
			return (IPortaletPageArea)fclass.newInstance();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}

	}
	public String toErrMsg(String aErrMsg)
	{
		StringBuffer result = new StringBuffer(aErrMsg.length() + 100);
		result.append("<ErrMsg>");
		result.append(TStringUtils.getInstance().Java2XMLStr(aErrMsg));
		result.append("</ErrMsg>");
		return result.toString();
	}
	/**
	 * Steps run in a fixed order: create, optionally set the tab index, initialize from the
	 * request, write XML. A failure at create or init writes an ErrMsg element in place of the
	 * portlet and returns false.
	 */
	private boolean writePortalet(HttpServletRequest request,PrintWriter aout,String aName,String aXh) throws IOException
	{
		IPortaletPageArea fArea = createAreaClassByName(aName);
		if (fArea == null)
		{
			aout.println(toErrMsg("Portalet not found name="+aName));
			return false;
		}
		// A non-numeric value makes new Integer throw NumberFormatException, which leaves this
		// method.
		if (aXh.length() > 0) //没有给出顺序号时不设置
			fArea.setTabXh(new Integer(aXh).intValue());
		if (!fArea.initByWeb(request))
		{
			aout.println(toErrMsg("Portalet get data Err="+aName));
			return false;
		}
		// With tracing on, toXML runs twice: once to stdout, where errors are ignored, and once to
		// the response.
		if (fTrack)
		{
			PrintWriter fwriter = new PrintWriter(System.out);
			try
			{
				fArea.toXML(fwriter);
				fwriter.flush();
			}
			catch(Exception ex)
			{
			}
		}
		fArea.toXML(aout);
		return true;
	}

	private class TprvToXML_HeadBegin extends XMLWriterProc
	{
		protected void defineProc() throws IOException
		{
			writeXMLHead();
			currentwriter.write("<SeeyonPortal>\r\n");
			currentwriter.write("<Portalet type='HeadShow'>\r\n");
			currentwriter.write("<HeadList>\r\n");
		}
	}
	private class TprvToXML_HeadEnd extends XMLWriterProc
	{
		protected void defineProc() throws IOException
		{
			currentwriter.write("</HeadList>\r\n");
			currentwriter.write("</Portalet>\r\n");
			currentwriter.write("</SeeyonPortal>\r\n");
		}
	}
	/**
	 * aBz 0 writes the opening tags and any other value writes the closing ones; the writer is
	 * left open so portlets can be written in between.
	 */
	private void writeHeadTag(Writer aWriter,int aBz)
	{
		if (aBz == 0)
		{
			XMLWriterProc fproc = new TprvToXML_HeadBegin();
			fproc.doProcWriterNoclose(aWriter);
		}
		else
		{
			XMLWriterProc fproc = new TprvToXML_HeadEnd();
			fproc.doProcWriterNoclose(aWriter);
		}
	}
	public void doWetQuery(HttpServletRequest request,
	                       HttpServletResponse response) throws IOException
	{
		PrintWriter fout ;
	
			fout = response.getWriter();
			try
			{
			    String fName = request.getParameter(portaletNameParam);
			    // A missing or empty name ends the request with no output, but the finally block
			    // still closes the writer.
			    if(fName == null) return;
			    if (fName.equals(""))
			    	return;
			    boolean fisHead = false;
			    String fXhStr = "";
			    String ftemp = request.getParameter("isHead");
			    if (ftemp != null)
			    {
			    	// Only "true", in any case and after trimming, turns on head mode.
			    	fisHead = (ftemp.trim().equalsIgnoreCase("True"));
			    }
			    ftemp = request.getParameter("xh");
			    if (ftemp != null)
			    	fXhStr = ftemp;
			    if (fisHead) //如果是头部数据
			    {
			    	TStringUtils fStrUtils = new TStringUtils();
			    	// Names and xh values are paired by position. Example: PortaletName=a,b,c with
			    	// xh=1,2 gives c an empty xh, so its tab index is not set.
			    	String [] fNameList = fStrUtils.splitStr(fName,",");
			    	String [] fXhList = fStrUtils.splitStr(fXhStr,",");
			    	writeHeadTag(fout,0);//头部标记
			    	for (int i=0; i < fNameList.length ; i ++)
			    	{
			    		// A failing portlet leaves its ErrMsg inline and the loop goes on, so the
			    		// other portlets are still written.
			    		if (!writePortalet(request,fout,fNameList[i],i < fXhList.length ? fXhList[i] : ""))
			    		{
			    		}

			    	}
			    	writeHeadTag(fout,1);//头部标记
			    }
			    else
			    {
			    	// In single mode the whole xh string is passed as it is, with no splitting.
			    	writePortalet(request,fout,fName,fXhStr);
			    }

			    fout.flush();
			}
			finally
			{
				fout.close();
			}
	}
	/**
	 * Portlet name mapped to its class; the instance passed to regPortalet is not kept.
	 */
	private HashMap portaletClasses = new HashMap();
	/**
	 *
	 * @param aPortalet IPortaletPageArea
	 * @return boolean
	 */
	public boolean regPortalet(IPortaletPageArea aPortalet)
	{
		if (aPortalet == null)
			return false;
		Object ftemp = portaletClasses.get(aPortalet.getName());
		if (ftemp == null)
		{

			portaletClasses.put(aPortalet.getName(),aPortalet.getClass());
			return true;
		}
		return false;
	}
	boolean fTrack = false;
	/**
	 *
	 * @param atrack boolean
	 */
	public void setPirntTrack(boolean atrack)
	{
		fTrack = atrack;
	}
	/**
	 *
	 * @return boolean
	 */
	public boolean getPrintTrack()
	{
		return fTrack;
	}
	/**
	 *
	 * @return IPortaletPageArea[]
	 */
	public IPortaletPageArea[] getPortaletAreaList()
	{
		Object [] foArray = portaletClasses.entrySet().toArray();
		if ((foArray == null) || (foArray.length <=0))
			return null;
		IPortaletPageArea [] result = new IPortaletPageArea[foArray.length];
		for(int i=0; i < foArray.length ; i ++)
		{
			Class fclass = (Class)((Map.Entry)foArray[i]).getValue();
			if (fclass == null)
				return null;
			try
			{
				result[i] = (IPortaletPageArea)fclass.newInstance();
			}
			catch(Exception ex)
			{
				result[i] = null;
			}
		}
		return result;
	}
	//处理首页信息 start
	private TPortalPageInfo defaultFirstPage;
	private IGetFristPage firstPageGetter;
	public interface IGetFristPage
	{
		void setFirstPage(int aUserId,TPortalPageInfo aInfo);
	}
	public TPortalPageInfo getDefaultFirstPage()
	{
		return defaultFirstPage;
	}
	public void setDefaultFirstPage(TPortalPageInfo aDefault)
	{
		defaultFirstPage = aDefault;
	}

	/**
	 * Lets the callback fill aInfo for this user; does nothing while firstPageGetter is null.
	 */
	public void setFirstPage(int aUserId,TPortalPageInfo aInfo)
	{
		if (firstPageGetter != null)
			firstPageGetter.setFirstPage(aUserId,aInfo);
	}
	 //处理首页信息 end
}

/*
 * A portlet named "firstpage" that prepares a user's first-page info. On setup it copies the
 * manager's default into its own object, lets subclasses adjust it, and hands it to the manager's
 * callback for this user. It then writes that object as XML. The layout setters do nothing.
 */
package www.seeyon.com.crimsist.portal;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import www.seeyon.com.crimsist.portal.tools.TPortalPageInfo;

/**
 * <p>Description: 告诉门户构件返回个人或单位的首页信息。
 * 门户各个构件可以向这里要最重要部份的数据，一个人只有一个首页
 * </p>
 */
public class defaultpageportalet
	extends TBasePortaletPageArea
{
	private String lastErr;
	protected TPortalPageInfo fUserFirstPage;
	protected HttpSession session ;
	protected int userId;
	/**
	 * @return String
	 */
	public String getLastErr()
	{
		return lastErr;
	}
	/**
	 * 
	 * @param aRequest HttpServletRequest
	 * @return boolean
	 */
	public boolean initByWeb(HttpServletRequest aRequest)
	{
		session = aRequest.getSession();
		// Requires the session to hold the user id as an Integer under this key.
		userId = ( (Integer) session.getAttribute("btoa_userId")).intValue();
		return initFirstPage();
	}
	/**
	 * 子类可覆盖，在设置首页前处理其它数据
	 */
	protected void processOther()
	{
	}
	private boolean initFirstPage()
	{
		// With no default set, fUserFirstPage stays null and toXML writes nothing, yet setup still
		// reports success.
		if (TPortalManager.getInstance().getDefaultFirstPage() != null) //默认首页必需由TPortalManager处理。
		{
			fUserFirstPage = new TPortalPageInfo();
			// assgin fills a new object, so later steps work on this instance's object rather than
			// on the shared default reference.
			fUserFirstPage.assgin(TPortalManager.getInstance().getDefaultFirstPage());
			// The subclass hook runs before the callback sees the page.
			processOther();
			TPortalManager.getInstance().setFirstPage(userId,fUserFirstPage);
		}
		return true;
	}
	/**
	 * 输出准备好的首页信息
	 * @param aWriter PrintWriter
	 */
	public void toXML(PrintWriter aWriter)
	{
		if (fUserFirstPage != null)
			fUserFirstPage.toWriter(aWriter);
	}
	public String getName()
	{
		return "firstpage";
	}
	/**
	 *
	 * @return String
	 */
	public String getShowName()
	{
		return "首页基本信息";
	}
	/**
	 *
	 * @return String
	 */
	public String getDescription()
	{
		return "提供首页的相关设置数据";
	}
	/**
	 *
	 * @return boolean
	 */
	public boolean companyPortalet()
	{
		return true;
	}
	/**
	 *
	 * @return boolean
	 */
	public boolean personPortalet()
	{
		return true;
	}
	/**
	 * @param aXh int
	 */
	public void setTabXh(int aXh)
	{
		// Ignored, so an xh value sent for this portlet has no effect.
		return;
	}
	/**
	 * 由于是空格实现，所以不需要调用
	 * @param aArea int
	 */
	public void setArea(int aArea)
	{
		return;
	}
	/**
	 * 由于是空格实现，所以不需要调用
	 * @param aPageType int
	 */
	public void setPageType(int aPageType)
	{
		return;
	}
	/**
	 * 由于是空格实现，所以不需要调用
	 * @param aRequest HttpServletRequest
	 */
	public void setSession(HttpServletRequest aRequest)
	{
		return;
	}
}

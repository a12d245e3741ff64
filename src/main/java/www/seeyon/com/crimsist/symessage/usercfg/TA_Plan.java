/*
 * Keeps four plan reminder switches for day, week, month and temporary plans. Moves them between
 * XML keys, form checkboxes and a default TAwake_Plan. The same key names are used for reading and
 * writing. setByReq changes the owner's notify flag only after setOwnerAwakeUser has supplied an
 * owner, then overwrites all four switches. Comparison and assignment ignore the notify flag.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.XMLWriterProc;

public class TA_Plan implements IA_Inner
{//日计划/周计划/月计划/临时计划
	private boolean dayPlan;
	private boolean weekPlan;
	private boolean monthPlan;
	private boolean tempPlan;
	
	private IAwakeUser ownerAwakeUser;
	
	public boolean getdayplan()
	{
		return dayPlan;
	}

	public void setdayplan(boolean aValue)
	{
		dayPlan = aValue;
	}
	
	public boolean getweekplan()
	{
		return weekPlan;
	}

	public void setweekplan(boolean aValue)
	{
		weekPlan = aValue;
	}

	public boolean getmonthplan()
	{
		return monthPlan;
	}

	public void setmonthplan(boolean aValue)
	{
		monthPlan = aValue;
	}
	
	public boolean gettempplan()
	{
		return tempPlan;
	}

	public void settempplan(boolean aValue)
	{
		tempPlan = aValue;
	}
	
	public void paseXML(Node aRoot,XMLReaderProc aProc)
	{
		dayPlan = TAwake_Utils.readBooleanValue("day",aRoot,aProc);
		weekPlan = TAwake_Utils.readBooleanValue("week",aRoot,aProc);
		monthPlan = TAwake_Utils.readBooleanValue("month",aRoot,aProc);
		tempPlan = TAwake_Utils.readBooleanValue("temp",aRoot,aProc);	
	}
	
	public void setnotice(XMLWriterProc aProc) throws IOException
	{
		// Each switch is written with its key and a Chinese label. Only the key is used when
		// paseXML reads it back.
		TAwake_Utils.writeBooleanValue("day",
				"日计划",dayPlan,aProc);
		
		TAwake_Utils.writeBooleanValue("week",
		"周计划",weekPlan,aProc);
		
		TAwake_Utils.writeBooleanValue("month",
		"月计划",monthPlan,aProc);
		
		TAwake_Utils.writeBooleanValue("temp",
		"临时计划",tempPlan,aProc);
	}

	public void setOwnerAwakeUser(IAwakeUser aOwner)
	{
		ownerAwakeUser = aOwner;
	}
	
	public void setByReq(HttpServletRequest req)
	{
		if(ownerAwakeUser!=null)
		{
			ownerAwakeUser.setnotify(TAwake_Utils.getCheckboxValueFromReq(req,"plan_notify"));

		}
		
		// All four switches are replaced each call, including any whose checkbox the form left
		// out.
		dayPlan = TAwake_Utils.getCheckboxValueFromReq(req,"plan_day");
		weekPlan = TAwake_Utils.getCheckboxValueFromReq(req,"plan_week");
		monthPlan = TAwake_Utils.getCheckboxValueFromReq(req,"plan_month");
		tempPlan = TAwake_Utils.getCheckboxValueFromReq(req,"plan_temp");
	}
	
	/**
	 * Returns false at the first switch that differs. With a default of (false, true, true, false)
	 * and this object at (false, true, false, false), day and week match, month differs, and temp
	 * is never checked. aCfg must be a TAwake_Plan.
	 */
	public boolean compareAwake(IAwake aCfg)
	{
		TAwake_Plan fcfg = (TAwake_Plan)aCfg;
		
		if(fcfg.getdayplan() != dayPlan) 
		{
			return false;
		}
		if(fcfg.getweekplan() != weekPlan)
		{
			return false;
		}
		if(fcfg.getmonthplan() != monthPlan)
		{
			return false;
		}
		if(fcfg.gettempplan() != tempPlan)
		{
			return false;
		}
		
		return true;		
	}
	
	public void assginbyAwake(IAwake aCfg)
	{
		// One cast serves all four copies. The owner's notify flag is not touched.
		TAwake_Plan fcfg = (TAwake_Plan)aCfg;
		
		dayPlan = fcfg.getdayplan();
		weekPlan = fcfg.getweekplan();
		monthPlan = fcfg.getmonthplan();
		tempPlan = fcfg.gettempplan();	
	}
}

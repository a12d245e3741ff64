/*
 * User alert setting with four boolean plan options, each forwarded to one TA_Plan detail. Because
 * the detail is also the base class's finner, these setters change what setConfig writes and what
 * compareAwake compares. fnotice itself is not updated until setConfig is called.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_Plan extends TAwakeUser_Base
{
	public TAwakeUser_Plan()
	{
		this.finner=this.fdetail;
		fdetail.setOwnerAwakeUser(this);
	}
	
	public boolean getdayplan()
	{
		return this.fdetail.getdayplan();
	}
	
	public boolean getweekplan()
	{
		return this.fdetail.getweekplan();
	}
	
	public boolean getmonthplan()
	{
		return this.fdetail.getmonthplan();
	}
	
	public boolean gettempplan()
	{
		return this.fdetail.gettempplan();
	}
	
	
	public void setdayplan(boolean aValue)
	{
		fdetail.setdayplan(aValue);
	}
	
	public void setweekplan(boolean aValue)
	{
		fdetail.setweekplan(aValue);
	}
	
	public void setmonthplan(boolean aValue)
	{
		fdetail.setmonthplan(aValue);
	}

	public void settempplan(boolean aValue)
	{
		fdetail.settempplan(aValue);
	}

	
	private  TA_Plan fdetail=new TA_Plan();
}

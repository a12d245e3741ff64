/*
 * System-level alert setting with four read-only plan flags, each read from a TA_Plan detail. The
 * base class fills that detail, as finner, when it parses the notice XML.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

/*
 计划告警
 */

public class TAwake_Plan extends TAwake_base
{
	public TAwake_Plan()
	{
		this.finner=this.fdetail;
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
	
	
	private TA_Plan fdetail=new TA_Plan();
}

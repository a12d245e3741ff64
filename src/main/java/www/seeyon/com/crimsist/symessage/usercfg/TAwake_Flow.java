/*
 * System-level alert setting with two read-only boolean options held by a TA_Flow detail. That
 * detail is installed as finner for parsing and writing.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

/*
 流程告警
 */

public class TAwake_Flow extends TAwake_base
{


	public boolean getonlyimportant()
	{
		return this.fdetail.getonlyimportant();
	}
	
	public boolean getmanagedtemplate()
	{
		return this.fdetail.getmanagedtemplate();
	}
	
	public TAwake_Flow()
	{
		this.finner=this.fdetail;
	}
	
	private TA_Flow fdetail=new TA_Flow();
}

/*
 * System-level alert setting with no extra options beyond its TA_Meeting finner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

/*
 会议告警
 */

public class TAwake_Meeting extends TAwake_base
{
	public TAwake_Meeting()
	{
		this.finner=this.fdetail;
	}

	private TA_Meeting fdetail=new TA_Meeting();
}

/*
 * System-level alert setting that exposes board ids, read-only, from a TA_Research detail
 * installed as finner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwake_Research extends TAwake_base
{
	public TAwake_Research()
	{
		this.finner=this.fdetail;
	}
	
	public int[] getBoardids()
	{
		return fdetail.getBoardids();
	}
	
	private TA_Research fdetail=new TA_Research();
}

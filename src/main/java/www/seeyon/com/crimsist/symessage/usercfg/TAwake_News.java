/*
 * System-level alert setting whose read-only board ids come from a TA_News detail used as finner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwake_News extends TAwake_base
{
	public TAwake_News()
	{
		this.finner=this.fdetail;
	}

	public int[] getBoardids()
	{
		return fdetail.getBoardids();
	}
	
	
	private TA_News fdetail=new TA_News();
	
}

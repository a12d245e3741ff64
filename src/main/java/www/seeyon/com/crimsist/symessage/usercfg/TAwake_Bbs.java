/*
 * System-level alert setting that exposes board ids, read-only, from a TA_Bbs detail used as
 * finner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

/*
 * 知识告警
 */

public class TAwake_Bbs extends TAwake_base
{
	public TAwake_Bbs()
	{
		this.finner=this.fdetail;
	}
	
	public int[] getBoardids()
	{
		return fdetail.getBoardids();
	}

	private TA_Bbs fdetail=new TA_Bbs();
}

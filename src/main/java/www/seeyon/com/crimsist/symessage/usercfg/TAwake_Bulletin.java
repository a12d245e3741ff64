package www.seeyon.com.crimsist.symessage.usercfg;

/**
 * System-level alert setting that exposes bulletin type ids, read-only, from the TA_Bulletin
 * detail it installs as finner.
 */
public class TAwake_Bulletin extends TAwake_base
{
	public TAwake_Bulletin()
	{
		super();
		this.finner=this.fdetail;
	}

	public int[] getBulletinTypeid()
	{
		return this.fdetail.getBulletinTypeid();
	}
	
	private TA_Bulletin fdetail=new TA_Bulletin();
}

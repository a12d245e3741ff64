/*
 * User alert setting that keeps bulletin type ids in a TA_Bulletin detail. That detail serves as
 * finner and is given this object as its owner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_Bulletin extends TAwakeUser_Base
{
	public TAwakeUser_Bulletin()
	{
		this.finner=this.fdetail;
		fdetail.setOwnerAwakeUser(this);
	}

	public int[] getBulletinTypeid()
	{
		return fdetail.getBulletinTypeid();
	}
	
	public void setBulletinTypeid(int[] aBulletintypid)
	{
		fdetail.setBulletinTypeid(aBulletintypid);
	}
	
	private  TA_Bulletin fdetail=new TA_Bulletin();
}

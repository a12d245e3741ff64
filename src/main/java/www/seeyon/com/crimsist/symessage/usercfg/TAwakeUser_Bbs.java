/*
 * User alert setting for board ids. Field initializers run before the constructor body, so fdetail
 * already exists when it is wired in as finner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_Bbs extends TAwakeUser_Base
{
	public TAwakeUser_Bbs()
	{
		this.finner=this.fdetail;
		fdetail.setOwnerAwakeUser(this);
	}

	public int[] getBoardids()
	{
		return fdetail.getBoardids();
	}
	
	public void setBoardids(int[] aIds)
	{
		fdetail.setBoardids(aIds);
	}
	
	private  TA_Bbs fdetail=new TA_Bbs();
}

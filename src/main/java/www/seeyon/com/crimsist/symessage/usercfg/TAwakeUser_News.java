/*
 * User alert setting whose board ids live in a TA_News detail that is shared as finner, so reads
 * and writes go through one object.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_News extends TAwakeUser_Base 
{
	public TAwakeUser_News()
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
	
	
	private TA_News fdetail=new TA_News();
}

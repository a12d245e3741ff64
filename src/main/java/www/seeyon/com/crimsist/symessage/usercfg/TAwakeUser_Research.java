/*
 * User alert setting whose board ids are kept in a TA_Research detail. The same detail serves as
 * finner for parsing, writing and comparing.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_Research extends TAwakeUser_Base 
{
	public TAwakeUser_Research()
	{
		this.finner=this.fdetail;
		fdetail.setOwnerAwakeUser(this);
	}

	public int[] getBoardids()
	{
		return fdetail.getBoardids();
	}
	
	public void setBoardids(int[] aValue)
	{
		fdetail.setBoardids(aValue);
	}

	
	private  TA_Research fdetail=new TA_Research();
}

/*
 * User alert setting with no extra options; all of its behaviour comes from its TA_Meeting finner.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_Meeting extends TAwakeUser_Base
{
	public TAwakeUser_Meeting()
	{
		this.finner=this.fdetail;
		fdetail.setOwnerAwakeUser(this);
	}

	private  TA_Meeting fdetail=new TA_Meeting();
}

package www.seeyon.com.crimsist.symessage.usercfg;

/**
 * User alert setting with two boolean options stored in a TA_Flow detail. That detail also acts as
 * finner, so setConfig writes and compareAwake compares these same values.
 */
public class TAwakeUser_Flow extends TAwakeUser_Base 
{
	public TAwakeUser_Flow()
	{
		this.finner=this.fdetail;
		fdetail.setOwnerAwakeUser(this);
	}
	

	public boolean getonlyimportant()
	{
		return this.fdetail.getonlyimportant();
	}
	
	public void setonlyimportant(boolean aValue)
	{
		fdetail.setonlyimportant(aValue);
	}
	
	public boolean getmanagedtemplate()
	{
		return this.fdetail.getmanagedtemplate();
	}
	
	public void setmanagedtemplate(boolean aValue)
	{
		fdetail.setmanagedtemplate(aValue);
	}

	
	private  TA_Flow fdetail=new TA_Flow();
}

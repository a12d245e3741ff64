/*
 * User alert setting with four boolean options; each getter and setter forwards to one TA_Doc
 * detail. That detail is also the finner used by the base class, so values set here are the ones
 * setConfig writes and compareAwake checks.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

public class TAwakeUser_Doc extends TAwakeUser_Base
{
	public TAwakeUser_Doc()
	{
		this.finner=this.fdetail;		 
		fdetail.setOwnerAwakeUser(this);
	}

	public boolean getonlyimperative()
	{
		return fdetail.getonlyimperative();
	}
	
	public void setonlyimperative(boolean aValue)
	{
		fdetail.setonlyimperative(aValue);
	}
	
	public boolean getinput()
	{
		return this.fdetail.getinput();
	}
	
	public void setinput(boolean ainput)
	{
		this.fdetail.setinput(ainput);
	}
	
	public boolean getoutput()
	{
		return this.fdetail.getoutput();
	}
	
	public void setoutput(boolean aoutput)
	{
		this.fdetail.setoutput(aoutput);
	}
	
	public boolean getqianbao()
	{
		return this.fdetail.getqianbao();
	}
	
	public void setqianbao(boolean aqianbao)
	{
		this.fdetail.setqianbao(aqianbao);
	}
	
	
	private TA_Doc fdetail=new TA_Doc();
}

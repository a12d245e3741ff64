/*
 * System-level alert setting with four read-only boolean options, all read from one TA_Doc detail.
 * The constructor installs that detail as finner, so the values come from the parsed notice XML.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

/*
 公文告警
 */

public class TAwake_Doc extends TAwake_base
{
	public boolean getinput()
	{
		return fdetail.getinput();
	}
	
	public boolean getoutput()
	{
		return fdetail.getoutput();
	}
	
	
	public TAwake_Doc()
	{
		super();
		this.finner=this.fdetail;
	}

	public boolean getonlyimperative()
	{
		return this.fdetail.getonlyimperative();
	}
	
	public boolean getqianbao()
	{
		return this.fdetail.getqianbao();
	}

	private TA_Doc fdetail=new TA_Doc();
	
}

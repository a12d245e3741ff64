/*
 * A user's reminder entry, whose notify flag can be changed and which can be compared with or
 * copied from a default IAwake.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

	//抽象提醒
	public interface IAwakeUser
	{
		int getid();
		String getname();

		String getnotice();
		boolean getnotify();
		void setnotify(boolean value);
		
		boolean compareAwake(IAwake aCfg);
		void assginbyAwake(IAwake aCfg);		
	}

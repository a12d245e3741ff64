/*
 * Read-only view of one reminder entry: id, name, notice and two flags.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

//抽象提醒配置
public interface IAwake
{
		int getid();
		String getname();

		String getnotice();
		boolean getnotify();
		boolean getallowusercfg();
}

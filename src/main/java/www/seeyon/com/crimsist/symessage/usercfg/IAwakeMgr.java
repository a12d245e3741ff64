/*
 * Returns three default configurations and, per person id, three user configurations. Also finds a
 * reminder by id and has an init call.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

	//抽象提醒管理器接口
	public interface IAwakeMgr
	{
		IAwakeCfg getOnlineAwake();
		IAwakeCfg getMailAwake();
		IAwakeCfg getSmsAwake();
		
		IAwake findAwakeByid(int aid);
		
		//在线提醒
		IAwakeUserCfg getOnlineAwakeUser(int perid);
		IAwakeUserCfg getMailAwakeUser(int perid);
		IAwakeUserCfg getSmsAwakeUser(int perid);
		
		void init();
	}

/*
 * Gives typed access to the default settings of eight reminder categories, one getter each.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

	//抽象提醒配置
	public interface IAwakeCfg
	{
		TAwake_Flow getFlowCfg();
		TAwake_Doc getDocCfg();
		TAwake_Bulletin getBulletinCfg();
		TAwake_Bbs getBbsCfg();
		TAwake_Research getResearchCfg();
		TAwake_Meeting getMeetingCfg();
		TAwake_Plan getPlanCfg();
		TAwake_News getNewsCfg();
	}

/*
 * One person's reminder settings across eight categories. They can be compared with a default
 * configuration, saved, reloaded, or filled from an HTTP request.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import javax.servlet.http.HttpServletRequest;

	//抽象用户提醒配置
	public interface IAwakeUserCfg
	{
		int getPerid();
		TAwakeUser_Flow getFlowCfg();
		TAwakeUser_Doc getDocCfg();
		TAwakeUser_Bulletin getBulletinCfg();
		TAwakeUser_Bbs getBbsCfg();
		TAwakeUser_Research getResearchCfg();
		TAwakeUser_Meeting getMeetingCfg();
		TAwakeUser_Plan getPlanCfg();
		TAwakeUser_News getNewsCfg();
		
		boolean compareDefaultCfg(IAwakeCfg defaultCfg);
		
		void saveCfg();
		void reloadCfg();
		void setByReq(HttpServletRequest req);
	}

/*
 * Schedule entry for clearing old online messages. checkDoTime returns false for every time given.
 * doit looks up the SyOnlineMsgProvider instance in TStaticInit and, if one is found, runs its
 * cleanup and logs the current time; doit always returns true.
 */
package www.seeyon.com.crimsist.symessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.common.IOAScheduleMgr;
import www.seeyon.com.crimsist.common.TStaticInit;

public class TSyMsgClearSchedule implements IOAScheduleMgr.IOASchedule {

	public String getOwnerScheduleName() {
		return "更新数据连接池";
	}

	public String getScheduleName() {
		return "历史消息清理调度器";
	}

	public boolean checkDoTime(int aYear, int aMonth, int aDay, int aWeek, int aHour, int aMinuec, int aSS) {
		return false;
	}
	SimpleDateFormat fLogFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public boolean doit(){
		TSyOnlineMsgProvider fonline=(TSyOnlineMsgProvider)TStaticInit.getInstance("SyOnlineMsgProvider");
		if(fonline!=null){
			fonline.cleanup();
			TOutMsg.outSystem(fLogFormat.format(new Date())+" 执行历史在线信息清理完毕！ ");
		}
		return true;
	}

}

/*
 * Runs registered schedules from a background daemon thread that wakes about once a second. On
 * each tick it asks every top-level schedule, meaning one with no owner, whether it is due at the
 * current local date and time. Each schedule that answers true is started on a fresh thread. A
 * schedule registered with an owner name never runs on its own: it is linked into the owner's
 * sub-items and runs in the owner's thread after the owner's doit returns true. Registration,
 * removal and the per-tick check share the manager's lock, so the list cannot change during a
 * scan.
 */
package www.seeyon.com.crimsist.common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import www.seeyon.com.crimsist.TOutMsg;

public class TOAScheduleMgr implements IOAScheduleMgr {


  private class TOAScheduleRunThread extends Thread {
    TScheduleItem fScheduleitem;
    public TOAScheduleRunThread(TScheduleItem aScheduleitem) {
      super();
      this.setName("OAScheduleRunThread" + fOAScheduleRunThread_id);
      //保存要执行的调度项
      this.fScheduleitem = aScheduleitem;
    }
    public void run() {
      // Skips the run while the same item is still busy from an earlier tick, so a schedule that
      // answers true for several seconds does not overlap itself. The finally block clears the
      // flag even if doRun throws.
      if(fScheduleitem.running) return;
      fScheduleitem.running = true;
      try {
        fScheduleitem.doRun();
      }
      finally {
        fScheduleitem.running = false;
      }
    }


  }

  private void runSchedule(TScheduleItem aScheduleitem) {
    // The static counter only numbers thread names; the third run, for example, is named
    // OAScheduleRunThread3.
    fOAScheduleRunThread_id ++;
    TOAScheduleRunThread frun = new TOAScheduleRunThread(aScheduleitem);
    TOutMsg.outDebug("执行调度 name=" + frun.fScheduleitem.schedule.getScheduleName());
    frun.start();
  }

  private synchronized void checkSchedules() {
    Calendar fcal = Calendar.getInstance();
    for(int i = 0; i < scheduleItems.size(); i++) {
      TScheduleItem fitem = (TScheduleItem) scheduleItems.get(i);
      if(fitem.schedule.getOwnerScheduleName() == null) {
        // Calendar.MONTH is zero-based, so the +1 passes January as 1; DAY_OF_WEEK gives Sunday as
        // 1, and HOUR_OF_DAY runs from 0 to 23.
        if(fitem.schedule.checkDoTime(
            fcal.get(Calendar.YEAR),
            fcal.get(Calendar.MONTH) + 1,
            fcal.get(Calendar.DATE),
            fcal.get(Calendar.DAY_OF_WEEK),
            fcal.get(Calendar.HOUR_OF_DAY),
            fcal.get(Calendar.MINUTE),
            fcal.get(Calendar.SECOND))) runSchedule(fitem);
      }
    }
  }

  private class TOAScheduleMgrThread extends Thread {
    public TOAScheduleMgrThread() {
      super();
      this.setName("OAScheduleMgrThread");
      this.setDaemon(true);
    }
    public void run() {
      TOutMsg.outSystem("启动OA任务调度器!");
      //running 由 start() 置为 true; 已被停止或已有新的调度线程时退出
      while(running && thread == this) {
        try {
          checkSchedules();
          sleep(1000);
        }catch(Throwable ex) {
          ex.printStackTrace();
        }
      }
      TOutMsg.outDebug("OA任务调度器已经停止!");
      // Clears the reference only when no newer thread has replaced this one.
      if(thread == this) thread = null;
    }

  }

  private class TScheduleItem {
    private volatile boolean running=false;
    private IOASchedule schedule;
    private TScheduleItem(IOASchedule aSchedule) {
      schedule = aSchedule;
    }
    /**
     * Child items that run in order after this item's doit succeeds.
     */
    private List subItems = new ArrayList(10);

    /**
     * 删除子调度
     * @param scheduleName String
     */
    private void removeSubSchedule(String scheduleName) {
      for(int i = 0; i < subItems.size(); i ++) {
        TScheduleItem fsubSchedule = (TScheduleItem) subItems.get(i);
        if(fsubSchedule.schedule.getScheduleName().equals(scheduleName)) {
          subItems.remove(i);
          return;
        }
      }
    }

    private boolean doRun() {
      try {
        // If doit returns false or throws, none of the sub-items run. A failing sub-item does not
        // stop its later siblings, because its result is ignored.
        boolean result = schedule.doit();
        if(!result) return result;
        for(int i = 0; i < subItems.size(); i++) {
          TScheduleItem fsubSchedule = (TScheduleItem) subItems.get(i);
          fsubSchedule.doRun();
        }
        return true;
      }catch(Exception ex) {
        ex.printStackTrace();
        return false;
      }
    }
  }


  private volatile boolean running=false;
  private volatile TOAScheduleMgrThread thread=null;
  private List scheduleItems = new ArrayList(10);

  public static int fOAScheduleRunThread_id = 0;
  public TOAScheduleMgr() {

  }
  //启动调度管理
  public void start() {
    // start works again after stop, because stop clears both fields.
    if((thread!=null)||(running)) throw new RuntimeException("调度现在已经启动");
    thread = new TOAScheduleMgrThread();
    running = true;
    thread.start();
  }
  //停止调度管理
  public void stop() {
    running=false;
    thread=null;
    if (scheduleItems.size() > 0) {
      for (int i = 0; i < scheduleItems.size(); i++) {
        TOAScheduleMgr.TScheduleItem fScheduleitem = (TOAScheduleMgr.TScheduleItem) this.scheduleItems.get(i);
        // Clearing every item's busy flag lets the next run go ahead even if a thread started
        // before stop has not finished.
        fScheduleitem.running=false;
      }
    }
    //保留已注册的任务, 再次启动时继续执行
    TOutMsg.outSystem("OA任务调度线程停止!");
  }

  private int indexOfSchedule(String aScheduleName) {
    for(int i = 0; i < scheduleItems.size(); i++) {
      TScheduleItem fitem = (TScheduleItem) scheduleItems.get(i);
      if(fitem.schedule.getScheduleName().equals(aScheduleName)) return i;
    }
    return -1;
  }
  //检查父任务是否存在以及是否循环指定：0正常，-1父任务不存在，-2循环指定
  private int checkScheduleOwner(IOASchedule aSchedule) {
    // Example: with A (no owner) and B owned by A, registering C with owner B walks to B and then
    // to A, reaches A's null owner and returns 0. An owner name that matches no item gives -1, and
    // meeting C's own name on the chain gives -2.
    if(aSchedule.getOwnerScheduleName() == null) return 0;
    int findex = indexOfSchedule(aSchedule.getOwnerScheduleName());
    while(findex >= 0) {
      TScheduleItem fitem = (TScheduleItem) scheduleItems.get(findex);
      if(fitem.schedule.getScheduleName().equals(aSchedule.getScheduleName())) return -2;
      if(fitem.schedule.getOwnerScheduleName() == null) return 0;
      findex = indexOfSchedule(fitem.schedule.getOwnerScheduleName());
    }
    return -1;
  }
  //注册任务
  public synchronized void regSchedule(IOASchedule aSchedule) {
    if(aSchedule == null) throw new RuntimeException("调度器为null '" + aSchedule + "'！");
    if(aSchedule.getScheduleName() == null) throw new RuntimeException("调度器的ScheduleName=null '" + aSchedule.getClass().getName() + "'！");
    int findex = indexOfSchedule(aSchedule.getScheduleName());
    // Names must be unique under equals, across top-level and sub schedules alike.
    if(findex >= 0) throw new RuntimeException("指定名称 '" + aSchedule.getScheduleName() + "' 的任务已经存在！");

    switch(checkScheduleOwner(aSchedule)) {
      case -2:
        throw new RuntimeException("循环指定！");
      case -1:throw new RuntimeException("指定的父任务不存在！");
    }
    TScheduleItem fitem = new TScheduleItem(aSchedule);

    // Sub schedules also go into scheduleItems so that indexOfSchedule finds their names, but
    // checkSchedules skips them because their owner name is set.
    scheduleItems.add(fitem);

    if (aSchedule.getOwnerScheduleName() != null) {
      TScheduleItem fownerItem = (TOAScheduleMgr.TScheduleItem) scheduleItems.get(indexOfSchedule(
          aSchedule.getOwnerScheduleName()));
      //将本schedule挂接在其Owner的subItem中
      fownerItem.subItems.add(fitem);
    }

  }
  //删除指定调度
  public synchronized void unRegSchedule(String aScheduleName) {
    int findex = indexOfSchedule(aScheduleName);
    if(findex < 0) throw new RuntimeException("指定的任务不存在!");
    TScheduleItem fitem = (TScheduleItem) scheduleItems.get(findex);
    // Only leaves can be removed; a schedule with children must wait until every child is
    // unregistered.
    if(fitem.subItems.size() > 0) throw new RuntimeException("有相关的子任务存在，不能删除!");
    scheduleItems.remove(findex);
    if(fitem.schedule.getOwnerScheduleName() != null) {
      // The owner is looked up again after the removal because indexes have shifted. It is still
      // present, since an item with children cannot be removed.
      findex = indexOfSchedule(fitem.schedule.getOwnerScheduleName());
      TScheduleItem fownerItem = (TScheduleItem) scheduleItems.get(findex);
      fownerItem.removeSubSchedule(aScheduleName);
    }
  }

  /**
   * 仅限于debug
   * @param args String[]
   */
  public static void main(String[] args) {
    IOAScheduleMgr fmgr = TScheduleInstance.getInstance();
    fmgr.regSchedule(new TTestScheduleProvider());
    fmgr.start();
  }
}

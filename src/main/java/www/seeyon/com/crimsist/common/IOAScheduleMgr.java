package www.seeyon.com.crimsist.common;

/**
 * Tasks are kept by unique name. A task with an owner runs after that owner finishes, not by its
 * own timing.
 */
public interface IOAScheduleMgr {


  //启动调度管理
  public void start();
  //停止调度管理
  public void stop();

  /**
   * TOAScheduleMgr rejects null, unnamed, duplicate or cyclic tasks, and owners that are not
   * registered.
   */
  public void regSchedule(IOASchedule aSchedule);
  /**
   * TOAScheduleMgr refuses to remove a task that still has sub-tasks.
   */
  public void unRegSchedule(String aScheduleName);

  /**
   * 定时任务接口类
   */
  public static interface IOASchedule {
    /**
     * 检测自身是否需要执行，如果需要执行，返回true
     * @param aYear 当前年份
     * @param aMonth 当前月份
     * @param aDayOfMonth 当前的月份天数
     * @param aDayOfWeek 当前的一周中的第几天（从Sunday开始）
     * @param aHour 当前小时（24时制）
     * @param aMinute 当前分钟
     * @param aSecond  当前秒数
     * @return true as time to do
     */
    public boolean checkDoTime(int aYear, int aMonth, int aDayOfMonth, int aDayOfWeek, int aHour, int aMinute, int aSecond);
    /**
     * 如果有需要返回值，请在实现类中实现
     * @return 真正执行之后的结果
     */
    public boolean doit();
    /**
     *
     * @return 本任务的名称
     */
    public String getScheduleName();
    /**
     *
     * @return 如果返回null表示需要独立执行，否则需要等前一个任务执行完，才会执行本任务！
     */
    public String getOwnerScheduleName();

  }

}

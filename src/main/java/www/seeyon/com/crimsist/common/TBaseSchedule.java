/*
 * Abstract base for schedules; subclasses still supply both names, checkDoTime and doit.
 */
package www.seeyon.com.crimsist.common;

public abstract class TBaseSchedule implements IOAScheduleMgr.IOASchedule {

  public abstract String getOwnerScheduleName();

  public abstract String getScheduleName();

}

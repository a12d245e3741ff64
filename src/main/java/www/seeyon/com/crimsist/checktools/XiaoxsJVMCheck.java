/*
 * Builds readable reports on the running JVM's memory and threads from Runtime and the
 * java.lang.management MXBeans. The memory report and the thread report each come in two forms
 * that differ only in line breaks: CRLF for plain text and <br> for HTML. The combined methods
 * join the memory report and then the thread report into one string. No state is shared between
 * calls, so each call reads fresh values. main prints the plain-text forms to standard output.
 */
package www.seeyon.com.crimsist.checktools;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * java虚拟机相关的共用信息
 *
 */
public class XiaoxsJVMCheck {
	
	/**
	 * 收集java虚拟机运行相关信息（内存单位为M）
	 * @return 总是返回null
	 */
	public ArrayList getJVMStatusList(){
		ArrayList al = new ArrayList();
		HashMap map = new HashMap();
		map.put("processors", Runtime.getRuntime().availableProcessors());
		al.add(map);
		map = new HashMap();
		map.put("freeMemory", Runtime.getRuntime().freeMemory()/1024/1024);
		map = new HashMap();
		map.put("totalMemory", Runtime.getRuntime().totalMemory()/1024/1024);
		map = new HashMap();
		map.put("maxMemory", Runtime.getRuntime().maxMemory()/1024/1024);

		return null;
	}
	
	
	/**
	 * Runtime gives its figures in bytes, and each is divided by 1024 twice with integer division,
	 * so it is cut down to whole MiB. For example, 268435456 bytes gives 256 and prints as "256M",
	 * while 1048575 bytes gives "0M". The heap and non-heap lines append the toString of
	 * MemoryUsage rather than a single number. After those lines comes one block for each memory
	 * pool.
	 */
	public static String getJVMMemoryStatusStr(){
		StringBuffer htmlStb = new StringBuffer();
		htmlStb.append("JVM内存运行信息:");
		htmlStb.append("\r\nJVM内存总数:"+Runtime.getRuntime().totalMemory()/1024/1024+"M");
		htmlStb.append("\r\nJVM空闲内存:"+Runtime.getRuntime().freeMemory()/1024/1024+"M");
		htmlStb.append("\r\nJVM能使用最大内存:"+Runtime.getRuntime().maxMemory()/1024/1024+"M");
		MemoryMXBean msf = ManagementFactory.getMemoryMXBean();
		ManagementFactory.getOperatingSystemMXBean();
		java.util.List mpAl = ManagementFactory.getMemoryPoolMXBeans();
		ManagementFactory.getPlatformMBeanServer();
		htmlStb.append("\r\nJVM堆内存总数:"+msf.getHeapMemoryUsage());
		htmlStb.append("\r\nJVM非堆内存总数:"+msf.getNonHeapMemoryUsage());
		htmlStb.append("\r\n");
		htmlStb.append("\r\n");
		// Each pool's threshold getters are called only after the matching isSupported check. The
		// MemoryPoolMXBean threshold methods throw UnsupportedOperationException on pools that
		// lack the feature, and the collection-usage threshold is guarded in the same way.
		for(int i=0;i<mpAl.size();i++){
			java.lang.management.MemoryPoolMXBean mpm = (java.lang.management.MemoryPoolMXBean)mpAl.get(i);
			String mname = mpm.getName();
			htmlStb.append("JVM内存池名称:"+mname+"\r\n");
			htmlStb.append(mname+"内存池内存使用量:"+mpm.getUsage()+"\r\n");
			htmlStb.append(mname+"内存池峰值内存量:"+mpm.getPeakUsage()+"\r\n");
			
			if(mpm.isUsageThresholdSupported()){
				htmlStb.append(mname+"内存使用量阈值:"+mpm.getUsageThreshold()+"\r\n");
				htmlStb.append(mname+"内存使用量是否超过阈值:"+mpm.isUsageThresholdExceeded()+"\r\n");
				htmlStb.append(mname+"内存使用量超过阈值次数:"+mpm.getUsageThresholdCount()+"\r\n");
			}else{
				htmlStb.append(mname+"内存不支持使用量阈值设定！\r\n");
			}
			
			if(mpm.isCollectionUsageThresholdSupported()){
				htmlStb.append(mname+"最近一次回收后的内存使用量:"+mpm.getCollectionUsage()+"\r\n");
				htmlStb.append(mname+"内存回收使用阈值:"+mpm.getCollectionUsageThreshold()+"\r\n");
				htmlStb.append(mname+"最近回收操作是否超过阈值:"+mpm.isCollectionUsageThresholdExceeded()+"\r\n");
				htmlStb.append(mname+"回收操作超过阈值的次数:"+mpm.getCollectionUsageThresholdCount()+"\r\n");
			}else{
				htmlStb.append(mname+"JVM内存不支持回收阈值设定！"+"\r\n");
			}
			htmlStb.append("\r\n");
		}
		return htmlStb.toString();
	}
	
	/**
	 * Writes the same text as getJVMMemoryStatusStr, with <br> in place of CRLF. This form puts a
	 * single break after the non-heap line where the plain-text form puts two. A label or field
	 * changed here must be changed in the plain-text twin too, or the two outputs drift apart.
	 */
	public static String getJVMMemoryStatusHTML(){
		StringBuffer htmlStb = new StringBuffer();
		htmlStb.append("JVM内存运行信息:");
		htmlStb.append("<br>JVM内存总数:"+Runtime.getRuntime().totalMemory()/1024/1024+"M");
		htmlStb.append("<br>JVM空闲内存:"+Runtime.getRuntime().freeMemory()/1024/1024+"M");
		htmlStb.append("<br>JVM能使用最大内存:"+Runtime.getRuntime().maxMemory()/1024/1024+"M");
		MemoryMXBean msf = ManagementFactory.getMemoryMXBean();
		ManagementFactory.getOperatingSystemMXBean();
		java.util.List mpAl = ManagementFactory.getMemoryPoolMXBeans();
		ManagementFactory.getPlatformMBeanServer();
		htmlStb.append("<br>JVM堆内存总数:"+msf.getHeapMemoryUsage());
		htmlStb.append("<br>JVM非堆内存总数:"+msf.getNonHeapMemoryUsage());
		htmlStb.append("<br>");
		for(int i=0;i<mpAl.size();i++){
			java.lang.management.MemoryPoolMXBean mpm = (java.lang.management.MemoryPoolMXBean)mpAl.get(i);
			String mname = mpm.getName();
			htmlStb.append("JVM内存池名称:"+mname+"<br>");
			htmlStb.append(mname+"内存池内存使用量:"+mpm.getUsage()+"<br>");
			htmlStb.append(mname+"内存池峰值内存量:"+mpm.getPeakUsage()+"<br>");
			
			if(mpm.isUsageThresholdSupported()){
				htmlStb.append(mname+"内存使用量阈值:"+mpm.getUsageThreshold()+"<br>");
				htmlStb.append(mname+"内存使用量是否超过阈值:"+mpm.isUsageThresholdExceeded()+"<br>");
				htmlStb.append(mname+"内存使用量超过阈值次数:"+mpm.getUsageThresholdCount()+"<br>");
			}else{
				htmlStb.append(mname+"内存不支持使用量阈值设定！<br>");
			}
			
			if(mpm.isCollectionUsageThresholdSupported()){
				htmlStb.append(mname+"最近一次回收后的内存使用量:"+mpm.getCollectionUsage()+"<br>");
				htmlStb.append(mname+"内存回收使用阈值:"+mpm.getCollectionUsageThreshold()+"<br>");
				htmlStb.append(mname+"最近回收操作是否超过阈值:"+mpm.isCollectionUsageThresholdExceeded()+"<br>");
				htmlStb.append(mname+"回收操作超过阈值的次数:"+mpm.getCollectionUsageThresholdCount()+"<br>");
			}else{
				htmlStb.append(mname+"JVM内存不支持回收阈值设定！<br>");
			}
			htmlStb.append("<br>");
		}
		return htmlStb.toString();
	}
	
	
	/**
	 * getCurrentThreadCpuTime covers only the thread running this method and is appended in raw
	 * nanoseconds, unlike the per-thread CPU lines below, which are converted to seconds.
	 * findMonitorDeadlockedThreads returns null when no thread is deadlocked, which is why the
	 * null check comes before the loop.
	 */
	public static String getJVMThreadsStatusStr(){
		StringBuffer htmlStb = new StringBuffer();
		htmlStb.append("===========JVM线程运行信息===========:"+"\r\n");
		htmlStb.append("JVM可用CPU数:"+Runtime.getRuntime().availableProcessors()+"个"+"\r\n");
		java.lang.management.ThreadMXBean tmb = ManagementFactory.getThreadMXBean();
		htmlStb.append("当前活动线程数目:"+tmb.getThreadCount()+"个"+"\r\n");
		htmlStb.append("当前活动守护线程数:"+tmb.getDaemonThreadCount()+"个"+"\r\n");
		htmlStb.append("JVM创建线程总数:"+tmb.getTotalStartedThreadCount()+"\r\n");
		htmlStb.append("当前线程CPU时间:"+tmb.getCurrentThreadCpuTime()+"\r\n");
		// The ids are a snapshot taken at this moment, so a thread can end before its ThreadInfo
		// is fetched. getThreadInfo then returns null, and that thread is skipped.
		long allIDs[] = tmb.getAllThreadIds();
		long allDeadThreads[] = tmb.findMonitorDeadlockedThreads();
		if(allDeadThreads!=null&&allDeadThreads.length>0){
			htmlStb.append("----------当前死锁线程信息----------"+"\r\n");
			for (int i = 0; i < allDeadThreads.length; i++) {
				htmlStb.append("死锁线程时间:"+allDeadThreads[i]+"\r\n");
			}
			htmlStb.append("----------当前死锁线程信息----------"+"\r\n");
		}
		if(allIDs.length>0){
			htmlStb.append("---------当前所有活动线程信息--------"+"\r\n");
			for (int i = 0; i < allIDs.length; i++) {
				// Passing Integer.MAX_VALUE as the maximum depth asks for the whole stack trace
				// instead of a trimmed one.
				java.lang.management.ThreadInfo ti = tmb.getThreadInfo(allIDs[i], Integer.MAX_VALUE);
				if (ti == null) continue; //取信息前线程已经结束
				htmlStb.append(ti.getThreadName() + " -id:" + ti.getThreadId()+"\r\n");
				htmlStb.append(ti.getThreadName() + "状态：" + ti.getThreadState()+"\r\n");
				// CPU时间以纳秒返回，换算为秒
				htmlStb.append(ti.getThreadName() + " CPU时间："
						+ tmb.getThreadCpuTime(ti.getThreadId()) / 1000000000L + "秒"+"\r\n");
				// Arrays.toString writes every StackTraceElement on one line, inside brackets and
				// separated by commas. A deep stack therefore makes a very long line.
				htmlStb.append(ti.getThreadName() + " 堆栈跟踪：" + java.util.Arrays.toString(ti.getStackTrace())+"\r\n");
				htmlStb.append(ti.getThreadName() + " 被阻塞次数：" + ti.getBlockedCount()+"\r\n");
				// The blocked and waited times are in milliseconds and are cut down to whole
				// seconds, so 2500 ms prints as 2秒. When contention monitoring is off they are -1,
				// and -1/1000 gives 0 under integer division. The same applies to a -1 CPU time
				// divided by 1000000000L above.
				htmlStb.append(ti.getThreadName() + " 被阻塞时间："
						+ ti.getBlockedTime() / 1000 + "秒"+"\r\n");
				htmlStb.append(ti.getThreadName() + " 等待次数：" + ti.getWaitedCount()+"\r\n");
				htmlStb.append(ti.getThreadName() + " 等待时间："
						+ ti.getWaitedTime() / 1000 + "秒"+"\r\n");
				htmlStb.append(ti.getThreadName() + " 被监视器锁定对象名称："
						+ ti.getLockName()+"\r\n");
				// getLockOwnerId is -1 when no thread owns the lock this thread waits on, and the
				// lock name and owner name are then null, which prints as "null".
				htmlStb.append(ti.getThreadName() + " 被监视器锁定对象ID："
						+ ti.getLockOwnerId()+"\r\n");
				htmlStb.append(ti.getThreadName() + " 被监视器锁定对象名称："
						+ ti.getLockOwnerName()+"\r\n");
				htmlStb.append(ti.getThreadName() + " 等待次数：" + ti.getWaitedCount()+"\r\n");
				htmlStb.append(ti.getThreadName() + " 等待时间：" + ti.getWaitedTime()/1000 + "秒"+"\r\n");
				htmlStb.append("\r\n");
			}
			htmlStb.append("----------当前所有活动线程信息--------"+"\r\n");
		}
		htmlStb.append("===========JVM线程运行信息===========:"+"\r\n");
		return htmlStb.toString();
	}
	
	/**
	 * Writes the same text as getJVMThreadsStatusStr with <br> line breaks. Thread names and stack
	 * frames are appended without HTML escaping, so characters such as < in them pass into the
	 * page as they are.
	 */
	public static String getJVMThreadsStatusHTML(){
		StringBuffer htmlStb = new StringBuffer();
		htmlStb.append("===========JVM线程运行信息===========:<br>");
		htmlStb.append("JVM可用CPU数:"+Runtime.getRuntime().availableProcessors()+"个<br>");
		java.lang.management.ThreadMXBean tmb = ManagementFactory.getThreadMXBean();
		htmlStb.append("当前活动线程数目:"+tmb.getThreadCount()+"个<br>");
		htmlStb.append("当前活动守护线程数:"+tmb.getDaemonThreadCount()+"个<br>");
		htmlStb.append("JVM创建线程总数:"+tmb.getTotalStartedThreadCount()+"<br>");
		htmlStb.append("当前线程CPU时间:"+tmb.getCurrentThreadCpuTime()+"<br>");
		long allIDs[] = tmb.getAllThreadIds();
		long allDeadThreads[] = tmb.findMonitorDeadlockedThreads();
		if(allDeadThreads!=null&&allDeadThreads.length>0){
			htmlStb.append("----------当前死锁线程信息----------<br>");
			for (int i = 0; i < allDeadThreads.length; i++) {
				htmlStb.append("死锁线程时间:"+allDeadThreads[i]+"<br>");
			}
			htmlStb.append("----------当前死锁线程信息----------<br>");
		}
		if(allIDs.length>0){
			htmlStb.append("---------当前所有活动线程信息--------<br>");
			for (int i = 0; i < allIDs.length; i++) {
				java.lang.management.ThreadInfo ti = tmb.getThreadInfo(allIDs[i], Integer.MAX_VALUE);
				if (ti == null) continue; //取信息前线程已经结束
				htmlStb.append(ti.getThreadName() + " -id:" + ti.getThreadId()+"<br>");
				htmlStb.append(ti.getThreadName() + "状态：" + ti.getThreadState()+"<br>");
				// CPU时间以纳秒返回，换算为秒
				htmlStb.append(ti.getThreadName() + " CPU时间："
						+ tmb.getThreadCpuTime(ti.getThreadId()) / 1000000000L + "秒<br>");
				htmlStb.append(ti.getThreadName() + " 堆栈跟踪：" + java.util.Arrays.toString(ti.getStackTrace())+"<br>");
				htmlStb.append(ti.getThreadName() + " 被阻塞次数：" + ti.getBlockedCount()+"<br>");
				htmlStb.append(ti.getThreadName() + " 被阻塞时间："
						+ ti.getBlockedTime() / 1000 + "秒"+"<br>");
				htmlStb.append(ti.getThreadName() + " 等待次数：" + ti.getWaitedCount()+"<br>");
				htmlStb.append(ti.getThreadName() + " 等待时间："
						+ ti.getWaitedTime() / 1000 + "秒"+"<br>");
				htmlStb.append(ti.getThreadName() + " 被监视器锁定对象名称："
						+ ti.getLockName()+"<br>");
				htmlStb.append(ti.getThreadName() + " 被监视器锁定对象ID："
						+ ti.getLockOwnerId()+"<br>");
				htmlStb.append(ti.getThreadName() + " 被监视器锁定对象名称："
						+ ti.getLockOwnerName()+"<br>");
				htmlStb.append(ti.getThreadName() + " 等待次数：" + ti.getWaitedCount()+"<br>");
				htmlStb.append(ti.getThreadName() + " 等待时间：" + ti.getWaitedTime()/1000 + "秒<br>");
				htmlStb.append("<br>");
			}
			htmlStb.append("----------当前所有活动线程信息--------<br>");
		}
		htmlStb.append("===========JVM线程运行信息===========:<br>");
		return htmlStb.toString();
	}
	
	/**
	 * Builds the memory report first and the thread report second. Each report samples the JVM on
	 * its own, so the two parts reflect slightly different moments.
	 */
	public static String getJVMStatusStr(){
		return getJVMMemoryStatusStr()+getJVMThreadsStatusStr();
	}
	
	public static String getJVMStatusHTML(){
		return getJVMMemoryStatusHTML()+getJVMThreadsStatusHTML();
	}
	
	
	/**
	 * Prints the two plain-text reports one after the other without joining them first. The output
	 * matches getJVMStatusStr apart from the moment each part is sampled.
	 */
	public static void main(String[] args){
		System.out.print(getJVMMemoryStatusStr());
		System.out.print(getJVMThreadsStatusStr());
	}

}

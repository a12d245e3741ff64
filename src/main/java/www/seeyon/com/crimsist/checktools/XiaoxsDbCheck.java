/*
 * Collects MySQL server diagnostics over a JDBC connection and summarizes the table files of a
 * local MySQL data directory. Static helpers each run one SHOW statement, mostly through
 * XiaoxsDbHelper.getMapList, which yields a list of row maps; most of them print errors and return
 * an empty list. getDBVariablesStatus calls these helpers in turn and copies selected counters and
 * settings into the public long fields of an instance. File data is cached in static fields shared
 * by all callers: loadMysqlFileInfo fills them, and the sort methods then order them by size in
 * place. The *InfoStr methods format the same query results as plain-text reports.
 */
package www.seeyon.com.crimsist.checktools;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.btdz.oa.routine.xiaoxs.XiaoxsDbHelper;

import www.seeyon.com.crimsist.oainitManager;

public class XiaoxsDbCheck {
	
	/**
	 * Server settings taken from SHOW VARIABLES by getDBVariablesStatus; each stays 0 if its
	 * variable is not in the result.
	 */
	public long read_buffer_size=0;
	public long sort_buffer_size=0;
	public long tmp_table_size=0;
	public long max_heap_table_size=0;
	public long table_cache=0;
	public long thread_cache=0;
	public long key_buffer_size=0;
	public long max_connections=0;
	public long wait_timeout=0;
	public long max_connect_errors=0;
	
	/**
	 * Counters parsed from ltStatusMap by getDBVariablesStatus; a missing key makes Long.parseLong
	 * throw, which stops the fill and leaves every later field at its previous value.
	 */
	public long Max_used_connections=0;
	public long Qcache_free_blocks=0;
	public long Qcache_free_memory=0;
	public long Qcache_hits=0;
	public long Qcache_inserts=0;
	public long Qcache_lowmem_prunes=0;
	public long Qcache_not_cached=0;
	public long Qcache_queries_in_cache=0;
	public long Qcache_total_blocks=0;
	public long Open_tables=0;
	public long Opened_tables=0;
	public long Threads_cached=0;
	public long Threads_connected=0;
	public long Threads_created=0;
	public long Threads_running=0;
	public long Key_read_requests=0;
	public long Key_reads=0;
	public long Created_tmp_disk_tables=0;
	public long Created_tmp_files=0;
	public long Created_tmp_tables=0;
	public long Sort_merge_passes=0;
	public long Sort_range=0;
	public long Sort_rows=0;
	public long Sort_scan=0;
	public long Com_select=0;
		
	public long Handler_read_rnd_next=0;
	
	/**
	 * ltStatusMap maps Variable_name to its Value string; the three lists hold one map per result
	 * row as built by getMapList.
	 */
	public HashMap ltStatusMap=null;
	public ArrayList ltStatus=null;
	public ArrayList ltVariables=null;
	public ArrayList ltProcess=null;	
	public String sqlStr="";
	public String tableName="";	

	public XiaoxsDbCheck() {	
	    
	}

	
	/**
	 * 获取数据库当前状态
	 * 
	 * @param con
	 * @return HashMap
	 * @throws Exception
	 */
	public static HashMap getDbStatusMap(Connection con) throws Exception {
		HashMap map = null;
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = con.createStatement();
			// A plain Statement is used here rather than the helper, so every value arrives as a
			// String, which is why callers parse it with Long.parseLong.
			rs = sm.executeQuery("show status");
			map = new HashMap();
			while (rs.next()) {
				// Keys come from the Variable_name column; if a name repeats, the later row
				// overwrites the earlier one.
				map.put(rs.getString("Variable_name"), rs.getString("Value"));
			}

			rs.close();
			sm.close();
		} catch (Exception ex) {
			// On failure the statement is closed before the result set, and the original exception
			// is rethrown so the caller sees the real cause.
			if (sm != null)
				sm.close();
			if (rs != null)
				rs.close();
			ex.printStackTrace();
			throw ex;
		}
		return map;
	}

	
	
	/**
	 * 获取当前服务器状态
	 * 
	 * @param con
	 * @return ArrayList
	 */
	public static  ArrayList getDbStatus(Connection con) {
		// Starts as an empty list so that a failed query still returns something callers can call
		// size() on; the exception is only printed.
		ArrayList al = new ArrayList();
		try {
			al = XiaoxsDbHelper.getMapList(con, "show status;");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return al;
	}
	
	/**
	 * 获取当前服务器参数变量
	 * 
	 * @param con
	 * @return ArrayList
	 */
	
	public static  ArrayList getDbVariables(Connection con) {
		ArrayList al = new ArrayList();
		try {
			al = XiaoxsDbHelper.getMapList(con, "show VARIABLES;");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return al;
	}
	/**
	 * 获取当前服务器线程信息
	 * 
	 * @param con
	 * @return ArrayList
	 */
	public static  ArrayList getDbProcessList(Connection con) {
		ArrayList al = new ArrayList();
		try {
			al = XiaoxsDbHelper.getMapList(con, "show PROCESSLIST");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return al;
	}
	/**
	 * 获取当前服务器线程信息详细
	 * 
	 * @param con
	 * @return ArrayList
	 */
	public static ArrayList getDbFullProcessList(Connection con)
	{
		ArrayList al = new ArrayList();
		try
		{

			al = XiaoxsDbHelper.getMapList(con, "show Full PROCESSLIST");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return al;
	}
	
	/**
	 * 关闭一个当前线程
	 * @param con
	 * @param pid
	 * @throws Exception 
	 */
	public static void killErrDbCon(Connection con,long pid) throws Exception{
		try {
			// The pid is concatenated straight into a KILL statement, which asks the server to end
			// that thread; failures are printed and rethrown.
			XiaoxsDbHelper.executeUpdate(con, "kill "+pid+";");
			System.out.print("\r\n"+"自动关闭线程："+pid+"\r\n");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}		
	}
	/**
	 * 获取执行命令的线程PID
	 * @param con
	 * @return
	 */
	public static long getDbConPid(Connection con){
		// Finds this connection's own thread id by locating the process-list row that shows the
		// SHOW PROCESSLIST statement issued by getDbProcessList itself.
		ArrayList al=getDbProcessList(con);
		long pid=-1;
		if(al.size()>0){
			int count=0;
			for(int i=0;i<al.size();i++){
				HashMap map=(HashMap)al.get(i);
				String infoStr=(String)map.get("Info");
				// The search text omits the first letter, so both "show" and "SHOW" match; for
				// Info "show PROCESSLIST" indexOf returns 1, which passes the > 0 test.
				if(infoStr!=null && infoStr.indexOf("how PROCESSLIST")>0){
					count++;
					// The cast assumes getMapList returns the Id column as a Long.
					pid=((Long)map.get("Id")).longValue();
				}
			}
			// More than one match means another session ran the same statement at the same moment,
			// so the lookup repeats with a fresh list until at most one row matches; with no match
			// pid stays -1.
			if(count>1){
			   return getDbConPid(con);
			}
			return pid;
		}
		return -1;
	}

	public void getDBVariablesStatus(Connection con){
		try {
		// Four separate round trips are made, so the list and the map of status values come from
		// different snapshots.
		this.ltStatus=getDbStatus(con);
		this.ltVariables=getDbVariables(con);
		this.ltProcess=getDbProcessList(con);
		// Unlike the list helpers, getDbStatusMap throws on failure; the catch at the end of this
		// method absorbs it.
		this.ltStatusMap=getDbStatusMap(con);
		
		// The size check uses the list, but every value below is read from ltStatusMap.
		if(ltStatus.size()>0){			
			HashMap mapStatus=this.ltStatusMap;
			this.Max_used_connections=Long.parseLong((String)mapStatus.get("Max_used_connections"));
			this.Qcache_free_blocks=Long.parseLong((String)mapStatus.get("Qcache_free_blocks"));
	        this.Qcache_free_memory=Long.parseLong((String)mapStatus.get("Qcache_free_memory"));
	        this.Qcache_hits=Long.parseLong((String)mapStatus.get("Qcache_hits"));
	        this.Qcache_inserts=Long.parseLong((String)mapStatus.get("Qcache_inserts"));
	        this.Qcache_lowmem_prunes=Long.parseLong((String)mapStatus.get("Qcache_lowmem_prunes"));
	        this.Qcache_not_cached=Long.parseLong((String)mapStatus.get("Qcache_not_cached"));
	        this.Qcache_queries_in_cache=Long.parseLong((String)mapStatus.get("Qcache_queries_in_cache"));
	        this.Qcache_total_blocks=Long.parseLong((String)mapStatus.get("Qcache_total_blocks"));
	        this.Threads_cached=Long.parseLong((String)mapStatus.get("Threads_cached"));
	        
	        this.Opened_tables=Long.parseLong((String)mapStatus.get("Opened_tables"));
	        this.Open_tables=Long.parseLong((String)mapStatus.get("Open_tables"));
	        
	        this.Threads_connected=Long.parseLong((String)mapStatus.get("Threads_connected"));
	        this.Threads_created=Long.parseLong((String)mapStatus.get("Threads_created"));
	        this.Threads_running=Long.parseLong((String)mapStatus.get("Threads_running"));
	            	        
	        this.Key_read_requests=Long.parseLong((String)mapStatus.get("Key_read_requests"));
	        this.Key_reads=Long.parseLong((String)mapStatus.get("Key_reads"));
	        
	        this.Created_tmp_disk_tables=Long.parseLong((String)mapStatus.get("Created_tmp_disk_tables"));
	        this.Created_tmp_files=Long.parseLong((String)mapStatus.get("Created_tmp_files"));
	        this.Created_tmp_tables=Long.parseLong((String)mapStatus.get("Created_tmp_tables"));
	        
	        this.Sort_merge_passes=Long.parseLong((String)mapStatus.get("Sort_merge_passes"));
	        this.Sort_range=Long.parseLong((String)mapStatus.get("Sort_range"));
	        this.Sort_rows=Long.parseLong((String)mapStatus.get("Sort_rows"));
	        this.Sort_scan=Long.parseLong((String)mapStatus.get("Sort_scan"));    
	        
			this.Com_select=Long.parseLong((String)mapStatus.get("Com_select"));
			
			this.Handler_read_rnd_next=Long.parseLong((String)mapStatus.get("Handler_read_rnd_next"));			
			}
		
		if(ltVariables.size()>0){
			for(int i=0;i<ltVariables.size();i++){
				HashMap mapStatus=(HashMap)ltVariables.get(i);
				// Both table_cache and table_open_cache feed the same field, so whichever name the
				// server reports is used.
				if(mapStatus.get("Variable_name").equals("table_cache")||mapStatus.get("Variable_name").equals("table_open_cache")){
					this.table_cache=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("max_connections")){
					this.max_connections=Long.parseLong((String)mapStatus.get("Value"));					
				}else if(mapStatus.get("Variable_name").equals("wait_timeout")){
					this.wait_timeout=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("max_connect_errors")){
					this.max_connect_errors=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("thread_cache_size")){
					this.thread_cache=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("key_buffer_size")){
					this.key_buffer_size=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("tmp_table_size")){
					this.tmp_table_size=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("max_heap_table_size")){
					this.max_heap_table_size=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("sort_buffer_size")){
					this.sort_buffer_size=Long.parseLong((String)mapStatus.get("Value"));
				}else if(mapStatus.get("Variable_name").equals("read_buffer_size")){
					this.read_buffer_size=Long.parseLong((String)mapStatus.get("Value"));
				}				
			}
		  }
		} catch (Exception ex) {
			// Any parse or query error is printed here, and the fields filled so far keep their
			// new values.
			ex.printStackTrace();
			System.out.println("xiaoxs_formysql... 获取mysql信息出错！");
		}
	}
	/**
	 * mysql数据文件总大小
	 */
	private static long totalFileSize=0;
	/**
	 * mysql索引文件数据集
	 */
	private static ArrayList indexFileList=null;
	/**
	 * mysql数据文件数据集
	 */
	private static ArrayList dataFileList=null;
	

	
	private static void loadMysqlFileInfo() throws Exception{
		// Loading runs only while nothing is cached; a total of 0, for example from an empty
		// directory, causes a reload on the next call.
		if(totalFileSize<=0 || indexFileList==null || dataFileList==null){
	    indexFileList=new ArrayList();
		dataFileList=new ArrayList();
		// The install path is concatenated directly, so it must already end with a separator for
		// the result to be a valid path.
		String mysqlPath=oainitManager.getInstance().getOaInfo().getInstallPath()+"mysql"+File.separator+"data"+File.separator+"mysql3235";
		File f=new File(mysqlPath);
		// listFiles returns null when the path is not a readable directory, and the loop then
		// throws a NullPointerException that reaches the caller.
		File[] flist=f.listFiles();

		for(int i=0;i<flist.length;i++){
			if(!flist[i].isDirectory()){
				// Every regular file counts toward the total, including those that go into neither
				// list.
				totalFileSize=totalFileSize+flist[i].length();
				HashMap map=new HashMap();
				String fname=flist[i].getName();
				map.put("fileName", fname);
				// The long length is autoboxed to Long, which the comparators below cast back.
				map.put("fileSize", flist[i].length());
				// The extension is the text after the first dot: "t.MYD" gives "MYD", but
				// "a.b.MYD" gives "b.MYD" and matches neither branch; a name with no dot is
				// compared whole.
				if(fname.substring(fname.indexOf(".")+1, fname.length()).equals("MYD")){
					dataFileList.add(map);
				}else if(fname.substring(fname.indexOf(".")+1, fname.length()).equals("MYI")){
					indexFileList.add(map);
				}
			}
		}}
	}
	/**
	 * 获取DB数据文件大小
	 * @return
	 * @throws Exception
	 */
	public static long getDtFileSize() throws Exception{
		try {
			loadMysqlFileInfo();
		}catch(Exception e){
			throw e;
		}
		return totalFileSize;
	}
	
	/**
	 * 将索引文件list 降序排列
	 * @return
	 */
	public static ArrayList getSortIndexFileList(){
		try {
		loadMysqlFileInfo();
		// Sorts the shared static list in place and returns that same list; comparing map2 to map1
		// gives descending order, so sizes 10, 300, 45 become 300, 45, 10.
		Collections.sort(indexFileList,new Comparator(){
		     public int compare(Object o1,Object o2){
		   	  HashMap map1=(HashMap)o1;
		   	  HashMap map2=(HashMap)o2;
		   	  return ((Long)map2.get("fileSize")).compareTo((Long)map1.get("fileSize"));
		      }
	       });
			return indexFileList;
		}catch(Exception ex){
			ex.printStackTrace();
			// Failures yield null here, not an empty list, so callers must check for it.
			return null;
		}
	}
	/**
	 * 将数据文件list 降序排列
	 * @return
	 */
	public static ArrayList getSortDataFileList(){
		try {
		loadMysqlFileInfo();	
		// Same descending in-place sort as the index list, applied to the cached data-file list.
		Collections.sort(dataFileList,new Comparator(){
		     public int compare(Object o1,Object o2){
		   	  HashMap map1=(HashMap)o1;
		   	  HashMap map2=(HashMap)o2;
		   	  return ((Long)map2.get("fileSize")).compareTo((Long)map1.get("fileSize"));
		      }
	       });
			return dataFileList;
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}	
	
	/**
	 * 获取数据库当前变量信息，返回字符串
	 * @param con
	 * @return String
	 */
	public static String getDbVariablesInfoStr(Connection con){
		ArrayList al=getDbVariables(con);
		StringBuffer sbf=new StringBuffer();
		sbf.append("===========数据库变量设置信息===========:\r\n");
		if(al.size()>0){
			for(int i=0;i<al.size();i++){
				HashMap map=(HashMap)al.get(i);
				// The row index is written directly in front of the name with no separator, so
				// index 3, name x and value y print as "3x:y".
				sbf.append(""+i+map.get("Variable_name")+":"+map.get("Value")+"\r\n");
			}
		}
		sbf.append("===========数据库变量设置信息===========:\r\n");
		return sbf.toString();
	}
	/**
	 * 获取数据库当前状态信息，返回字符串
	 * @param con
	 * @return String
	 * @throws Exception 
	 */
	public static String getDbStatusInfoStr(Connection con) throws Exception{
		// This method calls getMapList directly, so, unlike its siblings, query errors propagate
		// to the caller.
		ArrayList al= XiaoxsDbHelper.getMapList(con, "show status;");
		StringBuffer sbf=new StringBuffer();
		sbf.append("===========数据库变量状态信息===========:\r\n");
		if(al.size()>0){
			for(int i=0;i<al.size();i++){
				HashMap map=(HashMap)al.get(i);
				sbf.append(""+i+map.get("Variable_name")+":"+map.get("Value")+"\r\n");
			}
		}
		sbf.append("===========数据库变量状态信息===========:\r\n");
		return sbf.toString();
	}
	
	/**
	 * 获取数据库当前线程信息，返回字符串
	 * @param con
	 * @return String
	 */
	public static String getDbProcessInfoStr(Connection con){
		ArrayList al=getDbProcessList(con);
		StringBuffer sbf=new StringBuffer();
		sbf.append("===========数据库线程信息===========:\r\n");
		if(al.size()>0){
			for(int i=0;i<al.size();i++){
				HashMap map=(HashMap)al.get(i); 
				//ID    User   Host    Command    Time  State   Info
				sbf.append("ID:"+map.get("Id"));
				sbf.append("User:"+map.get("User"));
				sbf.append("Host:"+map.get("Host"));
				sbf.append("Command:"+map.get("Command"));
				sbf.append("Time:"+map.get("Time"));
				sbf.append("\r\n");
				sbf.append("State:"+map.get("State"));
				sbf.append("Info:"+map.get("Info"));
				sbf.append("\r\n");
			}
		}
		sbf.append("===========数据库线程信息===========:\r\n");
		return sbf.toString();
	}
	
	/**
	 * 获取数据库当前线程详细信息，返回字符串
	 * @param con
	 * @return String
	 */
	public static String getDbFullProcessInfoStr(Connection con){
		// The FULL variant is used so that the Info column holds the whole statement text rather
		// than a shortened one.
		ArrayList al=getDbFullProcessList(con);
		StringBuffer sbf=new StringBuffer();
		sbf.append("===========数据库线程详细信息===========:\r\n");
		if(al.size()>0){
			for(int i=0;i<al.size();i++){
				HashMap map=(HashMap)al.get(i); 
				//ID    User   Host    Command    Time  State   Info
				sbf.append("ID:"+map.get("Id"));
				sbf.append("User:"+map.get("User"));
				sbf.append("Host:"+map.get("Host"));
				sbf.append("Command:"+map.get("Command"));
				sbf.append("Time:"+map.get("Time"));
				sbf.append("\r\n");
				sbf.append("State:"+map.get("State"));
				// The cast assumes Info is a String or null; a null prints as "null".
				sbf.append("Info:"+(String)map.get("Info"));
				sbf.append("\r\n");
			}
		}
		sbf.append("===========数据库线程详细信息===========:\r\n");
		return sbf.toString();
	}		
	/**
	 * 测试
	 */
	public static void main() {
		// Takes no arguments, so the JVM cannot launch it as a program entry point; it only builds
		// the same data path that loadMysqlFileInfo uses.
		String mysqlPath=oainitManager.getInstance().getOaInfo().getInstallPath()+"mysql"+File.separator+"data"+File.separator+"mysql3235";
		File f=new File(mysqlPath);
	}

}

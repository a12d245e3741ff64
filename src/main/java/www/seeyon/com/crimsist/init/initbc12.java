/*
 * Sets up database access at startup. An optional user XML file may supply a connection URL, kept
 * in the connectUrl field. XML taken from a script file under the JSP root then configures a
 * provider, which becomes the connection pool's provider. The user file must be read first,
 * because the second parser passes connectUrl to the provider's init. Next, four tables get a
 * delflag column if they lack one, and a TOAConSchedule built on the same provider is registered
 * with the ScheduleMgr.
 */
package www.seeyon.com.crimsist.init;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.btdz.oa.common.ConnectionPoolBean;
import net.btdz.oa.common.IOAConnectionProvider;

import org.w3c.dom.NodeList;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOAConProvider;
import www.seeyon.com.crimsist.TOAConSchedule;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.XMLReaderProc;
import www.seeyon.com.crimsist.common.IOAScheduleMgr;
import www.seeyon.com.crimsist.common.TStaticInit;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.oainitManager;

/**
 * 初始化Connection相关的信息
 * 
 *
 */
public class initbc12 implements IOAInit {
   /**
    * 系统启动的数据库配置文件的文件名
    */
   private static final  String DO_DOWNLOAD_SCRIPT = "dodonwload.js";
   
   
   /**
    * 用户配置文件中的数据库配置文件的文件名
    */
   private static final String USER_DB_INFO_FILE = "userDBInfo.xml";
   
   
   /**
    * 连接字符串在数据库配置文件中的节点名字
    */
   private static final String CONNECT_URL_NODE = "ConnectURL";
   
   
   /**
    * 数据库配置文件的根节点名字
    */
   private static final String USER_DB_INFO_ROOT = "UserDBInfo";
   
   
   /**
    * 数据库连接字符串
    */
   private String connectUrl;
   
   
   /**
    * 载入的数据库连接Provider
    */
   IOAConnectionProvider ftempProvider;
   
   
    /**
     * Adds no members; it takes all behaviour from TOAConProvider and lets the instance be held
     * and passed on as an IOAConnectionProvider.
     */
    private class TprvProvider extends TOAConProvider implements IOAConnectionProvider {

    }
    
    /* (non-Javadoc)
     * @see www.seeyon.com.crimsist.IOAInit#doinit()
     */
    public boolean doinit() {
    	// ==================================================================================
    	// 读取可能存在的用户配置数据库连接信息文件
    	XMLReaderProc fproc = new XMLReaderProc() {

			// Empty, so a wrong root name below is reported nowhere and parsing still goes on.
			public void outErr(String aMsg) {
			}
			
			@Override
			protected void defineProc() {
				if ( rootNode.getNodeName().equalsIgnoreCase(initbc12.USER_DB_INFO_ROOT) == false ) {
					outErr("根节点的名称必须为 " + initbc12.USER_DB_INFO_ROOT);
				}
				
				NodeList fnodelist = rootNode.getChildNodes();
				
				try {
					// A blank value or any exception leaves connectUrl null, so the provider is
					// initialised without a user-supplied URL.
					connectUrl = getNodeValue(fnodelist,initbc12.CONNECT_URL_NODE);
					
					if ( connectUrl != null ) {
						if ( connectUrl.trim().equals("") ) {
							connectUrl = null;
						}
					}
					
				} catch ( Exception ex ) {
					connectUrl = null;
				}
			}
			
		};
		
		String sf = File.separator;
		// No separator is inserted between the config path and the file name; the file is optional
		// and skipped when absent.
		String ffilename = oainitManager.getInstance().getOaInfo().getUserConfigPath() + initbc12.USER_DB_INFO_FILE;
		File ffile = new File(ffilename);
		if ( ffile.exists() ) {
			fproc.doProcFile(ffilename);
		}
		// ====================================================================================
		// 系统参数中的数据库信息载入		
		 fproc = new XMLReaderProc() {

				@Override
				public void outErr(String aMsg) {
				}
		
				@Override
				protected void defineProc() {
					if ( rootNode.getNodeName().equalsIgnoreCase("ConnectionCreater") == false ) {
						outErr("根节点的名称必须为 ConnectionCreater");
					}
					
					// The provider is created before the manager check, so on the early return
					// below ftempProvider holds an instance that was never initialised nor given
					// to ConnectionPoolBean.
					ftempProvider = new TprvProvider();
					try {
						String ftempJDBCDriver = null;
						if( crimsistN.getInstance() == null ){
							TOutMsg.outSystem("管理器类没有初始化!");
							return;
						}
						
						ftempJDBCDriver = crimsistN.getInstance().proce6();
						ftempProvider.init(rootNode, ftempJDBCDriver, connectUrl);
						
						ConnectionPoolBean.setProvider(ftempProvider);
						TOutMsg.outSystem("数据库连接信息:");
						TOutMsg.outSystem(ftempProvider.getInfoList());
						TOutMsg.outSystem("");
					
						
					} catch (Exception ex ) {
						// Wrapped in RuntimeException because this override declares no checked
						// exceptions.
						throw new RuntimeException(ex);
					}
				}
				
			};
		
		//-------------------------------------------------------------------------------------
		ffilename = oainitManager.getInstance().getOaInfo().getJSPRootPath()	+ 
				  "common" + sf + "js" + sf + initbc12.DO_DOWNLOAD_SCRIPT ;
		
		ffile = new File(ffilename);
		
		if ( ffile.exists() == false ) {
			TOutMsg.outErr("系统启动的数据库配置文件不存在，系统无法启动!");
			return false;
		}
		
		// readFile loads the raw bytes and getXml pulls the XML text from them; a null result ends
		// startup with false.
		byte[] fbyte= oainitManager.getInstance().readFile(ffilename);
		//提取xml文件
		String fXML = oainitManager.getInstance().getXml(fbyte);
		if(fXML ==null ){
			TOutMsg.outErr("系统启动的数据库配置文件不存在,数据库初始化失败！");
			return false;	
		}
		
		try {
			// Parsing must come first so ConnectionPoolBean has its provider before
			// ensureDelflagColumns asks for a connection. SQL errors inside ensureDelflagColumns
			// are logged there and do not reach this catch.
			fproc.doProcString(fXML);
			
			// 检查 person、department、ocupation、otype 相关表中的 delflag 是否存在
			// 如果不存在，进行添加列 delflag，类型为 tinyint(1) ，默认值为 0
			this.ensureDelflagColumns();
		}catch( Exception ex ) {
			TOutMsg.outErr("数据库初始化失败！错误消息＝" + ex.getMessage());
			return false;
		}
		
		TOAConSchedule ftempSchedule = new TOAConSchedule(ftempProvider, oainitManager.getInstance().getOaInfo());
		
		IOAScheduleMgr fmgr;
		
		fmgr = (IOAScheduleMgr) TStaticInit.getInstance("ScheduleMgr");
		
		fmgr.regSchedule(ftempSchedule);
		
		return true;
    }

	/**
	 * For person, department, ocupation and otype in turn, lists the table's columns with MySQL's
	 * SHOW FULL COLUMNS, whose first column is the field name. When no row names delflag, it adds
	 * delflag tinyint(1) default 0. One connection and statement serve all four tables.
	 */
	private void ensureDelflagColumns() {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			boolean hasAdjust = false;
			conn = ConnectionPoolBean.getConnection();
			stmt = conn.createStatement();
			for( int i = 0; i < 4; i++ ) {
				String tableName = "";
				switch( i ) {
					case 0:
						tableName = "person";
						break;
					case 1:
						tableName = "department";
						break;
					case 2:
						tableName = "ocupation";
						break;
					case 3:
						tableName = "otype";
						break;
				}
				
				// Re-executing the statement closes the previous ResultSet under JDBC rules, so
				// only the last one needs closing in finally.
				rs = stmt.executeQuery("show full columns from " + tableName);
				
				while ( rs.next() ) {
					if ( "delflag".equals(rs.getString(1)) ) {
						hasAdjust = true;
						break;
					}
				}
				
				if ( !hasAdjust ) {
					stmt.executeUpdate("alter table " + tableName + " add delflag tinyint(1) default 0");
				}
				
				// Reset so that a table which already has the column does not stop the next table
				// from being checked.
				hasAdjust = false;
			}
			
		} catch ( SQLException e ) {
			// The first SQLException stops the remaining tables and is only logged; doinit still
			// goes on.
			TOutMsg.outErr(e);
		} finally {
			try{
				
				if ( rs != null ) rs.close();
				if ( stmt != null ) stmt.close();
				if ( conn != null ) conn.close();
				
			}catch( SQLException e ) {
				TOutMsg.outErr(e);
			}
		}
	}
}

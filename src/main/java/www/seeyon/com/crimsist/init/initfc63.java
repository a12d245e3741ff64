/*
 * Checks at startup that the product name stored in the oa_databaseinfo table matches the one from
 * procg(). A mismatch or any exception makes doinit return false.
 */
package www.seeyon.com.crimsist.init;

import java.sql.ResultSet;
import java.sql.SQLException;

import www.seeyon.com.crimsist.IOAInit;
import www.seeyon.com.crimsist.TOutMsg;
import www.seeyon.com.crimsist.crimsistN;
import www.seeyon.com.crimsist.utils.TSJTransactionProc;

/**
 * 装载oa_databaseinfo 表中所存的数据信息
 *
 */
public class initfc63  implements IOAInit {

	/**
	 * 产品的名称的参数名
	 */
	private static final String PRODUCT_NAME_PARAM = "Productname";
	/**
	 * 产品版本的参数名
	 */
	private static final String VERSION_NUM_PARAM = "Versionnum";

	/*
	 *  (non-Javadoc)
	 * @see www.seeyon.com.crimsist.IOAInit#doinit()
	 */
	public boolean doinit() {
		
		try {
			// 检查软件的产品名称是否与数据表中的信息一致
			return checkVersion();
			
		}catch( Exception ex ) {
			TOutMsg.outSystem("读取数据的版本出错！");
			return false;
		}
		
	}

	/**
	 * 检查软件的产品名称是否与数据表中的信息一致
	 * @return 一致时返回true
	 */
	private boolean checkVersion() throws Exception {
		TSJTransactionProc fproc = new TSJTransactionProc () {

			/*
			 *  (non-Javadoc)
			 * @see www.seeyon.com.crimsist.utils.TSJTransactionProc#defineProc()
			 */
			protected void defineProc() throws SQLException {
				ResultSet rs = this.execQuery("select * from oa_databaseinfo" );
				
				String fProductname = null;
				String fVersionnum = null;
				
				// Every row is scanned and parameter names match case-insensitively; if a name
				// appears twice, the later row wins.
				while( rs.next() ) {
					if ( rs.getString("DBPARAMTERS").equalsIgnoreCase(PRODUCT_NAME_PARAM) ) {
						fProductname = rs.getString("DBVALUE");
					
					}
					
					if ( rs.getString("DBPARAMTERS").equalsIgnoreCase(VERSION_NUM_PARAM)) {
						fVersionnum = rs.getString("DBVALUE");
					}
					
				}
				
				// With no Productname row, fProductname stays null, and equalsIgnoreCase(null)
				// yields false.
				boolean fflage = crimsistN.getInstance().procg().equalsIgnoreCase(fProductname);
				
				if ( fflage ) {
					fflage = crimsistN.getInstance().procg().equalsIgnoreCase(fProductname);
				}
				
				// The result leaves the transaction callback through fObject, which is read back
				// after doProc.
				fObject = new Boolean(fflage);
				
			}
			
		};
		
		fproc.doProc();
		
		// A mismatch prints its own message here, while doinit's catch reports errors raised while
		// reading.
		if ( ((Boolean)(fproc.fObject)).booleanValue() == false ) {
			TOutMsg.outSystem("产品的版本，与数据的版本不匹配！");
			return false;
		}
		
		return true;
	}

}

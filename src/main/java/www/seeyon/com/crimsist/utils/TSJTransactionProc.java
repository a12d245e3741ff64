/*
 * Runs database work that a subclass supplies in defineProc inside one JDBC transaction. doProc()
 * puts a pooled connection in fcon, turns auto-commit off, calls defineProc and commits. On any
 * exception it rolls back and rethrows, wrapping checked exceptions in RuntimeException.
 * Afterwards it closes every statement and result set held in the fields, restores auto-commit and
 * closes the connection. doProc(other) reuses another instance's connection instead, so it must
 * run while that instance's doProc is active.
 */
package www.seeyon.com.crimsist.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.btdz.oa.common.ConnectionPoolBean;

/**
 * SQL事务处理器
 */
public class TSJTransactionProc  {

	/**
	 * 与外界联系的数据对象
	 */
	public Object fObject;
	
	/**
	 * 与外界联系的可变数据对象
	 */
	public Object[] fObjectArray;

	/**
	 * 数据库连接
	 */
	protected Connection fcon;
	
	/**
	 * 用于操作的预置SQL语句
	 */
	protected PreparedStatement preSt;
	
	/**
	 * 用于操作的SQL语句
	 */
	protected Statement st;
	
	/**
	 * 用于操作的结果集
	 */
	protected ResultSet rs;
	
	/**
	 * 用于执行查询语句的通用语句对象
	 */
	private Statement queryStatement;
	
	/**
	 * 用于执行更新语句的通用语句对象
	 */
	private Statement updateStatement;
	
	/**
	 * 用于过渡通用语句查询的结果
	 */
	private ResultSet queryResult;
	
	/**
	 * 默认构造函数
	 */
	public TSJTransactionProc() {
		
	}
	
	/**
	 * 带参构造函数
	 *
	 * @param aObject    需要设置的数据对象
	 */
	public TSJTransactionProc(Object aObject) {
		fObject = aObject;
	}
	
	/**
	 * 带参构造函数 
	 *
	 * @param aObjectArray    需要设置的数据对象数组
	 */
	public TSJTransactionProc(Object[] aObjectArray) {
		fObjectArray = aObjectArray;
	}	
	
	/**
	 * 定义事务操作过程
	 * 
	 * @throws SQLException    数据库异常
	 */
	protected void defineProc() throws SQLException {
		
	}
	
	/**
	 * 事务异常
	 */
	class TTransactionException extends Exception {
		/**
		 * Thrown only by the provider's commit and rollback, wrapping the driver's failure.
		 */
		public TTransactionException(Throwable aEx) {
			super(aEx);
		}
	}
		
	/**
	 * 事务提供者接口
	 */
	interface ITransactionProvider {
		
		void startTransaction();
		
		void endTransaction();
		
		void commit() throws TTransactionException;
		
		void rollback() throws TTransactionException;
	}
	
	/**
	 * SQL事务提供者
	 */
	private class TSQLTrancactionProvider implements ITransactionProvider {
		
		private Connection connection;
		
		public TSQLTrancactionProvider(Connection fcon) {
			this.connection = fcon;
		}
		
		public void startTransaction() {
			try {
				// With auto-commit off, every statement defineProc runs stays in one transaction
				// until commit or rollback.
				connection.setAutoCommit(false);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		
		public void endTransaction() {
			try {
				connection.setAutoCommit(true);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		
		public void commit() throws TTransactionException {
			try {
				connection.commit();
			} catch (Exception ex) {
				throw new TTransactionException(ex);
			}
		}
		
		public void rollback() throws TTransactionException {
			try {
				connection.rollback();
			} catch (Exception ex) {
				throw new TTransactionException(ex);
			}
		}
	}
	
	/**
	 * 关闭预置SQL语句
	 */
	protected final void closePreSt() {
		// Close failures are ignored so that cleanup of the remaining resources still runs.
		if (preSt != null) {
			try { preSt.close(); }
			catch (Exception ex) {	}
			preSt = null;
		}
	}
	
	/**
	 * 关闭SQL语句
	 */
	protected final void closeSt() {
		if (st != null) {
			try { st.close(); }
			catch (Exception ex) { }
			st = null;
		}
	}
	
	/**
	 * 关闭结果集
	 */
	protected final void closeRs() {
		if (rs != null) {
			try { rs.close(); }
			catch (Exception ex) { }
		}
		rs = null;
	}
	
	/**
	 * 关闭通用查询语句对象
	 */
	private final void closeQueryStatement() {
		if (queryStatement != null) {
			try { queryStatement.close(); }
			catch (Exception ex) { }
			queryStatement = null;
		}
	}
	
	/**
	 * 关闭通用更新语句对象
	 */
	private final void closeUpdateStatement() {
		if (updateStatement != null) {
			try { updateStatement.close(); }
			catch (Exception ex) { }
			updateStatement = null;
		}
	}
	
	/**
	 * 关闭通用查询结果
	 */
	private final void closeQueryResult() {
		if (queryResult != null) {
			try { queryResult.close(); }
			catch (Exception ex) {  }
		}
	}
	
	protected final ResultSet execQuery(String aSQL) throws SQLException {
		// Closing the previous result and statement first makes a ResultSet from an earlier
		// execQuery unusable, so callers must finish reading it before the next query.
		closeQueryResult();
		closeQueryStatement();
		queryStatement = fcon.createStatement();
		queryResult = queryStatement.executeQuery(aSQL);
		return queryResult;
	}
		
	protected final int execUpdate(String aSQL) throws SQLException {
		// Replacing the previous update statement keeps at most one open per instance.
		closeUpdateStatement();
		updateStatement = fcon.createStatement();
		return updateStatement.executeUpdate(aSQL);
	}
	
	/**
	 * 执行事务
	 * 
	 * @param aTranc    事务处理对象
	 */
	public final void doProc(TSJTransactionProc aTranc) {
		if (aTranc == null) {
			doProc();
		} else {
			// Borrows the connection without changing auto-commit or committing, so this work
			// joins aTranc's open transaction; aTranc.fcon is set only while aTranc's own doProc
			// runs.
			fcon = aTranc.fcon;
			try {
				defineProc();
			} catch (RuntimeException e) {
				throw e;
			}  catch (Exception ex) {
				throw new RuntimeException(ex);
			} finally {
				closeQueryResult();
				closeQueryStatement();
				closeUpdateStatement();
				closeRs();
				closePreSt();
				closeSt();
				// Only this instance's statements are closed; the borrowed connection stays open
				// for its owner.
				fcon = null;
			}
		}
	}
	
	/**
	 * 执行事务
	 */
	public final void doProc() {
		fcon = ConnectionPoolBean.getConnection();
		
		ITransactionProvider fTransactionProvider = new TSQLTrancactionProvider(fcon);
		try {
			fTransactionProvider.startTransaction();
			defineProc();
			// Commit is reached only when defineProc returned normally.
			fTransactionProvider.commit();
		} catch (TTransactionException exSQL) {
			// Rollback failures are swallowed so that the original exception is the one thrown.
			try { fTransactionProvider.rollback(); } catch (Exception ex1) { }
			throw new RuntimeException(exSQL);
		} catch (RuntimeException docex) {
			try { fTransactionProvider.rollback(); } catch (Exception ex1) { }
			throw docex;
		}
		catch (Exception ex) {
			try { fTransactionProvider.rollback(); } catch (Exception ex1) { }
			throw new RuntimeException(ex);
		} finally {
			closeQueryResult();
			closeQueryStatement();
			closeUpdateStatement();
			closeRs();
			closePreSt();
			closeSt();
			// endTransaction has its own try, so the connection is still closed and fcon cleared
			// even if restoring auto-commit throws.
			try {
				fTransactionProvider.endTransaction();
			} finally {
				if  (fcon != null) {
					try { fcon.close(); } catch (Exception ex) { }
				}
				fcon = null;
			}
		}
	}

}

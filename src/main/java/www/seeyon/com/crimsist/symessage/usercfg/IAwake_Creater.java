/*
 * Builds default and user reminder objects from the current ResultSet row, passing SQLException to
 * the caller.
 */
package www.seeyon.com.crimsist.symessage.usercfg;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IAwake_Creater 
{
	IAwake createByRs(ResultSet aRs) throws SQLException;
	IAwakeUser createUsercfgByRs(ResultSet aRs) throws SQLException;
}

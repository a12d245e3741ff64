/*
 * Collects statement parameters in call order and binds them by position to a PreparedStatement. A
 * null becomes a VARCHAR null and an Integer an int; any other value becomes a string passed
 * through TStringUtils.toUnicodeCharset.
 */
package www.seeyon.com.crimsist.utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class TPreSQLPost {

	private List values;

	public TPreSQLPost(int initCount) {
		values = new ArrayList(initCount);
	}

	public void clear() {
		values.clear();
	}

	public void addValue(Object value) {
		values.add(value);
	}

	public void postToValue(PreparedStatement stat) throws SQLException {
		Object value;
		for (int i = 0; i < values.size(); i++) {
			value = values.get(i);
			if (value == null) {
				// JDBC parameters are numbered from 1, so list index i binds to parameter i + 1.
				stat.setNull(i + 1, Types.VARCHAR);
			} else {
				if (value instanceof Integer) {
					stat.setInt(i + 1, (Integer) value);
				} else if (value instanceof String)
					stat.setString(i + 1, TStringUtils.getInstance().toUnicodeCharset((String) value));
				else {
					stat.setString(i + 1, TStringUtils.getInstance().toUnicodeCharset(value.toString()));
				}
			}
		}
	}
}

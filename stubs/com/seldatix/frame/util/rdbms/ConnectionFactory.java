/* Stand-in for the maker's database utilities (cannot be had): opens a JDBC connection for RdbmsProperties
 * (the second URL when the first fails) and closes it again. */
package com.seldatix.frame.util.rdbms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionFactory {

	public static Connection create(RdbmsProperties props) throws SQLException {
		try {
			return DriverManager.getConnection(props.getUrl(), props.getUser(), props.getPassword());
		} catch (SQLException e) {
			if (props.getSubUrl() == null || props.getSubUrl().isEmpty())
				throw e;
			return DriverManager.getConnection(props.getSubUrl(), props.getUser(), props.getPassword());
		}
	}

	/** Loads the driver class first (none when empty). */
	public static Connection create(String driverClass, RdbmsProperties props) throws SQLException {
		if (driverClass != null && !driverClass.isEmpty()) {
			try {
				Class.forName(driverClass);
			} catch (ClassNotFoundException e) {
				throw new SQLException("No JDBC driver " + driverClass, e);
			}
		}
		return create(props);
	}

	public static void release(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				// closing is all that is left to do
			}
		}
	}
}

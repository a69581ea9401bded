/* Stand-in for the maker's database utilities (cannot be had): an SQL text with ? placeholders and the
 * parameters that fill them. */
package com.seldatix.frame.util.rdbms.protocol;

import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsGeneralQuery {
	private final String sql;
	private final RdbmsColumnParameter[] parameters;

	public RdbmsGeneralQuery(String sql, RdbmsColumnParameter[] parameters) {
		this.sql = sql;
		this.parameters = parameters;
	}

	/** The statement with every parameter bound. */
	public PreparedStatement prepare(Connection conn) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		if (parameters != null) {
			for (RdbmsColumnParameter p : parameters)
				p.bind(ps);
		}
		return ps;
	}
}

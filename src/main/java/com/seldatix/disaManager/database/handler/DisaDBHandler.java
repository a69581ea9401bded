/*
 * Runs parameterized SQL on a JDBC connection that the caller supplies, using one RdbmsProperties
 * loaded once when the class initializes. Each call wraps the SQL and parameter array in an
 * RdbmsGeneralQuery and hands it to a supporter created for that connection. The connection is
 * neither opened nor closed here, so the caller owns its lifecycle.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class DisaDBHandler {
	
	public final static RdbmsProperties properties = DisaRdbmsPropertiesFactory.load();
	/**
	 * Read once from the shared properties at class initialization and kept in a final field.
	 */
	protected final static String PREFIX = properties.getPrefix();

	/**
	 * Returns the count reported by the supporter's executeUpdate; any SQLException reaches the
	 * caller unchanged.
	 */
	public int executeUpdate(Connection conn, String sql, RdbmsColumnParameter[] parameters) throws SQLException {
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}
	
	public List select(Connection conn, String sql, RdbmsColumnParameter[] parameters) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
		return supporter.fetchItems(conn, query);
	}
}

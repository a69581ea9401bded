/*
 * Does the same update and select delegation as the class-wide handler, but each instance gets its
 * properties by collection ID through the factory's getOrPut. Handlers for different collections
 * can therefore carry different prefixes. Subclasses read PREFIX in their own field initializers,
 * which run after this constructor has set it.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.disaManager.rdbms.supporter.DisaResultRdbmsPropertiesFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class DisaResultDBHandler {
	
	public RdbmsProperties properties;
	protected String PREFIX;

	public DisaResultDBHandler(String collectionID) {
		// The factory looks up or creates these under collectionID. PREFIX has to be read after
		// this step, because it comes from these properties.
		properties = DisaResultRdbmsPropertiesFactory.getOrPut(collectionID);
		PREFIX = properties.getPrefix();
	}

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

/* Stand-in for the maker's database utilities (cannot be had): runs queries on a connection and fetches rows
 * as RdbmsColumnValue[]; toString() names the family of SQL scripts for the connected database ("mysql" for
 * MariaDB and MySQL, else the product name in lower case without spaces). */
package com.seldatix.frame.util.rdbms.supporter;

import com.seldatix.frame.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RdbmsSupporter {
	private final String family;

	protected RdbmsSupporter(String family) {
		this.family = family;
	}

	public static RdbmsSupporter createRdbmsSupporter(Connection conn) throws SQLException {
		String product = conn.getMetaData().getDatabaseProductName().toLowerCase().replace(" ", "");
		return new RdbmsSupporter(product.equals("mariadb") || product.equals("mysql") ? "mysql" : product);
	}

	/** The first row, or null when there is none. */
	public RdbmsColumnValue[] fetchItem(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		List<RdbmsColumnValue[]> rows = fetch(conn, query, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Every row, each a RdbmsColumnValue[] in the order of the select list. */
	public List<RdbmsColumnValue[]> fetchItems(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		return fetch(conn, query, Integer.MAX_VALUE);
	}

	private List<RdbmsColumnValue[]> fetch(Connection conn, RdbmsGeneralQuery query, int max) throws SQLException {
		List<RdbmsColumnValue[]> rows = new ArrayList<RdbmsColumnValue[]>();
		try (PreparedStatement ps = query.prepare(conn); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rows.size() < max && rs.next()) {
				RdbmsColumnValue[] row = new RdbmsColumnValue[n];
				for (int i = 0; i < n; i++)
					row[i] = new RdbmsColumnValue(rs.getObject(i + 1));
				rows.add(row);
			}
		}
		return rows;
	}

	public int executeUpdate(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		try (PreparedStatement ps = query.prepare(conn)) {
			return ps.executeUpdate();
		}
	}

	public int executeUpdate(Connection conn, String sql) throws SQLException {
		try (Statement st = conn.createStatement()) {
			return st.executeUpdate(sql);
		}
	}

	@Override
	public String toString() {
		return family;
	}
}

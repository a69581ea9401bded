/* Stand-in for the maker's common library (cannot be had): SQL text for a table and its columns, values as ?
 * placeholders in column order (SET columns before WHERE columns). */
package com.seldatix.commons.db;

public class SqlUtil {

	public static String generateSelectSql(String table, String[] columns) {
		return "SELECT " + String.join(", ", columns) + " FROM " + table;
	}

	public static String generateInsertSql(String table, String[] columns) {
		return "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
				+ String.join(", ", java.util.Collections.nCopies(columns.length, "?")) + ")";
	}

	public static String generateUpdateSql(String table, String[] setColumns, String[] whereColumns) {
		return "UPDATE " + table + " SET " + String.join(" = ?, ", setColumns) + " = ? WHERE "
				+ String.join(" = ? AND ", whereColumns) + " = ?";
	}
}

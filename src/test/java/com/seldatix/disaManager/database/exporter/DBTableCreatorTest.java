/*
 * DBTableCreator.main takes a JDBC URL and creates the tables of category TEST. The test then
 * counts the columns of every table in that database whose name starts with test_.
 */
package com.seldatix.disaManager.database.exporter;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** DBTableCreator.main runs the home's sql/resultTables.mssql.sql for the category TEST on MariaDB. */
class DBTableCreatorTest {
	@Test
	void mainCreatesTheTablesOfTheCategory() throws Exception {
		// createDatabaseIfNotExist lets the URL name a database, taken from the testDb property,
		// that may not exist yet.
		String url = "jdbc:mysql://127.0.0.1:3307/" + System.getProperty("testDb") + "?createDatabaseIfNotExist=true";
		try(Connection conn = DriverManager.getConnection(url, "root", "")) {
			// Rights are granted under both host names, because the account can be matched through
			// either one.
			for(String host : new String[] {"localhost", "127.0.0.1"})	// the account that main names
				conn.createStatement().execute("grant all on *.* to 'sa'@'" + host + "' identified by '<PASSWORD>'");
		}
		DBTableCreator.main(new String[] {url});
		// In LIKE, "_" matches any single character, so the query escapes it with "\\_" to match a
		// literal underscore.
		try(Connection conn = DriverManager.getConnection(url, "root", "");
				ResultSet rs = conn.createStatement().executeQuery("select lower(table_name), count(*) from information_schema.columns"
						+ " where table_schema = database() and table_name like 'test\\_%' group by table_name order by 1")) {
			assertTrue(rs.next());
			// Rows come in name order: test_doc with 3 columns, then test_result with 5, and
			// nothing else.
			assertEquals("test_doc 3", rs.getString(1) + " " + rs.getInt(2));
			assertTrue(rs.next());
			assertEquals("test_result 5", rs.getString(1) + " " + rs.getInt(2));
			assertFalse(rs.next());
		}
	}
}

package com.seldatix.disaManager.index;

import com.seldatix.disaManager.database.exporter.DisaResultSchemaExporter;
import com.seldatix.disaManager.database.exporter.DisaSchemaExporter;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.frame.util.rdbms.ConnectionFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** The sample collection "test" of the home's conf/collection.test.sql in the test database, and SQL helpers. */
public class SampleCollection {
	public static Connection conn;

	/** Fresh management tables, the sample rows (their URLs on the test database) and the result tables of "test". */
	public static void load() throws Exception {
		DisaSchemaExporter.main(new String[] { "DQ_HOME" });
		conn = ConnectionFactory.create(DisaRdbmsPropertiesFactory.load());
		String script = Files.readString(Path.of("conf/collection.test.sql")).replace("3307/disa?", "3307/" + System.getProperty("testDb") + "?");
		for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
			if (!sql.isBlank())
				update(sql);
		DisaResultSchemaExporter.main(new String[] { "DQ_HOME", "-coll", "test" });
	}

	public static void update(String sql) throws SQLException {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	/** The first column of the first row, null without a row. */
	public static String value(String sql) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The number of the newest connection of the server. */
	public static String lastConnection() throws SQLException {
		return value("select max(ID) from information_schema.PROCESSLIST");
	}

	/** How many connections to the test database opened after the one numbered id stay open (those closing are given 2 s). */
	public static String openedAfter(String id) throws Exception {
		String sql = "select count(*) from information_schema.PROCESSLIST where DB = database() and ID > " + id;
		for (int i = 0; i < 20 && !value(sql).equals("0"); i++)
			Thread.sleep(100);
		return value(sql);
	}

	/** The status of "test" as "STATUS ADD_CANDIDATE LAST_DOCID". */
	public static String status() throws SQLException {
		return value("select concat_ws(' ', STATUS, ADD_CANDIDATE, LAST_DOCID) from DISA_COLLECTION_STATUS where COLLECTION_ID = 'test' order by START_TIME desc");
	}

	/** ./dist as the home for the mains that set DQ_HOME=dist (they are run from the repository's root). */
	public static void dist() throws Exception {
		Files.createDirectories(Path.of("dist"));
		for (String folder : new String[] { "rdbms", "resources", "servers" })
			if (!Files.exists(Path.of("dist", folder)))
				Files.createSymbolicLink(Path.of("dist", folder), Path.of("..", folder));
	}
}

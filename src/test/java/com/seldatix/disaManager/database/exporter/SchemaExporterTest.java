/*
 * Rebuilds the management schema with DisaSchemaExporter before each test and fills it over a
 * fresh connection. It adds two categories, CAR with roles car and attr, and BAD, whose second
 * role has no colon. It also adds a result database entry pointing at the same database and the
 * collections test and bad. The tests read these rows back through CollectionDB and the older
 * DisaManageDB loader. They also create and drop result tables with DisaResultSchemaExporter and
 * look up an entity row with ResultEntityDB. The connection is released after each test.
 */
package com.seldatix.disaManager.database.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.database.handler.ResultEntityDB;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.index.DisaCollection;
import com.seldatix.disaManager.index.DisaManageDB;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.disaManager.util.SimpleEncoder;
import com.seldatix.frame.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The management and result schema exporters, CollectionDB.put and ResultEntityDB.select on the management tables of the shipped script. */
class SchemaExporterTest {
	/**
	 * Given to the exporters' mains as their home argument.
	 */
	static final String HOME = "DQ_HOME";
	Connection conn;

	/** The management tables, a category with two roles and one of the wrong format, the result database, two collections. */
	@BeforeEach
	void setUp() throws Exception {
		// Runs before the connection is used, because every insert below needs the tables it
		// makes.
		DisaSchemaExporter.main(new String[] { HOME });
		conn = ConnectionFactory.create(DisaRdbmsPropertiesFactory.load());
		update("insert into DISA_CATEGORY values (?, ?)", "CAR", "car:CAR, attr:ATTR");
		// "car:CAR,attr" contains an entry without a symbol, which the result exporter rejects
		// later.
		update("insert into DISA_CATEGORY values (?, ?)", "BAD", "car:CAR,attr");
		update("insert into DISA_DB_SETTING (DB_NAME, DRIVER, URL, USER_ID, PASSWORD_STR) values (?, ?, ?, ?, ?)", "res",
				"com.mysql.cj.jdbc.Driver", DisaRdbmsPropertiesFactory.load().getUrl(), "root", SimpleEncoder.encrypt(""));
		CollectionDB.put(conn, "test", "sample news", "res", "res", "CAR");
		CollectionDB.put(conn, "bad", "wrong roles", "res", "res", "BAD");
	}

	@AfterEach
	void tearDown() {
		ConnectionFactory.release(conn);
	}

	@Test
	void managementTablesAreCreatedAndDroppedWithClean() throws Exception {
		assertTrue(exists("DISA_COLLECTION_STATUS"));
		// "-clean" drops all four management tables.
		DisaSchemaExporter.main(new String[] { HOME, "-clean" });
		for (String table : new String[] { "DISA_CATEGORY", "DISA_DB_SETTING", "DISA_COLLECTION", "DISA_COLLECTION_STATUS" })
			assertFalse(exists(table), table);
	}

	@Test
	void putCollectionIsReadByBothGenerations() throws Exception {
		CollectionInfo ci = CollectionDB.getListCollection(conn, "test");
		// put leaves the use flag at Y and the fetch size at 1000.
		assertEquals("sample news|res|res|CAR|Y|1000", ci.getCollectionDesc() + "|" + ci.getSrcDbName() + "|" + ci.getResDbName()
				+ "|" + ci.getCategoryId() + "|" + ci.getUseYN() + "|" + ci.getFetchSize());
		// The older loader reads the same row and sees an index interval of 0 and type Y.
		DisaCollection old = new DisaManageDB().loadCollection().get("test");
		assertEquals(0, old.indexInterval);
		assertEquals("Y", old.type);
	}

	@Test
	void resultTablesTakeTheCategoryRolesAndAWrongRoleStops() throws Exception {
		// "-coll test" creates the collection's result tables. Their names end in the collection
		// id in capitals, as in DISA_RES_R_TEST.
		DisaResultSchemaExporter.main(new String[] { HOME, "-coll", "test" });
		// The first row leaves ATTR empty, with spans of -1.
		update("insert into DISA_RES_R_TEST (DID, FIELD_NAME, SEN_START, SEN_END, PUBDATE, CAR_TAG, CAR_LEX, CAR_ENT_START, CAR_ENT_END,"
				+ " ATTR_TAG, ATTR_LEX, ATTR_ENT_START, ATTR_ENT_END) values ('d1', 'body', 0, 9, '2024-01-01', 'CAR', 'x', 0, 1, '', '', -1, -1)");
		// the key holds every role's span, so the same sentence with another ATTR span is another row
		update("insert into DISA_RES_R_TEST (DID, FIELD_NAME, SEN_START, SEN_END, PUBDATE, CAR_TAG, CAR_LEX, CAR_ENT_START, CAR_ENT_END,"
				+ " ATTR_TAG, ATTR_LEX, ATTR_ENT_START, ATTR_ENT_END) values ('d1', 'body', 0, 9, '2024-01-01', 'CAR', 'x', 0, 1, 'ATTR', 'y', 3, 4)");
		// "-clean -coll test" drops that collection's result tables.
		DisaResultSchemaExporter.main(new String[] { HOME, "-clean", "-coll", "test" });
		assertFalse(exists("DISA_RES_R_TEST"));
		// The exporter throws on the entry "attr" of category BAD, and no sentence table is left
		// for bad.
		Exception e = assertThrows(Exception.class, () -> DisaResultSchemaExporter.main(new String[] { HOME, "-coll", "bad" }));
		assertTrue(e.getMessage().contains("Role Format is wrong, attr"), e.getMessage());
		assertFalse(exists("DISA_RES_S_BAD"));
	}

	@Test
	void resultEntityIsFoundByItsWholeKey() throws Exception {
		DisaResultSchemaExporter.main(new String[] { HOME, "-coll", "test" });
		// The values are DID, field, sentence start and end, tag, lex, entity start and end,
		// pubdate and status.
		update("insert into DISA_RES_E_TEST values ('d1', 'body', 0, 9, 'CAR', 'x', 0, 1, '2024-01-01', 'S')");
		// select matches on all eight key values, so changing only the entity end from 1 to 2
		// finds nothing and returns null.
		ResultEntityDB.ResultEntityInfo ri = new ResultEntityDB("test").select(conn, "d1", "body", 0, 9, "CAR", "x", 0, 1);
		assertEquals("2024-01-01 S", ri.getPubdate() + " " + ri.getStatus());
		assertNull(new ResultEntityDB("test").select(conn, "d1", "body", 0, 9, "CAR", "x", 0, 2));
	}

	/**
	 * Binds each value as a string in order, starting at index 1 as JDBC requires.
	 */
	void update(String sql, String... values) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ps.executeUpdate();
		}
	}

	boolean exists(String table) {
		// "limit 0" runs the query without reading rows, so the answer depends only on whether the
		// table exists. The name is concatenated into the SQL, so it must be a plain table name.
		try (PreparedStatement ps = conn.prepareStatement("select 1 from " + table + " limit 0")) {
			ps.executeQuery().close();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}

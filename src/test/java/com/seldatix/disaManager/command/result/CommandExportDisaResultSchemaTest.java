/*
 * Builds the management tables once per class with DisaSchemaExporter. It then adds a category CAR
 * with one role, a result database entry that points back at the same database, and a collection
 * test, and starts the standalone server. The tests send export and role-change commands through
 * CommandExportDisaResultSchema, then check the tables by querying them on the shared static
 * connection. A return of 0 means success and a negative value means failure.
 */
package com.seldatix.disaManager.command.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.TestSupport;
import com.seldatix.disaManager.database.exporter.DisaSchemaExporter;
import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.disaManager.util.SimpleEncoder;
import com.seldatix.frame.server.servers.irserver.AbstractServer;
import com.seldatix.frame.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A collection's result schema and its role change, through a running standalone server. */
class CommandExportDisaResultSchemaTest {
	static AbstractServer server;
	static Connection conn;
	/**
	 * Unlike the static server and connection, the command client is created for each test
	 * instance.
	 */
	final CommandExportDisaResultSchema command = new CommandExportDisaResultSchema("127.0.0.1", Integer.getInteger("testPort"));

	@BeforeAll
	static void start() throws Exception {
		// Runs first because it creates the management tables that the inserts below fill.
		DisaSchemaExporter.main(new String[] { "DQ_HOME" });
		conn = ConnectionFactory.create(DisaRdbmsPropertiesFactory.load());
		update("insert into DISA_CATEGORY values ('CAR', 'car:CAR')");
		// The result database row reuses the management URL with user root and the encoded empty
		// password, so result tables are created in the database this test queries.
		try (PreparedStatement ps = conn.prepareStatement("insert into DISA_DB_SETTING (DB_NAME, DRIVER, URL, USER_ID, PASSWORD_STR) values ('res', ?, ?, 'root', ?)")) {
			ps.setString(1, "com.mysql.cj.jdbc.Driver");
			ps.setString(2, DisaRdbmsPropertiesFactory.load().getUrl());
			ps.setString(3, SimpleEncoder.encrypt(""));
			ps.executeUpdate();
		}
		// The arguments are: collection id, description, source database, result database and
		// category. Category CAR's role list "car:CAR" produces the CAR_* columns.
		CollectionDB.put(conn, "test", "sample news", "res", "res", "CAR");
		server = TestSupport.startServer();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stopComponent();
		ConnectionFactory.release(conn);
	}

	@Test
	void exportCreatesTheResultTablesWithTheCategoryRoles() throws Exception {
		// Dropping the table first means the next check proves that export created it.
		update("drop table if exists DISA_RES_R_TEST");
		assertEquals(0, command.export("DQ_HOME", "test"));
		// The CAR role yields TAG, LEX, ENT_START and ENT_END columns in the relation table, and
		// the sentence table gets SENTENCE.
		assertTrue(exists("select CAR_TAG, CAR_LEX, CAR_ENT_START, CAR_ENT_END from DISA_RES_R_TEST"));
		assertTrue(exists("select SENTENCE from DISA_RES_S_TEST"));
		// a collection that does not exist makes no tables, and the answer says it failed
		assertTrue(command.export("DQ_HOME", "nosuch") < 0);
		// No DISA_RES_S_NOSUCH table exists, so the failed export left no partial table.
		assertFalse(exists("select 1 from DISA_RES_S_NOSUCH"));
	}

	@Test
	void roleChangeUpdatesTheCollectionAndRebuildsTheRelationTable() throws Exception {
		// This relation table is named after the category and the collection. It is created here
		// with only two columns, so the rebuild has to add the rest.
		update("create table if not exists DISA_RES_R_CAR_test (DID VARCHAR(32), CAR_TAG VARCHAR(64))");
		// The new list adds attr:ATTR. The command stores the list as ROLE_TYPE and rebuilds the
		// table with columns for both roles plus DECISION.
		assertEquals(0, command.changeCollectionRoleInfo("CAR", "test", "car:CAR, attr:ATTR"));
		try (ResultSet rs = conn.createStatement().executeQuery("select ROLE_TYPE from DISA_COLLECTION where COLLECTION_ID = 'test'")) {
			rs.next();
			assertEquals("car:CAR, attr:ATTR", rs.getString(1));
		}
		assertTrue(exists("select CAR_ENT_START, ATTR_TAG, ATTR_LEX, ATTR_ENT_START, ATTR_ENT_END, DECISION from DISA_RES_R_CAR_test"));
		// without the relation table its rebuild fails, and the answer says so
		update("drop table DISA_RES_R_CAR_test");
		// When the relation table is gone, the rebuild fails and the command returns below zero.
		assertTrue(command.changeCollectionRoleInfo("CAR", "test", "car:CAR") < 0);
	}

	static void update(String sql) throws SQLException {
		// Runs one statement with no parameters on the shared connection.
		conn.createStatement().executeUpdate(sql);
	}

	static boolean exists(String select) {
		// "limit 0" reads no rows, so success means the table and every named column exist; any
		// SQLException, such as an unknown table or column, returns false.
		try (ResultSet rs = conn.createStatement().executeQuery(select + " limit 0")) {
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}

/*
 * Runs IndexRunner on the sample collection "test", which setUp reloads before each test so every
 * count starts from the sample rows. run2 fills the per-category tables
 * DISA_RES_S/E/R_PRODUCT_test, while main and run fill the DISA_RES_*_TEST tables. Each run goes
 * on from the stored last document, so a repeated run finds nothing. Connection leaks are checked
 * by noting the server's newest connection id before the runs and counting the test database's
 * connections opened after it.
 */
package com.seldatix.disaManager.index;

import static com.seldatix.disaManager.index.SampleCollection.update;
import static com.seldatix.disaManager.index.SampleCollection.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.database.handler.DbSettingDB;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** IndexRunner: run2 on the current tables, main and run on the older layout; both stop at the stored document and close their connections. */
class IndexRunnerTest {

	@BeforeEach
	void setUp() throws Exception {
		SampleCollection.load();
	}

	@Test
	void run2WritesTheCategoryTablesAndStopsAtTheStoredDocument() throws Exception {
		// run2 for category PRODUCT writes into these tables, so they are cloned from the TEST
		// tables' layout; "if not exists" keeps the step harmless if they already exist.
		for (String table : new String[] { "S", "E", "R" })
			update("create table if not exists DISA_RES_" + table + "_PRODUCT_test like DISA_RES_" + table + "_TEST");
		update("insert into DISA_COLLECTION_STATUS (COLLECTION_ID) values ('test')");
		// Taken before the runner is built, so every connection the runner opens has a larger id
		// and is counted by openedAfter at the end.
		String connection = SampleCollection.lastConnection();
		IndexRunner runner = new IndexRunner("PRODUCT");
		// DISA_OPTION 29: initialize, save sentences and entities (every tag, the SA ones too)
		assertEquals(3, runner.run2("PRODUCT", "test", 0));
		// Three added candidates and last document d3 mean the three sample documents were all
		// read.
		assertEquals("I 3 d3", SampleCollection.status());
		assertEquals("7 15", value("select concat((select count(*) from DISA_RES_S_PRODUCT_test), ' ', count(*)) from DISA_RES_E_PRODUCT_test"));
		// With option 28 the next run2 goes on from the stored d3, so the inserted d4 is the only
		// document it reads.
		update("update DISA_COLLECTION set DISA_OPTION = 28");
		update("insert into SAMPLE_DOC values ('d4', '2024-01-04', '그랜저 연비', '그랜저는 연비가 좋아요.')");
		assertEquals(1, runner.run2("PRODUCT", "test", 0));
		assertEquals("I 1 d4", SampleCollection.status());
		// nothing new: the marker stays
		assertEquals(0, runner.run2("PRODUCT", "test", 0));
		assertEquals("I 0 d4", SampleCollection.status());
		// This check comes before runner.close(), so a result of "0" shows that run2 itself
		// released every connection it opened.
		assertEquals("0", SampleCollection.openedAfter(connection));
		runner.close();
	}

	@Test
	void mainAndRunThroughTheRepository() throws Exception {
		// main runs from the repository root with DQ_HOME=dist, so dist needs links to the real
		// rdbms, resources and servers folders.
		SampleCollection.dist();
		// another collection's status row comes first
		update("insert into DISA_COLLECTION_STATUS (COLLECTION_ID, LAST_DOCID) values ('other', 'd2')");
		String connection = SampleCollection.lastConnection();
		IndexRunner.main(new String[0]);
		assertEquals("d3 2024-01-03 3", value("select concat_ws(' ', LAST_DOCID, LAST_PUBDATE, TOTAL_CANDIDATE) from DISA_COLLECTION_STATUS where COLLECTION_ID = 'test'"));
		// option 28 keeps the results and saves: only the new document, then nothing
		update("insert into SAMPLE_DOC values ('d4', '2024-01-04', '그랜저 연비', '그랜저는 연비가 좋아요.')");
		// A fresh runner each time: the second one reads the stored d4 and finds no document after
		// it.
		assertEquals(1, new IndexRunner("PRODUCT").run("test", 28));
		assertEquals(0, new IndexRunner("PRODUCT").run("test", 28));
		assertEquals("d4 4 2", value("select concat_ws(' ', LAST_DOCID, TOTAL_CANDIDATE, (select count(*) from DISA_RES_S_TEST)) from DISA_COLLECTION_STATUS where COLLECTION_ID = 'test'"));
		assertEquals("0", SampleCollection.openedAfter(connection));
	}

	@Test
	void runWithoutTheSettingsFileFails() throws Exception {
		IndexRunner runner = new IndexRunner("PRODUCT");
		// Dropping the shared repository instance makes run look up its settings again, now under
		// the changed DQ_HOME.
		CollectionRepository.instance = null;
		String home = System.getProperty("DQ_HOME");
		System.setProperty("DQ_HOME", home + "/no-such-home");
		try {
			assertThrows(IOException.class, () -> runner.run("test", 1));
		} finally {
			// Restored in finally because DQ_HOME is a JVM-wide property that the other tests also
			// read.
			System.setProperty("DQ_HOME", home);
		}
	}

	@Test
	void analysisWritersKeepTheirOwnFailedDocuments() throws Exception {
		String[] roles = { "OBJECT", "ATTRIBUTE", "OPINION" };
		// two collection analyses' writers, as CollectionAnalyzer makes them; the second flushes between the first's rows and its flush
		DisaResultDB test = new DisaResultDB(DbSettingDB.select(SampleCollection.conn, "sample"), "test", roles, "DISA", 30);
		DisaResultDB other = new DisaResultDB(DbSettingDB.select(SampleCollection.conn, "sample"), "PRODUCT_test", roles, "DISA", 30);
		// The file name carries the collection id, and deleting it first keeps ids from an earlier
		// run out of the check.
		Path errors = Path.of(DisaProperty.getErrorDIDLogDir(), "errorDIDs_test.txt");
		Files.deleteIfExists(errors);
		// Every insert into the sentence table of "test" is rejected with SQLSTATE 45000, while
		// the PRODUCT_test tables still accept rows.
		update("create trigger REFUSE before insert on DISA_RES_S_TEST for each row signal sqlstate '45000'");
		test.pushMultiple("d1", "2024-01-01", "BODY", new DisaAnalyzer(DisaProperty.getResourceDir(), "PRODUCT").analyze("그랜저는 디자인이 이뻐요.".toCharArray()), 4);
		// other flushes while test's rows are still queued and reports 0, then test's flush hits
		// the trigger and reports 1.
		assertEquals(0, other.executeMultiBatch());
		assertEquals(1, test.executeMultiBatch());
		test.close();
		other.close();
		// Read after both writers close, so the file holds everything that was logged, and that is
		// d1 alone.
		String failed = Files.readString(errors);
		Files.delete(errors); // a later analysis of "test" would repair d1
		assertEquals("d1", failed.trim());
	}
}

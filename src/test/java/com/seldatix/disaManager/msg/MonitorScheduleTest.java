package com.seldatix.disaManager.msg;

import static com.seldatix.disaManager.index.SampleCollection.update;
import static com.seldatix.disaManager.index.SampleCollection.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.TestSupport;
import com.seldatix.disaManager.index.SampleCollection;
import com.seldatix.disaManager.protocol.DisaProtocol.Command;
import com.seldatix.frame.server.servers.irserver.AbstractServer;

import org.junit.jupiter.api.Test;

/** The schedule analyses a due scheduled collection and saves its rows, skips one not due and one running, and goes on. */
class MonitorScheduleTest {
	static final long OLD = System.currentTimeMillis() - 2 * 3600 * 1000L, NOW = System.currentTimeMillis();

	@Test
	void dueCollectionIsAnalysedAndTheNextRunRegistered() throws Exception {
		SampleCollection.load();
		int scheduledInc = ((Command.AnalyzeCollOption.ExecuteType.SCHEDULED | Command.AnalyzeCollOption.INC_ANAL
				| Command.AnalyzeCollOption.SaveOption.ALL) << 16) | Command.ANALYZE_COLL;
		update("update DISA_COLLECTION set TIME_INTERVAL = 1, DISA_OPTION = " + scheduledInc);
		update("insert into DISA_COLLECTION (COLLECTION_ID, CATID, TIME_INTERVAL, DISA_OPTION) values ('later', 'PRODUCT', 1, "
				+ scheduledInc + "), ('busy', 'PRODUCT', 1, " + scheduledInc + ")");
		update("insert into DISA_COLLECTION_STATUS (COLLECTION_ID, START_TIME, END_TIME, STATUS) values ('test', " + OLD + ", " + OLD
				+ ", 'S'), ('later', " + NOW + ", " + NOW + ", 'S'), ('busy', " + OLD + ", 0, 'A')");
		DisaProperty.setMonitorPeriod(500);
		int open = Integer.parseInt(value("select count(*) from information_schema.PROCESSLIST where DB = database()"));
		AbstractServer server = TestSupport.startServer();
		try {
			// the first run only registers; the next one analyses "test" (incremental, every document)
			awaitAnalysed();
			assertEquals("3 2024-01-03", value("select concat_ws(' ', ADD_CANDIDATE, LAST_DOCID) from DISA_COLLECTION_STATUS where COLLECTION_ID = 'test'"));
			// it saves what the save bits of its DISA_OPTION say
			assertEquals("7 7", value("select concat((select count(*) from DISA_RES_S_TEST), ' ', count(*)) from DISA_RES_R_TEST"));
			assertEquals("later " + NOW + " S,busy " + OLD + " A", value("select group_concat(concat_ws(' ', COLLECTION_ID, START_TIME, STATUS)"
					+ " order by COLLECTION_ID desc) from DISA_COLLECTION_STATUS where COLLECTION_ID <> 'test'"));
			// its answer came back, so the next run was registered: made due again, "test" is analysed again
			update("update DISA_COLLECTION_STATUS set START_TIME = " + OLD + " where COLLECTION_ID = 'test'");
			awaitAnalysed();
			// a run that cannot read the collections registers the next all the same
			update("alter table DISA_COLLECTION rename column DISA_OPTION to DISA_OPTION_OFF");
			Thread.sleep(1000);
			update("alter table DISA_COLLECTION rename column DISA_OPTION_OFF to DISA_OPTION");
			update("update DISA_COLLECTION_STATUS set START_TIME = " + OLD + " where COLLECTION_ID = 'test'");
			awaitAnalysed();
			// every run closed the connections it opened (one may be open in the run going on)
			assertTrue(Integer.parseInt(value("select count(*) from information_schema.PROCESSLIST where DB = database()")) <= open + 1);
		} finally {
			server.stopComponent();
		}
	}

	static void awaitAnalysed() throws Exception {
		String done = "S " + OLD;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			done = value("select concat_ws(' ', STATUS, START_TIME) from DISA_COLLECTION_STATUS where COLLECTION_ID = 'test'");
			if (done.startsWith("S ") && Long.parseLong(done.substring(2)) > NOW)
				return;
		}
		throw new AssertionError("not analysed: " + done);
	}
}

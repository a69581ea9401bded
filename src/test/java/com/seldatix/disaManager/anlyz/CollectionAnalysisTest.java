package com.seldatix.disaManager.anlyz;

import static com.seldatix.disaManager.index.SampleCollection.status;
import static com.seldatix.disaManager.index.SampleCollection.update;
import static com.seldatix.disaManager.index.SampleCollection.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.disaManager.TestSupport;
import com.seldatix.disaManager.command.CommandDisaRequest;
import com.seldatix.disaManager.index.SampleCollection;
import com.seldatix.disaManager.protocol.DisaProtocol.Command.AnalyzeCollOption;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.frame.server.servers.irserver.AbstractServer;

import org.junit.jupiter.api.Test;

/** ANALYZE_COLL full and incremental, REPAIR_COLL after insert failures, and a failed run, through the server. */
class CollectionAnalysisTest {
	static final String CONNECTIONS = "select count(*) from information_schema.PROCESSLIST where DB = database()";
	final CommandDisaRequest client = new CommandDisaRequest("127.0.0.1", Integer.getInteger("testPort"));

	static DisaRequestT request(int option, boolean repair) {
		DisaRequestT req = new DisaRequestT();
		if (repair)
			req.setRepairCollOption(option);
		else
			req.setAnalyzeCollOption(option);
		req.setCategory("PRODUCT");
		req.setFrom("test");
		return req;
	}

	@Test
	void fullIncrementalRepairAndFailure() throws Exception {
		SampleCollection.load();
		AbstractServer server = TestSupport.startServer();
		try {
			String open = value(CONNECTIONS);
			int all = AnalyzeCollOption.SaveOption.ALL;
			assertEquals("3", client.request(request(AnalyzeCollOption.FULL_ANAL | all, false)));
			// the marker is the newest document's date
			assertEquals("S 3 2024-01-03", status());
			assertEquals("7 7", value("select concat((select count(*) from DISA_RES_S_TEST), ' ', count(*)) from DISA_RES_R_TEST"));
			assertEquals("그랜저 디자인 이뻐요 POSITIVE", value("select concat_ws(' ', OBJECT_LEX, ATTRIBUTE_LEX, OPINION_LEX, DECISION)"
					+ " from DISA_RES_R_TEST where DID = 'd1' and FIELD_NAME = 'BODY' order by SEN_START limit 1"));

			// the INDEXING text command carrying the protocol: only the new document, up to the marker
			update("insert into SAMPLE_DOC values ('d4', '2024-01-04', '그랜저 연비', '그랜저는 연비가 좋아요.')");
			DisaRequestT indexing = request(AnalyzeCollOption.INC_ANAL | all, false);
			indexing.commandName = "INDEXING";
			assertEquals("OK", client.request(indexing));
			assertEquals("S 1 2024-01-04", status());
			// without an accepted protocol it answers -1
			assertEquals(-1, client.requestResultT(new DisaRequestT("INDEXING", "PRODUCT", null, 0)).returnCode);

			// the result tables refuse rows: R, then the repair analyses the failed document again
			update("insert into SAMPLE_DOC values ('d5', '2024-01-05', '쏘나타', '쏘나타는 품질이 좋아요.')");
			update("create trigger REFUSE before insert on DISA_RES_S_TEST for each row signal sqlstate '45000'");
			update("create trigger REFUSE_R before insert on DISA_RES_R_TEST for each row signal sqlstate '45000'");
			assertEquals("1", client.request(request(AnalyzeCollOption.INC_ANAL | all, false)));
			assertEquals("R 1 2024-01-05", status());
			update("drop trigger REFUSE");
			update("drop trigger REFUSE_R");
			assertEquals("5", client.request(request(all, true)));
			assertEquals("S 5 2024-01-05", status());
			assertEquals("2", value("select count(*) from DISA_RES_S_TEST where DID = 'd5'"));
			assertEquals("쏘나타 품질 좋아요", value("select concat_ws(' ', OBJECT_LEX, ATTRIBUTE_LEX, OPINION_LEX) from DISA_RES_R_TEST"
					+ " where DID = 'd5' and FIELD_NAME = 'BODY'"));
			// each run closed the connections it opened
			assertEquals(open, value(CONNECTIONS));

			// a source query that fails leaves F
			update("update DISA_COLLECTION set QUERY_STR = 'select DID, PUBDATE, BODY from NO_SUCH_TABLE'");
			assertEquals("0", client.request(request(AnalyzeCollOption.INC_ANAL | all, false)));
			assertEquals("F", value("select STATUS from DISA_COLLECTION_STATUS"));
			// so does a lookup that fails before the status row is read: the run ends as a failed one
			update("drop table DISA_DB_SETTING");
			assertEquals("0", client.request(request(AnalyzeCollOption.INC_ANAL | all, false)));
		} finally {
			server.stopComponent();
		}
	}
}

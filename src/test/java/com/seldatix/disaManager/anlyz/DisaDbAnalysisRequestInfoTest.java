package com.seldatix.disaManager.anlyz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.protocol.DisaProtocol.Command;
import com.seldatix.disaManager.protocol.DisaRequestT;

import org.junit.jupiter.api.Test;

/** What a collection analysis saves: a scheduled run takes bits 8-15 of DISA_OPTION (a byte), any other the request's option. */
class DisaDbAnalysisRequestInfoTest {

	@Test
	void saveOptionOfScheduledAndManualRequests() {
		CollectionInfo ci = new CollectionInfo();
		DisaRequestT req = new DisaRequestT();
		DisaDbAnalysisRequestInfo info = new DisaDbAnalysisRequestInfo(req, ci, null, null);
		req.setAnalyzeCollOption(Command.AnalyzeCollOption.ExecuteType.SCHEDULED | Command.AnalyzeCollOption.INC_ANAL);
		ci.setDisaOption(0x0305);
		assertEquals(3, info.getSaveOption());
		ci.setDisaOption(0x8000);
		assertEquals(-128, info.getSaveOption());
		req.setAnalyzeCollOption(Command.AnalyzeCollOption.FULL_ANAL | Command.AnalyzeCollOption.SaveOption.ALL);
		assertEquals(0x1D, info.getSaveOption());
	}
}

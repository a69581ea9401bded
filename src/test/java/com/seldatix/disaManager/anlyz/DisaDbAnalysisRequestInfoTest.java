/*
 * Checks that getSaveOption reads the request and the collection each time it is called: both
 * objects are changed after the DisaDbAnalysisRequestInfo is built, and the answer follows them.
 */
package com.seldatix.disaManager.anlyz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.protocol.DisaProtocol.Command;
import com.seldatix.disaManager.protocol.DisaRequestT;

import org.junit.jupiter.api.Test;

/** What a collection analysis saves: a scheduled run takes bits 16-31 of DISA_OPTION, any other the request's option. */
class DisaDbAnalysisRequestInfoTest {

	@Test
	void saveOptionOfScheduledAndManualRequests() {
		CollectionInfo ci = new CollectionInfo();
		DisaRequestT req = new DisaRequestT();
		DisaDbAnalysisRequestInfo info = new DisaDbAnalysisRequestInfo(req, ci, null, null);
		// With SCHEDULED in the request's option, the save option comes from the collection's
		// DISA_OPTION shifted down by 16 bits, so the ANALYZE_COLL value in the low bits has no
		// effect.
		req.setAnalyzeCollOption(Command.AnalyzeCollOption.ExecuteType.SCHEDULED | Command.AnalyzeCollOption.INC_ANAL);
		ci.setDisaOption((Command.AnalyzeCollOption.SaveOption.SENTENCE << 16) | Command.ANALYZE_COLL);
		assertEquals(Command.AnalyzeCollOption.SaveOption.SENTENCE, info.getSaveOption());
		// Without SCHEDULED, the request's own option, here FULL_ANAL with every save bit, decides
		// the result.
		req.setAnalyzeCollOption(Command.AnalyzeCollOption.FULL_ANAL | Command.AnalyzeCollOption.SaveOption.ALL);
		assertEquals(0x1D, info.getSaveOption());
	}
}

/*
 * Analyzes the request text, then pairs each sentence result with the PLOT result of the input
 * line at the same position to build relation annotations. These are returned as a comma-separated
 * list of R-numbered entries beside the analysis string. An I/O error yields code -2 with the
 * exception text.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.result.DisaDocBuffer;
import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.plot.result.PLOTResult;

import java.io.IOException;
import java.util.ArrayList;

public class DisaResultService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) {
		DisaDocResult disaResult;
		String input = reqT.getInput();
		StringBuffer resultBuf = new StringBuffer();
		StringBuffer bratStrBuf = new StringBuffer();
		disa.setCategory(reqT.getCategory());

		ArrayList<String> bratList = new ArrayList<String>();
		DisaResultT drt = null; 

		try {
			disaResult = disa.analyze(reqT.txtInput.toCharArray(), reqT.allowUpperCase(), reqT.getCategory());
			if (disaResult != null) {
				resultBuf.append(disaResult.toString());
			}

			DisaDocBuffer dBuffer = new DisaDocBuffer();
			dBuffer.init(input.toCharArray(), 0);
			int count = 0;
			int entityCnt = 0;
			PLOTResult ploResult = null;
			char [] line = null;
			
			// A null analysis, or no sentence result left for a line, ends the relations.
			while ((line = dBuffer.readLine()) != null && disaResult != null && count < disaResult.size()) { 
				ploResult = disa.getPloResult(line);
				for (String s: disaResult.get(count).getRelationBrat(ploResult.getEntityBratList(0), entityCnt)) {
					bratList.add(s);
				}
				// entityCnt grows by the number of entities on each line and is passed to the next
				// sentence's getRelationBrat. For example, 3 entities on the first line make the
				// second line's call receive 3.
				entityCnt += ploResult.getEntityBratList(0).size();
				count++;
			}

			int bratCnt = 0;
			for (String s : bratList) {
				if (bratCnt != 0) {
					bratStrBuf.append(", ");
				}
				bratCnt++;
				// Entries are numbered from R1, so two relations a and b give ["R1", a], ["R2",
				// b].
				bratStrBuf.append("[\"R"+bratCnt+"\", "+s+"]");
			}

			drt = new DisaResultT(0, resultBuf.toString(), bratStrBuf.toString());
			
		} catch (IOException e) {
			e.printStackTrace();
			drt = new DisaResultT(-2, e.toString());
		}
		return drt;
	}
}

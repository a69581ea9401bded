/*
 * Runs the full analysis on the request text and returns its string form, the DisaDocResult object
 * and a PLOT result. The input is then split into lines and PLOT runs on each one, but only the
 * last line's result is kept. An I/O error yields code -2 with the exception text.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.result.DisaDocBuffer;
import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.protocol.PLOTResultT;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.plot.result.PLOTResult;

import java.io.IOException;

public class DisaResultAPI extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {
		DisaDocResult disaResult;
		String input = reqT.getInput();
		StringBuffer resultBuf = new StringBuffer();
		disa.setCategory(reqT.getCategory());

		DisaResultT drt = null; 

		try {
			disaResult = disa.analyze(reqT.txtInput.toCharArray(), reqT.allowUpperCase(), reqT.getCategory());
			if (disaResult != null) {
				resultBuf.append(disaResult.toString());
			}

			DisaDocBuffer dBuffer = new DisaDocBuffer();
			dBuffer.init(input.toCharArray(), 0);
			PLOTResult ploResult = null;
			char [] line = null;
			
			// ploResult is overwritten on each pass, so after the loop it holds the result of the
			// final line only.
			while ((line = dBuffer.readLine()) != null) { 
				ploResult = disa.getPloResult(line);
			}
			
			drt = new DisaResultT(0, resultBuf.toString(), "");
			drt.setDisaDocResult(disaResult);
			// a text without a line has no PLOT result
			if (ploResult != null)
				drt.setPlotResult(new PLOTResultT(ploResult));
			
			
		} catch (IOException e) {
			e.printStackTrace();
			drt = new DisaResultT(-2, e.toString());
		}
		return drt;
	}
}

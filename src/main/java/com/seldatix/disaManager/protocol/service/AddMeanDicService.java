/*
 * Adds one meaning-dictionary entry through the PLOT instance of the shared analyzer, so
 * setDisaAnalyzer must have been called first. The numeric return code goes back as the reply
 * text, and the error code stays 0.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;

public class AddMeanDicService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {

		DisaResultT retVal = null;
		String reply ="";
		int errorCode = 0;
		int returnCode = 0;

		StringBuffer sb = new StringBuffer();

		try {

			returnCode = disa.getPLOT().addMeanDic(reqT.getCategory(), reqT.getMeanTag(), reqT.getInput(), reqT.getUserDicOption());

			// The code is carried as text, so a return of 1 becomes the reply "1".
			sb.append(returnCode);
			reply = sb.toString();
			
		} finally {
			retVal = new DisaResultT(errorCode, reply);
		}

		return retVal;
	}
}

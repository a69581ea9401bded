/*
 * Sends a batch of meaning-dictionary additions from the request to DISASyncRenewer.addMeanDic,
 * along with the properties file from DisaProperty, and wraps the integer code it returns in a
 * DisaResultT.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.communication.DISASyncRenewer;
import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;

public class AddMeanDicListService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {

		DisaResultT retVal = null;
		String reply = "";
		int returnCode = 0;

		try {

			returnCode = DISASyncRenewer.addMeanDic(DisaProperty.getPropertiesFile(), reqT.getCategory(), reqT.getMeanTagList(), reqT.getWordList(), reqT.getSynList(), reqT.getUserDicAddOption(), reqT.getCompLen());

		} finally {
			// This runs even when addMeanDic throws, but the exception still propagates, so a
			// caller only receives a result for a call that completed.
			retVal = new DisaResultT(returnCode);
		}

		return retVal;
	}
}

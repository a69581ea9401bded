/*
 * Returns all SA tags the analyzer holds for the request's category, after setting that category
 * on it. The result is code 1 with the list when one comes back, and -1 when the analyzer returns
 * null.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;

import java.util.List;

public class GetSAListService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {
		disa.setCategory(reqT.getCategory());

		List<String> saTagAll = disa.getSATagAll(reqT.getCategory());
		DisaResultT retVal = null;

		if (saTagAll != null) {
			retVal = new DisaResultT(1);
			retVal.setSAList(saTagAll);
		} else {
			retVal = new DisaResultT(-1);
		}

		return retVal;
	}
}

/*
 * Returns all NE tags for the request's category from the analyzer's PLOT instance, after setting
 * that category on the analyzer. A non-null list gives code 1 with the list attached, and null
 * gives -1.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.plot.PLOT;

import java.util.List;

public class GetNEListService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {

		disa.setCategory(reqT.getCategory());

		PLOT plot = disa.getPLOT();

		List<String> neTagAll = plot.getNETagAll(reqT.getCategory());
		DisaResultT retVal = null;

		if (neTagAll != null) {
			retVal = new DisaResultT(1);
			retVal.setNEList(neTagAll);
		} else {
			retVal = new DisaResultT(-1);
		}

		return retVal;
	}
	
}

/*
 * Applies synonym-dictionary entries for the request's category through
 * DISASyncRenewer.applyInfoSynonymDic and returns the code it gives back. The directory and the
 * two-entry list are fixed in provide; apart from the category, nothing is taken from the request.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.communication.DISASyncRenewer;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;

import java.util.ArrayList;
import java.util.List;

public class ApplyInfoSynsDicService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {

		DisaResultT retVal = null;
		int returnCode = -1;

		List<String> addSynonymList = new ArrayList<String>();
		// Each entry is a head word, then a tab, then comma-separated synonyms.
		addSynonymList.add("홍길동\tHong Gil Dong,hgd,HGD");
		addSynonymList.add("에이비씨랩\tabclab,AL,에이랩,에이비");

		try {
			returnCode = DISASyncRenewer.applyInfoSynonymDic("/home/sampleuser/DISA3/", reqT.getCategory(), addSynonymList);

			retVal = new DisaResultT(returnCode);

		} finally {
			retVal = new DisaResultT(returnCode);
		}

		return retVal;
	}

}

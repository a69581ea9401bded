/*
 * Hands every request to a CollectionAnalyzer, which the constructor creates and binds to the
 * given DisaAnalyzer. Each call on this service uses whatever analyzer the public field holds at
 * that moment.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.anlyz.CollectionAnalyzer;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;

public class CollectionAnalysisService extends DisaWorkerService {

	public CollectionAnalyzer analyzer;

	public CollectionAnalysisService(DisaAnalyzer disaAnlz) {
		analyzer = new CollectionAnalyzer();
		analyzer.setDisaAnalyzer(disaAnlz);
	}


	@Override
	public DisaResultT provide(DisaRequestT reqT) throws IRException {
		return analyzer.run(reqT);
	}
}

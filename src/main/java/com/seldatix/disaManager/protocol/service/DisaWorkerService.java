/*
 * Base for the request handlers. Each subclass turns a DisaRequestT into a DisaResultT in provide,
 * using the analyzer that setDisaAnalyzer stores in the protected field.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.common.exception.IRException;

public abstract class DisaWorkerService {

	protected DisaAnalyzer disa;
	
	public abstract DisaResultT provide(DisaRequestT reqT) throws IRException;
	
	public void setDisaAnalyzer(DisaAnalyzer disa) {
		this.disa = disa;
	}
	
}

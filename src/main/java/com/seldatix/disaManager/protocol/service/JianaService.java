/*
 * Passes the request text to the analyzer's getJianaResultStr and returns that string with code 0.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;

public class JianaService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) {
		String jianaResult = disa.getJianaResultStr(reqT.txtInput.toCharArray());
		return new DisaResultT(0, jianaResult);
	}
}

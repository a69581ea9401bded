/*
 * Rebuilds the dictionaries through DISASyncRenewer.renew, passing the properties file and the
 * request's compile configuration, case option, category and compile length. The outcome comes
 * back as an error code and a reply text.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.communication.DISASyncRenewer;
import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;

import java.io.IOException;
import java.sql.SQLException;

public class DisaDicApplyService extends DisaWorkerService {

	@Override
	public DisaResultT provide(DisaRequestT reqT) {
		int errorCode = 0;
		String reply = "";
		DisaResultT retVal = null;

		try {

			System.out.println("[INFO] DisaWorker: DISASyncRenewer: renew start");
			DISASyncRenewer.renew(DisaProperty.getPropertiesFile(), reqT.getJsonDicCompileConf(), reqT.allowUpperCase(), reqT.getCategory(), reqT.getCompLen());
			System.out.println("[INFO] DisaWorker: DISASyncRenewer: renew end");

			// The shared analyzer is switched to the COMMON category only after renew succeeds;
			// this step is skipped when renew throws.
			disa.setCategory("COMMON");
			reply = "OK";

		} catch (SQLException e) {
			e.printStackTrace();
			// An SQL failure maps to -1 and an I/O failure to -2, each with the exception text as
			// the reply; success gives 0 and "OK".
			errorCode = -1;
			reply = e.toString();
						
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = -2;
			reply = e.toString();
		} finally {
			retVal = new DisaResultT(errorCode, reply);
		}

		return retVal;
	}
}

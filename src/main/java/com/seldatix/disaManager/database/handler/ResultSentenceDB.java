/*
 * Binds a result handler to a collection's properties and adds nothing beyond the inherited
 * executeUpdate and select.
 */
package com.seldatix.disaManager.database.handler;

public class ResultSentenceDB extends DisaResultDBHandler {
	
	public ResultSentenceDB(String collectionID) {
		super(collectionID);
	}

}

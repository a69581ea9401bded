/*
 * Holds the relation-result table name and column names for a collection. It adds no queries of
 * its own, so callers use the inherited executeUpdate and select against TABLE.
 */
package com.seldatix.disaManager.database.handler;

public class ResultRelationDB extends DisaResultDBHandler {
	
	public String TABLE = PREFIX+"_RESULT_RELATION";
	
	final static String DID = "DID";
	final static String FIELD_NAME = "FIELD_NAME";
	final static String SEN_START = "SEN_START";
	final static String SEN_END = "SEN_END";
	final static String DECISION = "DECISION";
	final static String PUBDATE = "PUBDATE";
	final static String STATUS = "STATUS";
	
	final static String SUFFIX_TAG = "TAG";
	final static String SUFFIX_LEX = "LEX";
	final static String SUFFIX_ENT_START = "ENT_START";
	final static String SUFFIX_ENT_END = "ENT_END";

	public ResultRelationDB(String collectionID) {
		super(collectionID);
	}
	
}

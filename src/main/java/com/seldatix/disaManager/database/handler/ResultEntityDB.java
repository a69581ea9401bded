/*
 * Looks up one stored entity-result row for a collection by matching eight key columns and maps
 * that row into a ResultEntityInfo. The table name and the SELECT text are built per instance from
 * the prefix of the collection's properties. select binds its eight arguments in the same order as
 * the WHERE placeholders and fetches a single row through the supporter. It passes that row's
 * values to the factory, which reads them by position in ALL_COLUMNS order.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.frame.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

public class ResultEntityDB extends DisaResultDBHandler {

	/**
	 * Instance field initializers run after super(collectionID) returns, so PREFIX already holds
	 * the collection's prefix when this name is built.
	 */
	public String TABLE = PREFIX+"_RESULT_ENTITY";
	
	final static String DID = "DID";
	final static String FIELD_NAME = "FIELD_NAME";
	final static String SEN_START = "SEN_START";
	final static String SEN_END = "SEN_END";
	final static String TAG = "TAG";
	final static String LEX = "LEX";
	final static String ENT_START = "ENT_START";
	final static String ENT_END = "ENT_END";
	final static String PUBDATE = "PUBDATE";
	final static String STATUS = "STATUS";
	
	/**
	 * ResultEntityInfoFactory.create reads fetched values by position in this same order.
	 * Reordering this array means reordering the reads there too.
	 */
	final static String[] ALL_COLUMNS = {DID, FIELD_NAME, SEN_START, SEN_END, TAG, LEX, ENT_START, ENT_END, PUBDATE, STATUS};
	final static String[] ALL_COLUMNS_EXCEPT_ID = {FIELD_NAME, SEN_START, SEN_END, TAG, LEX, ENT_START, ENT_END, PUBDATE, STATUS};
	
	/**
	 * Declared after TABLE, and instance initializers run in textual order, so TABLE is already
	 * set when this string is built. Its eight placeholders line up with parameter positions 1 to
	 * 8 in select.
	 */
	final String SELECT_RESULT_ENTITY_INFO_SQL = SqlUtil.generateSelectSql(TABLE, ALL_COLUMNS) +
			" WHERE " + DID + " = ? AND " + FIELD_NAME + " = ? AND " + SEN_START + " = ? AND " + 
			SEN_END + " = ? AND " + TAG + " = ? AND " + LEX + " = ? AND " + ENT_START + " = ? AND " + ENT_END + " = ?";
	
	public ResultEntityDB(String collectionID) {
		super(collectionID);
	}

	public static class ResultEntityInfo {

		String did;
		String fieldName;
		int senStart;
		int senEnd;
		String tag;
		String lex;
		int entStart;
		int entEnd;
		String pubdate;
		char status;
		
		public String getDid() {
			return did;
		}
		public void setDid(String did) {
			this.did = did;
		}
		public String getFieldName() {
			return fieldName;
		}
		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}
		public int getSenStart() {
			return senStart;
		}
		public void setSenStart(int senStart) {
			this.senStart = senStart;
		}
		public int getSenEnd() {
			return senEnd;
		}
		public void setSenEnd(int senEnd) {
			this.senEnd = senEnd;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getLex() {
			return lex;
		}
		public void setLex(String lex) {
			this.lex = lex;
		}
		public int getEntStart() {
			return entStart;
		}
		public void setEntStart(int entStart) {
			this.entStart = entStart;
		}
		public int getEntEnd() {
			return entEnd;
		}
		public void setEntEnd(int entEnd) {
			this.entEnd = entEnd;
		}
		public String getPubdate() {
			return pubdate;
		}
		public void setPubdate(String pubdate) {
			this.pubdate = pubdate;
		}
		public char getStatus() {
			return status;
		}
		public void setStatus(char status) {
			this.status = status;
		}
		
		
	}
	
	public static class ResultEntityInfoFactory {
		public static ResultEntityInfo create(RdbmsColumnValue[] values) {
			
			// Null or empty input yields null instead of an object. Any non-empty array must hold
			// at least ten values, or the reads at indexes 1 to 9 throw
			// ArrayIndexOutOfBoundsException.
			if (values == null || values.length < 1) {
				return null;
			}
			
			ResultEntityInfo ri = new ResultEntityInfo();
			
			// i advances once per column: index 0 is DID, 2 and 3 are the sentence bounds, 6 and 7
			// are the entity bounds and 9 is STATUS.
			int i = 0;
			ri.setDid(values[i++].getString());
			ri.setFieldName(values[i++].getString());
			ri.setSenStart(values[i++].getInt());
			ri.setSenEnd(values[i++].getInt());
			ri.setTag(values[i++].getString());
			ri.setLex(values[i++].getString());
			ri.setEntStart(values[i++].getInt());
			ri.setEntEnd(values[i++].getInt());
			ri.setPubdate(values[i++].getString());
			ri.setStatus(values[i++].getChar());
			
			return ri;
		}
	}
	
	public ResultEntityInfo select(Connection conn, String did, String fieldName, int senStart, int senEnd, String tag, String lex, int entStart, int entEnd) throws SQLException {

		// JDBC placeholder positions are 1-based, so i starts at 1. The post-increments give DID
		// position 1 through ENT_END position 8, matching the WHERE order.
		int i = 1;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter(DID , i++, did),
			new RdbmsStringColumnParameter(FIELD_NAME , i++, fieldName),
			new RdbmsIntColumnParameter(SEN_START, i++, senStart),
			new RdbmsIntColumnParameter(SEN_END, i++, senEnd),
			new RdbmsStringColumnParameter(TAG , i++, tag),
			new RdbmsStringColumnParameter(LEX , i++, lex),
			new RdbmsIntColumnParameter(ENT_START, i++, entStart),
			new RdbmsIntColumnParameter(ENT_END, i++, entEnd)
		};
		
		String sql = SELECT_RESULT_ENTITY_INFO_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( sql, parameters);

		// The fetched values go through the factory, so a null or empty value array comes back as
		// null.
		return ResultEntityInfoFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
}

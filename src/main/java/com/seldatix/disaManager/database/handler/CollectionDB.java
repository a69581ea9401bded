/*
 * Reads and writes rows of the collection table, which ties each collection to its source and
 * result databases, a category, a role and its run settings. Each method builds a parameter array
 * whose indexes match the ? placeholders of one prebuilt SQL string, wraps both in an
 * RdbmsGeneralQuery and runs it through an RdbmsSupporter made for the connection. Fetched rows
 * come back as arrays of column values, and CollectionInfoFactory maps them to CollectionInfo by
 * position. The column order of each SELECT and the read order in create must therefore stay in
 * step.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.frame.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CollectionDB extends DisaDBHandler {

	public static final String TABLE = PREFIX + "_" + "COLLECTION";

	static final String COLLECTION_ID = "COLLECTION_ID";
	static final String COLLECTION_DESC = "COLLECTION_DESC";
	static final String SOURCE_DB_NAME = "SOURCE_DB_NAME";
	static final String RESULT_DB_NAME = "RESULT_DB_NAME";
	static final String CATEGORY_ID = "CATID";
	static final String ROLE_TYPE = "ROLE_TYPE";
	static final String TIME_INTERVAL = "TIME_INTERVAL";
	static final String USE_YN = "USE_YN";
	static final String DISA_OPTION = "DISA_OPTION";
	static final String QUERY_STR = "QUERY_STR";
	static final String ID_FIELD = "ID_FIELD";
	static final String DATE_FIELD = "DATE_FIELD";
	static final String CONTENT_FIELD = "CONTENT_FIELD";
	static final String FETCH_SIZE = "FETCH_SIZE";

	public static class CollectionInfoFactory {

		/**
		 * Reads columns by position in ALL_COLUMNS order. The lookup queries select
		 * ALL_COLUMNS_EXCEPT_ROLE_TYPE, which has 13 columns, so the role is skipped.
		 * SELECT_ALL_SQL selects 14, so the length check reads ROLE_TYPE as the sixth value and
		 * every later read moves one place on. Adding a column to either list means changing the
		 * count 14 here.
		 */
		public static CollectionInfo create(RdbmsColumnValue[] values) {
			if (values == null || values.length < 1) {
				return null;
			}

			CollectionInfo ci = new CollectionInfo();

			int i = 0;

			ci.setCollectionId(values[i++].getString());
			ci.setCollectionDesc(values[i++].getString());
			ci.setSrcDbName(values[i++].getString());
			ci.setResDbName(values[i++].getString());
			ci.setCategoryId(values[i++].getString());
			// ROLE_TYPE은 전체 컬럼을 조회한 경우에만 포함된다.
			if(values.length == 14) {
				ci.setRoleType(values[i++].getString());
			}
			ci.setTimeInterval(values[i++].getInt());
			ci.setUseYN(values[i++].getChar());
			ci.setDisaOption(values[i++].getInt());
			ci.setQuery(values[i++].getString());
			ci.setIdField(values[i++].getString());
			ci.setDateField(values[i++].getString());
			ci.setContentField(values[i++].getString());
			ci.setFetchSize(values[i++].getInt());

			return ci;
		}

		/**
		 * Maps each fetched row in list order, and an empty list gives an empty array. Each
		 * element must be an RdbmsColumnValue array, or the cast throws ClassCastException.
		 */
		public static CollectionInfo[] create(List<?> list) {
			int size = list.size();
			CollectionInfo[] ci_array = new CollectionInfo[size];

			for(int i=0; i<size; i++) {
				RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
				ci_array[i] = create(rdbms_column_value);
			}

			return ci_array;
		}
	}

	/**
	 * This order matches the reads in CollectionInfoFactory.create. ROLE_TYPE is the sixth entry,
	 * which is why only full-row results carry it.
	 */
	static final String[] ALL_COLUMNS = { COLLECTION_ID, COLLECTION_DESC,
			SOURCE_DB_NAME, RESULT_DB_NAME, CATEGORY_ID, ROLE_TYPE,
			TIME_INTERVAL, USE_YN, DISA_OPTION, QUERY_STR, ID_FIELD,
			DATE_FIELD, CONTENT_FIELD, FETCH_SIZE };

	static final String[] ALL_COLUMNS_EXCEPT_ID = { COLLECTION_DESC,
			SOURCE_DB_NAME, RESULT_DB_NAME, CATEGORY_ID, ROLE_TYPE,
			TIME_INTERVAL, USE_YN, DISA_OPTION, QUERY_STR, ID_FIELD,
			DATE_FIELD, CONTENT_FIELD, FETCH_SIZE };

	static final String[] ALL_COLUMNS_EXCEPT_CATID = {
			COLLECTION_ID, COLLECTION_DESC, SOURCE_DB_NAME, RESULT_DB_NAME,
			ROLE_TYPE,
			TIME_INTERVAL, USE_YN, DISA_OPTION, QUERY_STR, ID_FIELD,
			DATE_FIELD, CONTENT_FIELD, FETCH_SIZE };

	static final String[] ALL_COLUMNS_EXCEPT_ID_AND_CATID = {
			COLLECTION_DESC, SOURCE_DB_NAME, RESULT_DB_NAME, ROLE_TYPE,
			TIME_INTERVAL, USE_YN, DISA_OPTION, QUERY_STR, ID_FIELD,
			DATE_FIELD, CONTENT_FIELD, FETCH_SIZE };

	static final String[] ALL_COLUMNS_EXCEPT_ROLE_TYPE = {
            COLLECTION_ID, COLLECTION_DESC, SOURCE_DB_NAME, RESULT_DB_NAME,
			CATEGORY_ID,
			TIME_INTERVAL, USE_YN, DISA_OPTION, QUERY_STR, ID_FIELD,
			DATE_FIELD, CONTENT_FIELD, FETCH_SIZE };

	// SQL
	static final String SELECT_ALL_SQL = SqlUtil.generateSelectSql(TABLE,
			ALL_COLUMNS);

	// COLLECTION.COLLECTION_ID=?의 정보들을 반환
	static final String SELECT_COLLECTION_INFO_SQL = SqlUtil
			.generateSelectSql(TABLE, ALL_COLUMNS_EXCEPT_ROLE_TYPE)
			+ " WHERE "
			+ COLLECTION_ID + " = ? ";

	// COLLECTION.CATID=?의 정보들을 반환
	static final String SELECT_CATEGORY_INFO_SQL = SqlUtil.generateSelectSql(
			TABLE, ALL_COLUMNS_EXCEPT_ROLE_TYPE)
			+ " WHERE "
			+ CATEGORY_ID + " = ? ";

	// COLLECTION.CATID=?이고 COLLECTION_ID=?의 정보들을 반환
	static final String SELECT_CATEGORY_COLLECTION_INFO_SQL = SqlUtil
			.generateSelectSql(TABLE, ALL_COLUMNS_EXCEPT_ROLE_TYPE)
			+ " WHERE "
			+ CATEGORY_ID
			+ " = ? AND "
			+ COLLECTION_ID
			+ " = ? ";
	/**
	 * Sets only ROLE_TYPE on the row matching COLLECTION_ID, so updateRole binds the role at index
	 * 1 and the ID at index 2.
	 */
	static final String UPDATE_ROLE_COLLECTION_INFO_SQL = SqlUtil
			.generateUpdateSql(TABLE, new String[] { ROLE_TYPE },
					new String[] { COLLECTION_ID });

	// Inserts COLLECTION_ID, COLLECTION_DESC, SOURCE_DB_NAME, RESULT_DB_NAME, CATID
	static final String INSERT_COLLECTION_INFO_SQL = SqlUtil.generateInsertSql(
			TABLE, new String[] { COLLECTION_ID, COLLECTION_DESC,
					SOURCE_DB_NAME, RESULT_DB_NAME, CATEGORY_ID });

	/**
	 * Returns the single collection with this ID, or null if no row matches. The role type is left
	 * unset because the query does not select ROLE_TYPE.
	 */
	public static CollectionInfo getListCollection(Connection conn,
			String collectionId) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
				COLLECTION_ID, 1, collectionId) };

		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(
				SELECT_COLLECTION_INFO_SQL, parameters);
		return CollectionInfoFactory
				.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}

	/**
	 * Fetches every collection in the category in one call and returns them as an array, which is
	 * empty when none match.
	 */
	public static CollectionInfo[] getListCategory(Connection conn,
			String categoryID) throws SQLException {
		assert (categoryID != null & !categoryID.isEmpty() == true);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
				"CATEGORY_ID", 1, categoryID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_CATEGORY_INFO_SQL,
				parameters);

		// 한번에 모두 다 밀어넣는다.
		List<?> list = supporter.fetchItems(conn, query);
		return CollectionInfoFactory.create(list);
	}

	/**
	 * Unlike the other methods, this is an instance method. It reads all 14 columns of every row,
	 * so each returned CollectionInfo includes its role type.
	 */
	public CollectionInfo[] getListAll(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[0];

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_ALL_SQL,
				parameters);

		// 한번에 모두 다 밀어넣는다.
		List<?> list = supporter.fetchItems(conn, query);
		return CollectionInfoFactory.create(list);
	}

	/**
	 * Returns the count reported by executeUpdate.
	 */
	public static int updateRole(Connection conn, String collectionId,
			String role) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("ROLE", 1, role),
				new RdbmsStringColumnParameter(COLLECTION_ID, 2,
						collectionId) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				UPDATE_ROLE_COLLECTION_INFO_SQL, parameters);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * Inserts a row with only the five identifying columns, and the statement gives the other
	 * columns no values. Parameter indexes 1 to 5 follow the column order in
	 * INSERT_COLLECTION_INFO_SQL.
	 */
	public static void put(Connection conn, String collectionID,
			String collectionDesc, String sourceDbName, String resultDbName,
			String categoryID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1,
						collectionID),
				new RdbmsStringColumnParameter(COLLECTION_DESC, 2,
						collectionDesc),
				new RdbmsStringColumnParameter(SOURCE_DB_NAME, 3,
						sourceDbName),
				new RdbmsStringColumnParameter(RESULT_DB_NAME, 4,
						resultDbName),
				new RdbmsStringColumnParameter(CATEGORY_ID, 5,
						categoryID) };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				INSERT_COLLECTION_INFO_SQL, parameters);
		supporter.executeUpdate(conn, query);
	}

}

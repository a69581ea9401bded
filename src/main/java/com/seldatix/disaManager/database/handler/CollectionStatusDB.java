/*
 * Keeps per-run processing status for collections: candidate and election counts, start and end
 * times, total runtime, last document ID and a status code. Rows are matched by collection ID, and
 * for updates also by start time, so one collection can have several rows. select orders a
 * collection's rows by start time, newest first, and fetches one. put inserts a new row, update
 * rewrites the row found by its earlier start time, and delete removes every row of a collection.
 * All methods bind positional parameters to a prebuilt SQL string and run it through an
 * RdbmsSupporter for the given connection.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.disaManager.database.info.CollectionStatusInfo;
import com.seldatix.frame.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 컬렉션 별 처리 상태를 다루는 DB 클래스
 *
 */

public class CollectionStatusDB extends DisaDBHandler {

	public static final String TABLE = PREFIX + "_" + "COLLECTION_STATUS";

	public static class CollectionStatusInfoFactory {
		/**
		 * Returns null when there is no row or when its first value, the collection ID, is null.
		 * Values are read in ALL_COLUMNS order, so a row must carry all ten columns.
		 */
		public static CollectionStatusInfo create(RdbmsColumnValue[] values) {
			// COLLECTION_ID 컬럼 값이 없으면 결과가 없는 것으로 본다.
			if (values == null || values.length < 1 || values[0] == null)
				return null;

			CollectionStatusInfo csi = new CollectionStatusInfo();

			int i = 0;

			csi.setCollectionId(values[i++].getString());
			csi.setTotalCandidate(values[i++].getInt());
			csi.setTotalElection(values[i++].getInt());
			csi.setAddCandidate(values[i++].getInt());
			csi.setAddElection(values[i++].getInt());
			csi.setStartTime(values[i++].getLong());
			csi.setEndTime(values[i++].getLong());
			csi.setTotalRuntime(values[i++].getLong());
			csi.setLastDocId(values[i++].getString());

			csi.setStatus(values[i++].getChar());

			return csi;
		}
	}

	static final String COLLECTION_ID = "COLLECTION_ID";
	static final String TOTAL_CANDIDATE = "TOTAL_CANDIDATE";
	static final String TOTAL_ELECTION = "TOTAL_ELECTION";
	static final String ADD_CANDIDATE = "ADD_CANDIDATE";
	static final String ADD_ELECTION = "ADD_ELECTION";
	static final String START_TIME = "START_TIME";
	static final String END_TIME = "END_TIME";
	static final String TOTAL_RUNTIME = "TOTAL_RUNTIME";
	static final String LAST_DOCID = "LAST_DOCID";
	static final String STATUS = "STATUS";

	/**
	 * This order fixes the SELECT and INSERT column order that create and the ten-parameter put
	 * rely on.
	 */
	static final String[] ALL_COLUMNS = { COLLECTION_ID, TOTAL_CANDIDATE,
			TOTAL_ELECTION, ADD_CANDIDATE, ADD_ELECTION, START_TIME, END_TIME,
			TOTAL_RUNTIME, LAST_DOCID, STATUS };
	static final String[] ALL_COLUMNS_EXCEPT_ID = { TOTAL_CANDIDATE,
			TOTAL_ELECTION, ADD_CANDIDATE, ADD_ELECTION, START_TIME, END_TIME,
			TOTAL_RUNTIME, LAST_DOCID, STATUS };

	// SQL
	static final String SELECT_COLLECTION_STATUS_INFO_SQL = SqlUtil
			.generateSelectSql(TABLE, ALL_COLUMNS)
			+ " WHERE "
			+ COLLECTION_ID
			+ " = ? ORDER BY " + START_TIME + " DESC";

	/**
	 * The SET list holds every column except COLLECTION_ID, including START_TIME. The WHERE clause
	 * matches COLLECTION_ID and START_TIME, so update can move a row to a new start time.
	 */
	static final String UPDATE_COLLECTION_STATUS_INFO_SQL = SqlUtil
			.generateUpdateSql(TABLE, ALL_COLUMNS_EXCEPT_ID, new String[] {
					COLLECTION_ID, START_TIME });

	/**
	 * Matches on collection ID alone, so it removes every status row of that collection.
	 */
	static final String DELETE_COLLECTION_STATUS_INFO_SQL = "DELETE FROM "
			+ TABLE + " WHERE " + COLLECTION_ID + " = ?";

	static final String SQL_INSERT_COLLECTION_STATUS = SqlUtil
			.generateInsertSql(TABLE, ALL_COLUMNS);

	/**
	 * ORDER BY START_TIME DESC puts the latest run first. The result is null when the collection
	 * has no status row.
	 */
	public CollectionStatusInfo select(Connection conn, String collectionId)
			throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
				COLLECTION_ID, 1, collectionId) };

		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(
				SELECT_COLLECTION_STATUS_INFO_SQL, parameters);
		return CollectionStatusInfoFactory.create(supporter.fetchItem(conn,
				rdbmsGeneralQuery));
	}

	/**
	 * Removes every status row for the collection and does not return the update count.
	 */
	public void delete(Connection conn, String collectionID)
			throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
				COLLECTION_ID, 1, collectionID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				DELETE_COLLECTION_STATUS_INFO_SQL, parameters);
		System.out.println(4);
		supporter.executeUpdate(conn, query);
	}

	/**
	 * Unpacks the info object into the ten-argument put; a null status throws
	 * NullPointerException.
	 */
	public void put(Connection conn, CollectionStatusInfo status)
			throws SQLException {
		put(conn, status.getCollectionId(), status.getTotalCandidate(),
				status.getTotalElection(), status.getAddCandidate(),
				status.getAddElection(), status.getStartTime(),
				status.getEndTime(), status.getTotalRuntime(),
				status.getLastDocId(), status.getStatus());
	}

	/**
	 * Inserts a new status row. Indexes 1 to 10 follow ALL_COLUMNS, which is the column order of
	 * SQL_INSERT_COLLECTION_STATUS.
	 */
	public void put(Connection conn, String collectionID,
			int totalCandidate, int totalElection, int addCandidate,
			int addElection, long startTime, long endTime, long totalRuntime,
			String lastDocId, char status) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1,
						collectionID),
				new RdbmsIntColumnParameter(TOTAL_CANDIDATE, 2,
						totalCandidate),
				new RdbmsIntColumnParameter(TOTAL_ELECTION, 3,
						totalElection),
				new RdbmsIntColumnParameter(ADD_CANDIDATE, 4,
						addCandidate),
				new RdbmsIntColumnParameter(ADD_ELECTION, 5,
						addElection),
				new RdbmsLongColumnParameter(START_TIME, 6,
						startTime),
				new RdbmsLongColumnParameter(END_TIME, 7, endTime),
				new RdbmsLongColumnParameter(TOTAL_RUNTIME, 8,
						totalRuntime),
				new RdbmsStringColumnParameter(LAST_DOCID, 9,
						lastDocId),
				new RdbmsStringColumnParameter(STATUS, 10, status) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_INSERT_COLLECTION_STATUS, parameters);
		supporter.executeUpdate(conn, query);
	}

	/**
	 * Parameters 1 to 9 fill the SET list in ALL_COLUMNS_EXCEPT_ID order, and 10 and 11 fill the
	 * WHERE clause. START_TIME is bound twice: the new start time is written, and getPreStartTime
	 * picks the row. For example, a row stored with start 1000 and now started at 2000 needs
	 * preStartTime 1000 and startTime 2000. Returns the count from executeUpdate.
	 */
	public int update(Connection conn, CollectionStatusInfo status)
			throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsIntColumnParameter(TOTAL_CANDIDATE, 1,
						status.getTotalCandidate()),
				new RdbmsIntColumnParameter(TOTAL_ELECTION, 2,
						status.getTotalElection()),
				new RdbmsIntColumnParameter(ADD_CANDIDATE, 3,
						status.getAddCandidate()),
				new RdbmsIntColumnParameter(ADD_ELECTION, 4,
						status.getAddElection()),
				new RdbmsLongColumnParameter(START_TIME, 5,
						status.getStartTime()),
				new RdbmsLongColumnParameter(END_TIME, 6,
						status.getEndTime()),
				new RdbmsLongColumnParameter(TOTAL_RUNTIME, 7,
						status.getTotalRuntime()),
				new RdbmsStringColumnParameter(LAST_DOCID, 8,
						status.getLastDocId()),
				new RdbmsStringColumnParameter(STATUS, 9,
						status.getStatus()),
				new RdbmsStringColumnParameter(COLLECTION_ID, 10,
						status.getCollectionId()),
				new RdbmsLongColumnParameter(START_TIME, 11,
						status.getPreStartTime()) };// where 문에서는 이전 시작 시간으로 찾아서
													// pk값을 업데이트 시킴

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				UPDATE_COLLECTION_STATUS_INFO_SQL, parameters);
		return supporter.executeUpdate(conn, query);
	}

}

/*
 * Reads and writes the management tables through one DBConnector. loadCollection turns every
 * DISA_COLLECTION row into a DisaCollection keyed by collection ID. loadStatus reads one
 * collection's DISA_COLLECTION_STATUS row, inserting an empty one when none exists, and
 * updateStatus writes a CollectionIndexStatus back to that row. The update statement is prepared
 * on the first updateStatus call and cached in _pstmt for later calls, and close releases it
 * together with the connector, so close is the last call on an instance.
 */
package com.seldatix.disaManager.index;

import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.disaManager.tool.DBConnector;
import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class DisaManageDB {

	/**
	 * Connection wrapper opened by either constructor and used by every query in this class until
	 * close.
	 */
	DBConnector _connector = null;
	/**
	 * Update statement for the status table; it is null until the first updateStatus call prepares
	 * it, and later calls reuse it.
	 */
	PreparedStatement _pstmt = null;

	public static final String TABLE_CLN = "DISA_COLLECTION";

	public static final String CATEGORY_ID = "CATEGORY_ID";
	public static final String SECTION_ID = "SECTION_ID";

	public static final String TABLE_CLN_STATUS = "DISA_COLLECTION_STATUS";

	/**
	 * Columns that updateStatus sets, in the order its values array must follow: values[0] goes to
	 * TOTAL_CANDIDATE and values[9] to STATUS. COLLECTION_ID is left out because it is passed to
	 * createUpdatePstmt separately.
	 */
	String[] CLN_STATUS_COLLUMS_EXCEPT_CLN_ID = {
			"TOTAL_CANDIDATE"
			, "TOTAL_ELECTION"
			, "ADD_CANDIDATE"
			, "ADD_ELECTION"
			, "START_TIME"
			, "END_TIME"
			, "TOTAL_RUNTIME"
			, "LAST_DOCID"
			, "LAST_PUBDATE"
			, "STATUS"
	};

	public static final String COLLECTION_ID = "COLLECTION_ID";
	public static final String TOTAL_CANDIDATE = "TOTAL_CANDIDATE";
	public static final String TOTAL_ELECTION = "TOTAL_ELECTION";
	public static final String ADD_CANDIDATE = "ADD_CANDIDATE";
	public static final String ADD_ELECTION = "ADD_ELECTION";
	public static final String START_TIME = "START_TIME";
	public static final String END_TIME = "END_TIME";
	public static final String TOTAL_RUNTIME = "TOTAL_RUNTIME";
	public static final String LAST_DOCID = "LAST_DOCID";
	public static final String LAST_PUBDATE = "LAST_PUBDATE";
	public static final String STATUS = "STATUS";

	public static final String TABLE_DB_SETTING = "DISA_DB_SETTING";
	public static final String DB_SETTING_ID = "ID";
	public static final String DB_NAME = "DB_NAME";
	public static final String DB_DRIVER = "DB_DRIVER";
	public static final String DB_URL = "DB_URL";
	public static final String DB_ID = "DB_ID";
	public static final String DB_PASSWD = "DB_PASSWD";
	public static final String DB_DESC = "DB_DESC";
	public static final String IS_SOURCE = "IS_SOURCE";

	public static final String SELECT_DB_SETTING_SQL = "SELECT FROM DISA_DB_SETTING WHERE id = ?";

	/**
	 * @param confFile
	 *            JDBC 연결 정보가 저장된 파일
	 * @throws IOException
	 * @throws SQLException
	 */
	public DisaManageDB(String confFile) throws IOException, SQLException {
		// Connection settings come from the given file instead of the shared RDBMS properties.
		_connector = new DBConnector(confFile);
	}
	
	public DisaManageDB() throws SQLException {
		RdbmsProperties prop = DisaRdbmsPropertiesFactory.load();
		_connector = new DBConnector(prop);
	}

	public void close() throws SQLException {
		// The cached statement exists only if updateStatus has run, hence the null check; it is
		// closed before the connector that owns its connection.
		if (_pstmt != null) {
			_pstmt.close();
		}
		_connector.close();
	}

	public HashMap<String, DisaCollection> loadCollection() throws IOException, SQLException {
		HashMap<String, DisaCollection> map = new HashMap<String, DisaCollection>();

		// Reads every row of the collection table; with no rows the returned map is empty.
		String sql = "select * from DISA_COLLECTION";
		ResultSet rs = _connector.executeQuery(sql);
		while (rs.next()) {
			DisaCollection collection = new DisaCollection();
			collection.collectionID = rs.getString("COLLECTION_ID");
			collection.categoryID = rs.getString("CATEGORY_ID");
			collection.sectionID = rs.getString("SECTION_ID");
			// The useYN column is stored in the type field as it stands.
			collection.type = rs.getString("useYN");

			collection.inputDBDriver = rs.getString("inputDBDriver");
			collection.inputDBUrl = rs.getString("inputDBUrl");
			collection.inputDBID = rs.getString("inputDBID");
			collection.inputDBPasswd = rs.getString("inputDBPasswd");

			collection.resultDBDriver = rs.getString("resultDBDriver");
			collection.resultDBUrl = rs.getString("resultDBUrl");
			collection.resultDBID = rs.getString("resultDBID");
			collection.resultDBPasswd = rs.getString("resultDBPasswd");

			collection.inputSQL = rs.getString("inputSQL");
			collection.idField = rs.getString("idField");
			collection.pubDateField = rs.getString("pubDateField");

			// List columns are split on commas with no trimming, so "a, b" gives "a" and " b"; a
			// null column leaves the field untouched.
			String tmp = rs.getString("contentFields");
			if (tmp != null) {
				collection.contentFields = tmp.split(",");
			}
			tmp = rs.getString("addFields");
			if (tmp != null) {
				collection.addFields = tmp.split(",");
			}
			tmp = rs.getString("NeRoles");
			if (tmp != null) {
				collection.NeRoles = tmp.split(",");
			}

			// indexInterval and disaOption must hold integer text: a null or non-numeric value
			// makes Integer.parseInt throw NumberFormatException and the whole load fails.
			collection.indexInterval = Integer.parseInt(rs.getString("indexInterval"));

			collection.disaOption = Integer.parseInt(rs.getString("disaOption"));
			// Rows sharing a collection ID overwrite each other, so the last one read wins.
			map.put(collection.collectionID, collection);
		}
		rs.close();
		return map;
	}

	public void updateStatus(String collectionID, CollectionIndexStatus status) throws SQLException {
		System.out.println("[INFO] DisaManageDB: updateStatus: " + status.toString());
		if (_pstmt == null) {
			_pstmt = _connector.createUpdatePstmt(TABLE_CLN_STATUS, COLLECTION_ID,
					CLN_STATUS_COLLUMS_EXCEPT_CLN_ID);
		}

		// Each slot lines up with CLN_STATUS_COLLUMS_EXCEPT_CLN_ID; adding a column there needs a
		// matching assignment here, or the new slot stays null.
		String[] values = new String[CLN_STATUS_COLLUMS_EXCEPT_CLN_ID.length];
		values[0] = Integer.toString(status.totalCandidate);
		values[1] = Integer.toString(status.totalElection);
		values[2] = Integer.toString(status.addCandidate);
		values[3] = Integer.toString(status.addElection);
		values[4] = status.getStartTime();
		values[5] = status.getEndTime();
		values[6] = Long.toString(status.totalRunTime);
		values[7] = status.lastDocID;
		values[8] = status.lastPubDate;
		values[9] = status.status;
		// executeBatch follows every updateTable, so no status change waits for a later call.
		_connector.updateTable(_pstmt, collectionID, values, false);
		_connector.executeBatch(_pstmt);
	}

	/**
	 * When no row matches, one holding only COLLECTION_ID is inserted and the status is returned
	 * as its constructor built it, so later updateStatus calls have a row to update.
	 */
	public CollectionIndexStatus loadStatus(String collectionID) throws SQLException {
		CollectionIndexStatus status = new CollectionIndexStatus(collectionID);
		String sql = "SELECT * FROM " + TABLE_CLN_STATUS + " WHERE " + COLLECTION_ID + " = ?";
		// Uses the connector's JDBC connection directly; this statement is closed on the normal
		// path before returning.
		PreparedStatement selectPstmt = _connector._conn.prepareStatement(sql);
		selectPstmt.setString(1, collectionID);
		ResultSet rs = selectPstmt.executeQuery();

		if (rs.next()) {
			status.totalCandidate = rs.getInt(TOTAL_CANDIDATE);
			status.totalElection = rs.getInt(TOTAL_ELECTION);
			status.addCandidate = rs.getInt(ADD_CANDIDATE);
			status.addElection = rs.getInt(ADD_ELECTION);
			status.setStartTime(rs.getString(START_TIME));
			status.setEndTime(rs.getString(END_TIME));
			status.totalRunTime = rs.getLong(TOTAL_RUNTIME);
			status.lastDocID = rs.getString(LAST_DOCID);
			status.lastPubDate = rs.getString(LAST_PUBDATE);
			status.status = rs.getString(STATUS);
		} else {
			String[] collums = {COLLECTION_ID};
			String[] values = new String[1];
			values[0] = collectionID;
			PreparedStatement pstmt = _connector.createInsertPstmt(TABLE_CLN_STATUS, collums);
			_connector.insertTable(pstmt, values, false);
			pstmt.close();
		}

		rs.close();
		selectPstmt.close();
		return status;
	}
}

/*
 * Saves the analysis results for one collection into database tables named prefix + base name +
 * "_" + collection ID, one table each for sentences, entities and relations, plus a document table
 * in single-row mode. In single-row mode, push() inserts each row at once through one-row
 * statements and records which documents were stored without error. In multi-row mode,
 * pushMultiple() collects rows as string arrays, turns every full buffer of MultiSize rows into
 * one batch entry of a multi-row insert, and executeMultiBatch() sends the batches and the
 * leftover partial buffers. Relation rows are assembled in the shared NEValue holder, which is
 * filled for one relation and cleared after it is used. Error DIDs are loaded from a
 * per-collection file at construction, and the file is written again by writeErrorDIDFile() or
 * when a batch flush fails.
 */
package com.seldatix.disaManager.index;

import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disa.result.DisaEntity;
import com.seldatix.disa.result.DisaRelation;
import com.seldatix.disa.result.DisaSenResult;
import com.seldatix.disa.result.NeEntity;
import com.seldatix.disa.util.FileUtil;
import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.protocol.DisaProtocol.Command.AnalyzeCollOption.SaveOption;
import com.seldatix.disaManager.tool.DBConnector;
import com.seldatix.disaManager.util.SimpleEncoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DisaResultDB {

	/**
	 * Value written into the STATUS column of every row that push() and pushMultiple() produce.
	 */
	public static final String DEFAULT_STATUS = "";
	
	/**
	 * One connection wrapper used by every prepared statement and DDL call; close() releases it.
	 */
	DBConnector _connector = null;
	
	/**
	 * Suffix of every table name and of the error-DID file name.
	 */
	String _collectionID = null;
	/**
	 * Only the multi-row constructor sets this; setMultiPstmt() and executeMultiBatch() use it to
	 * rebuild table names.
	 */
	String _prefix       = null;
	/**
	 * Scratch holder for the role values of the relation currently being written.
	 */
	NEValue _neValue = null;

	/**
	 * Base table names; the full name is prefix + base + "_" + collection ID, so prefix "P" and
	 * collection "c1" give "P_RES_S_c1".
	 */
	public String DOCUMENT_TABLENAME = "_RES_D";
	public String SENTENCE_TABLENAME = "_RES_S";
	public String ENTITY_TABLENAME   = "_RES_E";
	public String RELATION_TABLENAME = "_RES_R";

	/**
	 * Parameters are bound by position, so each array's order must match the order the push and
	 * addMulti methods fill values.
	 */
	String[] documentCollums = {"DID", "FIELD_NAME", "SENTENCE", "RESULT", "PUBDATE"};
	String[] sentenceCollums = {"DID", "FIELD_NAME", "SEN_START", "SEN_END", "SENTENCE", "PUBDATE", "STATUS"};
	String[] entityCollums   = {"DID", "FIELD_NAME", "SEN_START", "SEN_END", "TAG", "LEX", "ENT_START", "ENT_END", "PUBDATE", "STATUS"};
	/**
	 * Built from the roles by makeRelationCollums() in both constructors.
	 */
	String[] relationCollums = null;
	String[] relationValues = null;


	/**
	 * Holds one slot per fixed role, where index i of each array belongs to rolesFixed[i]. Both
	 * this and makeRelationCollums() walk the same roles array, so slot i lines up with the i-th
	 * group of four role columns.
	 */
	private class NEValue {
		public int roleSize = 0;
		public String [] rolesFixed = null; // create table 할 때 고정된 role
		public String [] tags = null;
		public String [] lexicals = null;
		public int [] entStarts = null;
		public int [] entEnds = null;

		/**
		 * Keeps the given roles array and sizes every value array to the role count, then blanks
		 * them.
		 */
		public NEValue(String [] roles) {
			this.rolesFixed = roles;
			roleSize = roles.length;
			this.tags      = new String[roleSize];
			this.lexicals  = new String[roleSize];
			this.entStarts = new int[roleSize];
			this.entEnds   = new int[roleSize];
			clear();
		}

		/**
		 * Empty strings and -1 mark roles that the current relation did not fill, and these are
		 * the values written for such roles.
		 */
		public void clear() {

			Arrays.fill(this.tags, "");
			Arrays.fill(this.lexicals, "");
			Arrays.fill(this.entStarts, -1);
			Arrays.fill(this.entEnds, -1);
		}

		/**
		 * Looks up the slot by role name. An empty role or a role that is not among the fixed
		 * roles changes nothing, and a repeated role overwrites its slot so the last entity wins.
		 */
		public void add(String role, int idxEn, String lex, String tag, int start, int end) {
			
			if( !role.isEmpty() ) {
				int idx = getRoleIdx(role);
				// roles that are not columns of the relation table are ignored
				if( idx >= 0 ) {
					this.tags[idx]      = tag;
					this.lexicals[idx]  = lex;
					this.entStarts[idx] = start;
					this.entEnds[idx]   = end;
				}
			}
		}

		/**
		 * Writes slot idx directly without a role lookup; idx must lie in 0..roleSize-1 or an
		 * ArrayIndexOutOfBoundsException follows.
		 */
		private void addIgnoreRole(int idx, String lex, String tag, int start, int end) {
			
			this.tags[idx]      = tag;
			this.lexicals[idx]  = lex;
			this.entStarts[idx] = start;
			this.entEnds[idx]   = end;
		}

		/**
		 * Linear, case-sensitive search that returns the first matching index or -1; r must not be
		 * null.
		 */
		private int getRoleIdx(String r) {

			for ( int i = 0; i < rolesFixed.length; i++ ) {
				if ( r.equals(rolesFixed[i] ) ) {
					return i;
				}
			}

			return -1;
		}
	}

		
	/**
	 * In single-row mode these are one-row inserts. In multi-row mode sentence, entity and
	 * relation are rebuilt as MultiSize-row inserts, and documentPstmt is assigned only by the
	 * single-row constructor.
	 */
	PreparedStatement documentPstmt = null;
	PreparedStatement sentencePstmt = null;
	PreparedStatement entityPstmt   = null;
	PreparedStatement relationPstmt = null;

	/**
	 * BATCHSIZE_STD is the default for BatchSize and therefore part of the flush threshold in
	 * pushMultiple().
	 */
	public static final int MULTISIZE_STD  = 30;
	public static final int BATCHSIZE_STD  = 10000;
	/**
	 * The fields from here through ERROR_DID_FILE, but BatchSize, belong to each instance, so
	 * instances for different collections keep their own counts, DIDs and error-DID file.
	 */
	int MultiSize                      = 1; // default value for single-analyzing  
	/**
	 * Static, so one value is shared by all instances; pushMultiple() flushes once about MultiSize
	 * * BatchSize rows are pending.
	 */
	static int BatchSize               = BATCHSIZE_STD;  // default value
	/**
	 * Number of full MultiSize buffers added as batch entries since the last executeMultiBatch().
	 */
	int BatchCnt                       = 0;
	/**
	 * DIDs pushed since the last flush; if the flush fails they are all treated as failed and
	 * written to the error file.
	 */
	HashSet<String> BufferedDIDs          = new HashSet<String>();
	HashSet<String> ErrorDIDs             = new HashSet<String>(); // if analysis failed, these did should be in
	/**
	 * Each row is kept as strings in column order. Only the multi-row constructor creates these
	 * lists, so they are null after the single-row constructor.
	 */
	List<String[]> entityRowBuffer        = null;
	List<String[]> relationRowBuffer      = null;
	List<String[]> sentenceRowBuffer      = null;
	List<String[]> documentRowBuffer      = null;
	/**
	 * Opened on first use by fileOutDIDs() and kept open until close().
	 */
	BufferedWriter _errorDIDs = null; // using at executeMultiBatch
	/**
	 * Set in the constructors to the error-DID log directory + "/errorDIDs_" + collection ID +
	 * ".txt".
	 */
	private String ERROR_DID_FILE = "";
	
	// mariaDB
	private static final int SQL_ERROR_CODE_DUPLICATE_ENTRY = 1062; // duplicate entry
	
	/**
	 * True only for error code 1062, MariaDB's duplicate-key error. push() uses it to skip logging
	 * for rows that are already stored, yet such a row still counts as a failed repair.
	 */
	public boolean is_DUP_ERR(int errorCode) {
		boolean result = false;

		if (errorCode == SQL_ERROR_CODE_DUPLICATE_ENTRY) {
			result = true;
		}
		
		return result;
	}

	/**
	 * Decrypts the stored password before handing it to the single-row constructor.
	 */
	public DisaResultDB(DataSourceInfo dsInfo, String collectionID, String[] roles, String prefix) throws SQLException {
		this(dsInfo.url, dsInfo.username, SimpleEncoder.decrypt(dsInfo.password), dsInfo.driverClass, collectionID, roles, prefix);
	}

	/**
	 * Opens the connection and prepares the four one-row inserts push() binds, then loads the
	 * error DIDs; _prefix and the row buffers stay null here.
	 */
	public DisaResultDB(String url, String id, String passwd, String driver, String collectionID, String[] roles, String prefix)
		throws SQLException {

		_connector = new DBConnector(url, id, passwd, driver);
		_collectionID = collectionID;

		_neValue = new NEValue(roles);

		documentPstmt = _connector.createInsertPstmt(prefix + DOCUMENT_TABLENAME + "_" + _collectionID, documentCollums);
		sentencePstmt = _connector.createInsertPstmt(prefix + SENTENCE_TABLENAME + "_" + _collectionID, sentenceCollums);
		entityPstmt   = _connector.createInsertPstmt(prefix + ENTITY_TABLENAME   + "_" + _collectionID, entityCollums);

		// relationCollums must exist before the relation statement is prepared, since that
		// statement's columns come from it.
		relationCollums = makeRelationCollums(roles);
		relationPstmt   = _connector.createInsertPstmt(prefix + RELATION_TABLENAME + "_" + _collectionID, relationCollums);

		// The path depends on _collectionID, so it is built after that field is set.
		ERROR_DID_FILE  = DisaProperty.getErrorDIDLogDir()+ "/errorDIDs_" + this._collectionID + ".txt";
		readErrorDIDFile();

	}

	/**
	 * Passes the password still encrypted; the target constructor decrypts it.
	 */
	public DisaResultDB(DataSourceInfo dsInfo, String collectionID, String[] roles, String prefix, int multiSize) throws SQLException {
		this(dsInfo.url, dsInfo.subUrl, dsInfo.username, dsInfo.password, dsInfo.driverClass, collectionID, roles, prefix, multiSize);
	}

	public DisaResultDB(String url, String subUrl, String id, String passwd, String driver, String catCollectionID, String[] roles, String prefix, int multiSize)
		throws SQLException {

		// Tries the main URL first and falls back to subUrl on SQLException. If the fallback fails
		// too, the first exception is printed and rethrown, and the second is dropped.
		try {
			_connector = new DBConnector(url, id, SimpleEncoder.decrypt(passwd), driver);
		} catch (SQLException e) {
			try {
				_connector = new DBConnector(subUrl, id, SimpleEncoder.decrypt(passwd), driver);
			} catch (SQLException e2) {
				System.out.println(e);
				throw e;
			}
		}

		this._collectionID = catCollectionID;

		this._neValue       = new NEValue(roles);
		this._prefix        = prefix;

		this.entityRowBuffer   = new ArrayList<String[]>();
		this.relationRowBuffer = new ArrayList<String[]>();
		this.sentenceRowBuffer = new ArrayList<String[]>();
		this.documentRowBuffer = new ArrayList<String[]>();

		// Must be set before setMultiPstmt(), which builds the relation statement from these
		// columns.
		this.relationCollums = makeRelationCollums(roles);

		// Rows per multi-row insert statement and the size at which each row buffer is turned into
		// a batch entry.
		this.MultiSize = multiSize;
		setMultiPstmt(this.MultiSize);
		ERROR_DID_FILE = DisaProperty.getErrorDIDLogDir()+ "/errorDIDs_" + this._collectionID + ".txt";
		readErrorDIDFile();

	}

	/**
	 * Closes the sentence, entity and relation statements if present and prepares multi-row
	 * inserts for the given row count; the document statement is left as it is.
	 * executeRemainsMulti() closes the statement objects held in these fields, so this has to run
	 * again after every flush before more rows are bound.
	 */
	private void setMultiPstmt(int MultiSize) throws SQLException {

		if (sentencePstmt != null) sentencePstmt.close();
		if (entityPstmt   != null) entityPstmt.close();
		if (relationPstmt != null) relationPstmt.close();
		sentencePstmt   = _connector.createMultiInsertPstmt(this._prefix + SENTENCE_TABLENAME + "_" + this._collectionID, this.sentenceCollums, MultiSize);
		entityPstmt     = _connector.createMultiInsertPstmt(this._prefix + ENTITY_TABLENAME   + "_" + this._collectionID, this.entityCollums, MultiSize);
		relationPstmt   = _connector.createMultiInsertPstmt(this._prefix + RELATION_TABLENAME + "_" + this._collectionID, this.relationCollums, MultiSize);
	}

	/**
	 * Each null check lets this run after either constructor; it also closes the error-DID writer,
	 * which otherwise is only flushed.
	 */
	public void close() throws SQLException, IOException {

		if (documentPstmt != null) documentPstmt.close();
		if (sentencePstmt != null) sentencePstmt.close();
		if (entityPstmt   != null) entityPstmt.close();
		if (relationPstmt != null) relationPstmt.close();
		if (_connector    != null) _connector.close();
		if (_errorDIDs    != null) _errorDIDs.close();
	}

	/**
	 * The primary key is the document, field and sentence span, so storing the same sentence twice
	 * raises the duplicate-key error that is_DUP_ERR() recognises.
	 */
	private String makeCreateSentenceSQL(String tableName, String[] roles) {

		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
					+ "DID VARCHAR(32) NOT NULL,"
					+ "FIELD_NAME VARCHAR(128) NOT NULL,"
					+ "SEN_START INTEGER NOT NULL,"
					+ "SEN_END INTEGER NOT NULL,"
					+ "SENTENCE VARCHAR(4000) NOT NULL,"
					+ "PUBDATE CHAR(10) NOT NULL,"
					+ "STATUS CHAR(1) DEFAULT '',"
					+ "PRIMARY KEY (DID, FIELD_NAME, SEN_START, SEN_END)"
					+ ")";

		return sql;
	}

	/**
	 * The key adds the entity span, so two entities with the same span in one sentence would
	 * collide; pushMultiple() keeps only the first entity per span.
	 */
	private String makeCreateEntitySQL(String tableName, String[] roles) {

		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
					+ "DID VARCHAR(32) NOT NULL,"
					+ "FIELD_NAME VARCHAR(128) NOT NULL,"
					+ "SEN_START INTEGER NOT NULL,"
					+ "SEN_END INTEGER NOT NULL,"
					+ "TAG VARCHAR(64) NOT NULL,"
					+ "LEX VARCHAR(32) NOT NULL,"
					+ "ENT_START INTEGER NOT NULL,"
					+ "ENT_END INTEGER NOT NULL,"
					+ "PUBDATE CHAR(10) NOT NULL,"
					+ "STATUS CHAR(1) DEFAULT '',"
					+ "PRIMARY KEY (DID, FIELD_NAME, SEN_START, SEN_END, ENT_START, ENT_END)"
					+ ")";

		return sql;
	}

	/**
	 * Adds four columns per role and puts every role's start and end into the key. With roles {A,
	 * B} the key is (DID, FIELD_NAME, SEN_START, SEN_END, A_ENT_START, A_ENT_END,B_ENT_START,
	 * B_ENT_END).
	 */
	private String makeCreateRelationSQL(String tableName, String [] roles) {

		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
						+ "DID VARCHAR(32) NOT NULL,"
						+ "FIELD_NAME VARCHAR(128) NOT NULL,"
						+ "SEN_START INTEGER NOT NULL,"
						+ "SEN_END INTEGER NOT NULL,"
						+ "DECISION CHAR (64),"
						+ "PUBDATE CHAR(10) NOT NULL,"
						+ "STATUS CHAR(1) DEFAULT '',";

		// The per-role column order here matches makeRelationCollums() and the binding order in
		// pushRelation().
		for (int i = 0; i < roles.length; i++) {
			sql += roles[i] + "_TAG VARCHAR(64) NOT NULL," 
				+ roles[i] + "_LEX VARCHAR(32) NOT NULL," 
				+ roles[i] + "_ENT_START int(11) NOT NULL," 
				+ roles[i] + "_ENT_END int(11) NOT NULL,";
		}

		sql += "PRIMARY KEY (DID, FIELD_NAME, SEN_START, SEN_END, ";
		for (int i = 0; i < roles.length; i++) {
			sql += roles[i] + "_ENT_START, ";
			sql += roles[i] + "_ENT_END";
			if ( i < (roles.length - 1) ) {
				sql += ",";			
			}
		}
		// Closes the key list and then the table definition.
		sql += ")\n"
			 + ") DEFAULT CHARSET=utf8;";

		return sql;		
	}

	/**
	 * Runs the DDL for the sentence, entity and relation tables in turn; no document table is
	 * created here.
	 */
	private void createResultTable(String prefix, String collectionID, String[] roles) throws SQLException {
	
		String sql = makeCreateSentenceSQL(prefix + SENTENCE_TABLENAME + "_" + collectionID, roles);

		_connector.execute(sql);

		sql = makeCreateEntitySQL(prefix + ENTITY_TABLENAME + "_" + collectionID, roles);
		_connector.execute(sql);

		sql = makeCreateRelationSQL(prefix + RELATION_TABLENAME + "_" + collectionID, roles);
		_connector.execute(sql);
	}

	/**
	 * Sends the queued batches of the three statements in table order.
	 */
	private void executeBatch() throws SQLException {
		sentencePstmt.executeBatch();
		entityPstmt.executeBatch();
		relationPstmt.executeBatch();
	}

	/**
	 * Seven fixed columns come first, then four per role, so two roles give 7 + 8 = 15 columns.
	 */
	private String[] makeRelationCollums(String[] roles) {

		ArrayList<String> list = new ArrayList<String>();

		list.add("DID");
		list.add("FIELD_NAME");
		list.add("SEN_START");
		list.add("SEN_END");
		list.add("DECISION");
		list.add("PUBDATE");
		list.add("STATUS");

		for (int i = 0; i < roles.length; i++) {
			list.add(roles[i] + "_TAG");
			list.add(roles[i] + "_LEX");
			list.add(roles[i] + "_ENT_START");
			list.add(roles[i] + "_ENT_END");
		}

		return list.toArray(new String[0]);
	}

	/**
	 * Binds in sentenceCollums order and inserts at once; an SQLException reaches push(), which
	 * catches it.
	 */
	private void pushSentence(String did, String fieldName, int start, int end, String sentence, String pubdate, String status)
			throws SQLException {
		sentencePstmt.setString(1, did);
		sentencePstmt.setString(2, fieldName);
		sentencePstmt.setInt(3, start);
		sentencePstmt.setInt(4, end);
		sentencePstmt.setString(5, sentence); // need to consider the inputSentence field in DisaSenResult should be considered
		sentencePstmt.setString(6, pubdate);
		sentencePstmt.setString(7, status);
		sentencePstmt.executeUpdate();
	}
	
	/**
	 * Adds a document row to its buffer and turns a full buffer into a batch entry on
	 * documentPstmt. Only the first documentCollums.length entries of each row are bound.
	 */
	private void addMultiDocument(String did, String fieldName, String sentence, String result, String pubdate)
			throws SQLException {

		String[] documentTmp = new String[sentenceCollums.length];
		int idx = 0;
		documentTmp[idx++] = did;
		documentTmp[idx++] = fieldName;
		documentTmp[idx++] = sentence;
		documentTmp[idx++] = result;
		documentTmp[idx++] = pubdate;
		documentRowBuffer.add(documentTmp);

		// The check is for equality, so a buffer becomes a batch entry exactly when it holds
		// MultiSize rows and is cleared right after.
		if ( documentRowBuffer.size() == MultiSize ) {

			System.out.println("psmt : " + documentPstmt.toString());
			addMultiBatch(documentPstmt, documentRowBuffer, documentCollums.length);
			documentRowBuffer.clear();
			BatchCnt++;
		}
	}
	
	/**
	 * Numbers are stored as strings with String.valueOf and later bound with setString, as the
	 * shared binder expects. An empty sentence is stored as a single space.
	 */
	private void addMultiSentence(String did, String fieldName, int start, int end, String sentence, String pubdate, String status)
			throws SQLException {

		String[] sentenceTmp = new String[sentenceCollums.length];
		int idx = 0;
		sentenceTmp[idx++] = did;
		sentenceTmp[idx++] = fieldName;
		sentenceTmp[idx++] = String.valueOf(start);
		sentenceTmp[idx++] = String.valueOf(end);
		if (sentence.equals("")) 
			sentenceTmp[idx++] = " ";
		else
			sentenceTmp[idx++] = sentence;
		sentenceTmp[idx++] = pubdate;
		sentenceTmp[idx++] = status;
		sentenceRowBuffer.add(sentenceTmp);

		// A full buffer becomes one batch entry; BatchCnt records it for the flush threshold.
		if ( sentenceRowBuffer.size() == MultiSize ) {

			addMultiBatch(sentencePstmt, sentenceRowBuffer, sentenceCollums.length);
			sentenceRowBuffer.clear();
			BatchCnt++;
		}
	}

	/**
	 * Binds the ten entity columns in entityCollums order and inserts at once.
	 */
	private void pushEntity(String did, String fieldName, int senStart, int senEnd, String tag, String lexical, int start, int end, String pubdate, String status)
		throws SQLException {

		entityPstmt.setString(1, did);
		entityPstmt.setString(2, fieldName);
		entityPstmt.setInt(3, senStart);
		entityPstmt.setInt(4, senEnd);
		entityPstmt.setString(5, tag);
		entityPstmt.setString(6, lexical);
		entityPstmt.setInt(7, start);
		entityPstmt.setInt(8, end);
		entityPstmt.setString(9, pubdate);
		entityPstmt.setString(10, status);

		entityPstmt.executeUpdate();
	}

	/**
	 * Builds an entity row as strings in entityCollums order; a full buffer becomes one batch
	 * entry.
	 */
	private void addMultiEntity(String did, String fieldName, int senStart, int senEnd, String tag, String lexical, int start, int end, String pubdate, String status)
			throws SQLException {

		String[] entityTmp = new String[entityCollums.length];
		int idx = 0;
		entityTmp[idx++] = did;
		entityTmp[idx++] = fieldName;
		entityTmp[idx++] = String.valueOf(senStart);
		entityTmp[idx++] = String.valueOf(senEnd);
		entityTmp[idx++] = tag;
		entityTmp[idx++] = lexical;
		entityTmp[idx++] = String.valueOf(start);
		entityTmp[idx++] = String.valueOf(end);
		entityTmp[idx++] = pubdate;
		entityTmp[idx++] = status;
		entityRowBuffer.add(entityTmp);

		if ( entityRowBuffer.size() == MultiSize ) {
			addMultiBatch(entityPstmt, entityRowBuffer, entityCollums.length);
			entityRowBuffer.clear();
			BatchCnt++;
		}
	}

	/**
	 * Uses the same parameter numbering as addMultiBatch() but binds columns 3 and 4 as integers
	 * parsed from their strings, so those entries must be numeric or a NumberFormatException
	 * follows. With columnSize 7, row 1 column 3 is parameter 3 + 1*7 = 10.
	 */
	private void addMultiSentenceBatch(PreparedStatement pstmt, List<String[]> values, int columnSize)
			throws SQLException {

		String[] valueTmp = null;
		for (int i = 0; i < values.size(); i++ ) {
			valueTmp = values.get(i);
			for (int j = 1; j <= columnSize; j++) {
				if ( j == 3 || j == 4 ) {
					pstmt.setInt(j + i*columnSize, Integer.parseInt( valueTmp[j-1] ) );
				} else {
					pstmt.setString(j + i*columnSize, valueTmp[j-1]);
				}
			}
		}
		pstmt.addBatch();
	}

	
	/**
	 * Row i, column j goes to parameter j + i*columnSize, and all rows together form one batch
	 * entry. The row count must equal the count the statement was prepared for: with 10 columns
	 * and 30 rows there are 300 parameters, and row 29 column 10 is parameter 300.
	 */
	private void addMultiBatch(PreparedStatement pstmt, List<String[]> values, int columnSize)
			throws SQLException {

		String[] valueTmp = null;
		for (int i = 0; i < values.size(); i++ ) {
			valueTmp = values.get(i);
			for (int j = 1; j <= columnSize; j++) {
				pstmt.setString(j + i*columnSize, valueTmp[j-1]);
				
			}
		}
		pstmt.addBatch();

	}

	/**
	 * Same numbering as addMultiBatch(), but the statement runs at once instead of being queued;
	 * used for leftover rows with a statement sized to them.
	 */
	private void executeMulti(PreparedStatement pstmt, List<String[]> values, int columnSize)
		throws SQLException {

		String[] valueTmp = null;
		for (int i = 0; i < values.size(); i++ ) {
			valueTmp = values.get(i);
			for (int j = 1; j <= columnSize; j++) {
				pstmt.setString(j + i*columnSize, valueTmp[j-1]);
			}
		}
		pstmt.executeUpdate();  // need to check that batchSize has same with collum size
	}

	/**
	 * Binds seven fixed values and then four per role from _neValue; roles left unfilled are
	 * written as "" and -1. _neValue is cleared only after a successful update, and push() also
	 * clears it before each relation so a failed row leaves nothing behind.
	 */
	private void pushRelation(String did, String fieldName, int senStart, int senEnd, String decision, String pubdate, String status)
		throws SQLException {

		int idx = 0;

		relationPstmt.setString(++idx, did);
		relationPstmt.setString(++idx, fieldName);
		relationPstmt.setInt(++idx, senStart);
		relationPstmt.setInt(++idx, senEnd);
		relationPstmt.setString(++idx, decision);
		relationPstmt.setString(++idx, pubdate);
		relationPstmt.setString(++idx, status);

		for ( int i = 0; i < _neValue.roleSize; i++ ) {

			relationPstmt.setString(++idx, _neValue.tags[i]);
			relationPstmt.setString(++idx, _neValue.lexicals[i]);
			relationPstmt.setInt(++idx, _neValue.entStarts[i]);
			relationPstmt.setInt(++idx, _neValue.entEnds[i]);

		}

		relationPstmt.executeUpdate();
		_neValue.clear();
	}

	/**
	 * Writes the relation as strings in relationCollums order; unfilled roles become "" and "-1".
	 * _neValue is cleared right after buffering, because pushMultiple() does not clear it before
	 * filling the next relation.
	 */
	private void addMultiRelation(String did, String fieldName, int senStart, int senEnd, String decision, String pubdate, String status)
		throws SQLException {

		String []relationTmp = new String[relationCollums.length];
		int idx = 0;

		relationTmp[idx++] = did;
		relationTmp[idx++] = fieldName;
		relationTmp[idx++] = String.valueOf(senStart);
		relationTmp[idx++] = String.valueOf(senEnd);
		relationTmp[idx++] = decision;
		relationTmp[idx++] = pubdate;
		relationTmp[idx++] = status;

		for ( int i = 0; i < _neValue.roleSize; i++ ) {
			relationTmp[idx++] = _neValue.tags[i];
			relationTmp[idx++] = _neValue.lexicals[i];
			relationTmp[idx++] = String.valueOf(_neValue.entStarts[i]);
			relationTmp[idx++] = String.valueOf(_neValue.entEnds[i]);
		}

		relationRowBuffer.add(relationTmp);
		_neValue.clear();

		if ( relationRowBuffer.size() == MultiSize ) {
			addMultiBatch(relationPstmt, relationRowBuffer, relationCollums.length);
			relationRowBuffer.clear();
			BatchCnt++;
		}
	}

	/**
	 * Drops pending entity, relation and sentence rows; the document buffer is not touched.
	 */
	public void clearMultiBuffers() {

		this.entityRowBuffer.clear();
		this.relationRowBuffer.clear();
		this.sentenceRowBuffer.clear();
	}

	/** 
	 * For analysis.
	 * DisaDocResult에 포함된 Entity/Relation을 DB에 저장한다.
	 * @param did : document id
	 * @param pubdate : YYYY-MM-DD 형식
	 * @param fieldName : 분석 필드(FT_xxx or EF_xxx)명. 분석 대상이 되는 원본 정보가 있는 필드명. EL_xxx일 경우, 결과를 추출해 낸 원본 필드명
	 * @param disaResult : BagOfDisaSenResult로 한 문서에 대한 분석 결과를 저장한다.
	 * @param saveOption : 저장할 Entity/Relation을 결정한다. 
	 */
	
	public void push(String did, String pubdate, String fieldName, DisaDocResult disaResult, int saveOption) {
		
		// Turns false when any insert for this document fails, including on a duplicate key.
		boolean repairSuccess = true;

		for ( int i = 0; i < disaResult.size(); i++ ) {

			int senStart = disaResult.getSenStart(i);
			int senEnd   = disaResult.getSenEnd(i);
			DisaSenResult sresult = disaResult.get(i);

			// Sentences without a result add no rows.
			if ( sresult == null ) continue;

			int entitySize = sresult.getEntitySize();
			int relationSize = sresult.getRelationSize();

			// sentence
			if ( (saveOption & SaveOption.SENTENCE) != 0 ) {
				try {
					pushSentence(did, fieldName, senStart, senEnd, new String(sresult.inputSentence), pubdate,DEFAULT_STATUS);
				} catch ( SQLException e ) {
					// A duplicate key is not logged, but it still blocks removing the DID from the
					// error set.
					if (! is_DUP_ERR(e.getErrorCode())) {
						e.printStackTrace();
						System.err.println("[ERROR] DisaResultDB : Repair failed - CollectinID = " + _collectionID + ", DID = " + did);
					}
					repairSuccess = false;
				}
			}

			// entity
			if ( (saveOption & SaveOption.ENTITY) != 0 ) {

				// Every entity is inserted one by one, with neither the span check nor the '$'
				// filter used in pushMultiple().
				for ( int j = 0; j < entitySize; j++ ) {

					NeEntity neEntity = sresult.getEntity(j);

					try {
						pushEntity(did, fieldName, senStart, senEnd, neEntity.type, neEntity.lexical, neEntity.start, neEntity.end, pubdate,DEFAULT_STATUS);
					} catch ( SQLException e ) {
						if (! is_DUP_ERR(e.getErrorCode())) {
							e.printStackTrace();
							System.err.println("[ERROR] DisaResultDB : Repair failed - CollectinID = " + _collectionID + ", DID = " + did);
						}
						repairSuccess = false;
					}
				}
			}

			// relation
			if ( (saveOption & SaveOption.RELATION) != 0 && sresult.getRelationSize() > 0 ) {
				for ( int j = 0; j < relationSize; j++ ) {

					DisaRelation relation = sresult.getRelation(j);
					// Clearing first keeps role values from the previous relation out of this row.
					_neValue.clear(); // later, set default status instead of fill -1 in tag,lex,starts,ends arrays

					for ( int k = 0; k < relation.size(); k++ ) {

						DisaEntity en = relation.getEntity(k);
						_neValue.add(en.role, k, en.lexical, en.neTag, en.start, en.end);
					}

					// roleSize depends only on the fixed roles, so with at least one role every
					// relation is written, even one whose entities matched no role and so has all
					// slots blank.
					if ( _neValue.roleSize > 0 ) { // '>' to distinguish relations and only-entity

						try {
							pushRelation(did, fieldName, senStart, senEnd, relation.getDecision(), pubdate,DEFAULT_STATUS);
						} catch ( SQLException e ) {
							if (! is_DUP_ERR(e.getErrorCode())) {
								e.printStackTrace();
								System.err.println("[ERROR] DisaResultDB : Repair failed - CollectinID = " + _collectionID + ", DID = " + did);
							}
							repairSuccess = false;
						}
					}
				}
			}
		} // end-for : size

		// Only a document whose every insert succeeded is dropped from the error-DID set.
		if (repairSuccess) {
			ErrorDIDs.remove(did);
		}
	}

	/** 
	 * For multi-thread analyzing. 
	 * DisaDocResult에 포함된 Entity/Relation을 DB에 저장한다.
	 * @param did : document id
	 * @param pubdate : YYYY-MM-DD 형식
	 * @param fieldName : 분석 필드(FT_xxx or EF_xxx)명. 분석 대상이 되는 원본 정보가 있는 필드명. EL_xxx일 경우, 결과를 추출해 낸 원본 필드명
	 * @param disaResult : BagOfDisaSenResult로 한 문서에 대한 분석 결과를 저장한다.
	 * @param saveOption : 저장할 Entity/Relation을 결정한다. 
	 * @return count of documents whose batch execution failed
	 */
	public int pushMultiple(String did, String pubdate, String fieldName, DisaDocResult disaResult, int saveOption) throws SQLException {

		// Stays 0 unless this call triggers a flush that fails.
		int batchFailCount = 0; // count of document's id(did)

		for ( int i = 0; i < disaResult.size(); i++ ) {

			int senStart = disaResult.getSenStart(i);
			int senEnd   = disaResult.getSenEnd(i);
			DisaSenResult sresult = disaResult.get(i);

			if ( sresult == null ) continue;
			int entitySize = sresult.getEntitySize();
			int relationSize = sresult.getRelationSize();

			// sentence
			if ( (saveOption & SaveOption.SENTENCE) != 0 ) {
				// The sentence row goes to the buffer and becomes a batch entry once MultiSize
				// rows are buffered.
				addMultiSentence(did, fieldName, senStart, senEnd, new String(sresult.inputSentence), pubdate,DEFAULT_STATUS);
			}

			// entity
			if ( (saveOption & SaveOption.ENTITY) != 0 ) {

				// Per-sentence set of "start/end" keys, so only the first entity at each span is
				// kept; entities at 3/7 and again 3/7 give one row.
				HashSet<String> tokenList = new HashSet<String>();
				StringBuffer sb = new StringBuffer();

				for ( int j = 0; j < entitySize; j++ ) {

					NeEntity neEntity = sresult.getEntity(j);
					sb.setLength(0);
					sb.append(neEntity.start).append('/').append(neEntity.end);
					if ( tokenList.contains(sb.toString()) ) continue;
					// The span is recorded before the '$' check, so a non-'$' entity also blocks a
					// later '$' entity at the same span.
					tokenList.add(sb.toString());

					/* '$' 로 시작하는 태그명만 entity table에 저장한다 */
					if ( neEntity.type.charAt(0) != '$' ) continue;

					addMultiEntity(did, fieldName, senStart, senEnd, neEntity.type, neEntity.lexical, neEntity.start, neEntity.end, pubdate,DEFAULT_STATUS);
				}
			}

			// relation
			if ( (saveOption & SaveOption.RELATION) != 0 && sresult.getRelationSize() > 0 ) {

				for ( int j = 0; j < relationSize; j++ ) {

					DisaRelation relation = sresult.getRelation(j);

					// Counts every entity of the relation whether or not its role matched, so a
					// relation with at least one entity is buffered even if all slots stay blank.
					int addCnt = 0;
					for ( int k = 0; k < relation.size(); k++ ) {
						DisaEntity en = relation.getEntity(k);
						_neValue.add(en.role, k, en.lexical, en.neTag, en.start, en.end);
						addCnt++;
					}

					if ( addCnt > 0 ) { // '>' to distinguish relations and only-entity
						addMultiRelation(did, fieldName, senStart, senEnd, relation.getDecision(), pubdate, DEFAULT_STATUS);
					}
				}
			}
		} // end-for : size

		// unique doucment id 관리
		BufferedDIDs.add(did);
		
		// Counts rows in full batch entries plus rows still buffered across all tables. With
		// MultiSize 30 and BatchSize 10000, the flush happens once 300000 rows are pending.
		if (MultiSize * BatchCnt + entityRowBuffer.size() + relationRowBuffer.size() + sentenceRowBuffer.size() + documentRowBuffer.size() >= MultiSize * BatchSize) {
			batchFailCount = executeMultiBatch();
		}

		return batchFailCount;
	}

	/** 
	 * For multi-thread analyzing.
	 * @return count of documents whose batch execution failed
	 */
	public int executeMultiBatch() {

		int batchFailCount = 0; // count of documents which contain wrong entity or relation
		
		// insert remain rows which are less than MultiSize
		// sentence
		// entity
		// relation
	    try {
			// Full-buffer batches go first, then each non-empty partial buffer through its own
			// statement sized to its row count.
			sentencePstmt.executeBatch();
			entityPstmt.executeBatch();
			relationPstmt.executeBatch();
			
			
	    	if ( entityRowBuffer.size() > 0 ) {
				executeRemainsMulti(entityPstmt, _prefix + ENTITY_TABLENAME + "_" + _collectionID, entityCollums, entityRowBuffer);
			}
			
			if ( relationRowBuffer.size() > 0 ) {
				executeRemainsMulti(relationPstmt, _prefix + RELATION_TABLENAME + "_" + _collectionID, relationCollums, relationRowBuffer);
			}
			
			if ( sentenceRowBuffer.size() > 0 ) {
				executeRemainsMulti(sentencePstmt, _prefix + SENTENCE_TABLENAME + "_" + _collectionID, sentenceCollums, sentenceRowBuffer);
			}
			
			System.out.println("[INFO] DisaResultDB : executeMultiBatch() execution success.");

		} catch (SQLException e) {
			// All DIDs buffered since the last flush count as failed, whichever statement failed.
			e.printStackTrace();
			batchFailCount = BufferedDIDs.size();
			System.err.println("[ERROR] DisaResultDB : executeMultiBatch() execution for " + BufferedDIDs.size() + " documents failed.");
			StringBuffer sb = new StringBuffer();
			sb.append(_collectionID + "\t" + entityCollums + "\t" + entityRowBuffer);
			System.err.println("[ERROR] DisaResultDB : " + sb.toString());
		
			try {
				// Dropping queued entries keeps failed rows from being sent again on the next
				// flush.
				if ( documentPstmt != null ) documentPstmt.clearBatch();
				if ( sentencePstmt != null ) sentencePstmt.clearBatch();
				if ( entityPstmt   != null ) entityPstmt.clearBatch();
				if ( relationPstmt != null ) relationPstmt.clearBatch();
				
				setMultiPstmt(this.MultiSize);
								
				System.err.println("[INFO] DISAResultDB : executeMultiBatch() setMultiPstmt success.");
			} catch (SQLException e2) {
				e2.printStackTrace();
				System.err.println("[ERROR] DisaResultDB : clearBatch(), setMultiPstmt() execution failed.");
			}
		  
			// 재분석 할 문헌 정보가 들어있는 error did file 다시 만들어주기
			try {
				// Writes the buffered DIDs as lines of the error file; fileOutDIDs() also empties
				// the set.
				fileOutBufferedDID();
			} catch (IOException e2) {
				e2.printStackTrace();
				System.err.println("[ERROR] DisaResultDB : fileOutBufferedDID() execution failed.");
			}

			BufferedDIDs.clear();
			BatchCnt = 0;
			clearMultiBuffers();
		  	
		} finally {
			try {
				// Runs after success and failure alike: the statements that executeRemainsMulti()
				// closed are rebuilt, and the counters and buffers are reset so the next
				// pushMultiple() starts empty.
				setMultiPstmt(this.MultiSize);
			} catch (SQLException e2) {
				e2.printStackTrace();
				System.err.println("[ERROR] DisaResultDB : clearBatch(), setMultiPstmt() execution failed.");
			}
			BufferedDIDs.clear();
			BatchCnt = 0;
			clearMultiBuffers();
		}
		
		return batchFailCount;
	}
	

	/**
	 * Accessors for the in-memory error set, which push() shrinks on a successful repair and
	 * writeErrorDIDFile() saves.
	 */
	public boolean isErrorDID(String docID) {
		return ErrorDIDs.contains(docID);
	}
	public void delErrorDID(String docID) {
		ErrorDIDs.remove(docID);
	}
	public void addErrorDID(String docID) {
		ErrorDIDs.add(docID);
	}
	public int getErrorDIDSize() {
		return ErrorDIDs.size();
	}

	public void clearErrorDID() {
		ErrorDIDs.clear();
	}
	/**
	 * Loads one DID per line into the error set. A missing file means no earlier errors.
	 */
	private void readErrorDIDFile() {

		BufferedReader br = null;

		try {
			br = FileUtil.getFileReader(ERROR_DID_FILE);
			String lineTmp = null;

			while ( (lineTmp = br.readLine()) != null  ) {
				// Each line becomes one entry as read; duplicates merge in the set and an empty
				// line becomes an empty DID.
				ErrorDIDs.add(lineTmp);
			}
			br.close();

			if ( ErrorDIDs.size() == 0 ) {
				System.out.println("[INFO] DisaResultDB: " + this._collectionID + " has no error in past analyzing.");				
			}

		} catch (FileNotFoundException e) {
			System.out.println("[INFO] DisaResultDB: " + this._collectionID + " has no error in past analyzing.");				
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("[ERROR] DisaResultDB: readErrorDIDFile() ececution failed. File - " + ERROR_DID_FILE);
		}

	}

	/**
	 * Saves the current error set through the shared writer; since fileOutDIDs() empties the set,
	 * isErrorDID() returns false for every DID afterwards.
	 */
	public void writeErrorDIDFile() {

		try {
			fileOutDIDs(ErrorDIDs);
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("[ERROR] DisaResultDB : writeErrorDIDFile() execution failed.");
		}
	}

	/**
	 * Called when a flush fails, so the buffered DIDs are marked for analysis again.
	 */
	private void fileOutBufferedDID() throws IOException {
		fileOutDIDs(BufferedDIDs);
	}

	/**
	 * The writer is opened on the first call and reused afterwards. Each DID goes on its own line,
	 * the given set is emptied, and a flush pushes the lines to the file while the writer stays
	 * open.
	 */
	private void fileOutDIDs(HashSet<String> DIDs) throws IOException {

		if ( this._errorDIDs == null ) {
			this._errorDIDs = FileUtil.getFileWriter(ERROR_DID_FILE);
		}

		for (String did : DIDs ) {
			this._errorDIDs.write(did);
			this._errorDIDs.newLine();
		}
		
		DIDs.clear();
		this._errorDIDs.flush();
	}

	/** For executebatch of remains values of MultiSize
	 * @param pstmt
	 * @param tableName
	 * @param columns
	 * @param rowBuffer
	 * @throws SQLException
	 */
	private void executeRemainsMulti(PreparedStatement pstmt, String tableName, String[] columns, List<String[]> rowBuffer) throws SQLException {

		// Closes the statement object passed in, which is the field's statement, then prepares one
		// sized to the buffer; reassigning the parameter leaves the field holding the closed
		// statement until setMultiPstmt() runs. Seven leftover entity rows give a 7-row insert
		// with 70 parameters.
		if ( pstmt != null ) pstmt.close();
		pstmt = _connector.createMultiInsertPstmt(tableName, columns , rowBuffer.size());
		try {
			executeMulti(pstmt, rowBuffer, columns.length);
		} finally {
			pstmt.close();
		}
	}


	/**
	 * Empties the three result tables named prefix + base + "_" + collection ID.
	 */
	public void truncate(String collectionID, String prefix) throws SQLException {
		_connector.execute("truncate table " + prefix + SENTENCE_TABLENAME + "_" + collectionID);
		_connector.execute("truncate table " + prefix + ENTITY_TABLENAME   + "_" + collectionID);
		_connector.execute("truncate table " + prefix + RELATION_TABLENAME + "_" + collectionID);
	}

	/**
	 * The category ID goes between base name and collection ID, as in prefix + "_RES_S_" +
	 * categoryID + "_" + collectionID.
	 */
	public void truncate(String collectionID, String categoryID, String prefix) throws SQLException {
		_connector.execute("truncate table " + prefix + SENTENCE_TABLENAME + "_" + categoryID + "_" + collectionID);
		_connector.execute("truncate table " + prefix + ENTITY_TABLENAME + "_" + categoryID + "_" + collectionID);
		_connector.execute("truncate table " + prefix + RELATION_TABLENAME + "_" + categoryID + "_" + collectionID);
	}

	/**
	 * Drops the three result tables; if the first drop fails, the later ones are not attempted.
	 */
	public void drop(String collectionID, String prefix) throws SQLException {
		_connector.execute("drop table " + prefix + SENTENCE_TABLENAME + "_" + collectionID);
		_connector.execute("drop table " + prefix + ENTITY_TABLENAME + "_" + collectionID);
		_connector.execute("drop table " + prefix + RELATION_TABLENAME + "_" + collectionID);
	}

	/**
	 * Same as the drop above, but for the category-qualified table names.
	 */
	public void drop(String collectionID, String categoryID, String prefix) throws SQLException {
		_connector.execute("drop table " + prefix + SENTENCE_TABLENAME + "_" + categoryID + "_" + collectionID);
		_connector.execute("drop table " + prefix + ENTITY_TABLENAME + "_" + categoryID + "_" + collectionID);
		_connector.execute("drop table " + prefix + RELATION_TABLENAME + "_" + categoryID + "_" + collectionID);
	}

	/**
	 * Runs the relation DDL for the given name, with four columns and two key columns per role.
	 */
	public void createRelation(String prefix,String catcollectionID, String[] roles) throws SQLException {
		
		String sql = makeCreateRelationSQL(prefix + RELATION_TABLENAME + "_" + catcollectionID, roles);

		_connector.execute(sql);

	}

	/**
	 * Drops only the relation table, for example so it can be rebuilt with other roles through
	 * createRelation().
	 */
	public void dropRelation(String collectionID, String prefix) throws SQLException {
		_connector.execute("drop table " + prefix + RELATION_TABLENAME + "_" + collectionID);
	}

	public void dropRelation(String collectionID, String categoryID, String prefix) throws SQLException {
		_connector.execute("drop table " + prefix + RELATION_TABLENAME + "_" + categoryID + "_" + collectionID);
	}



}

/*
 * Runs important-information detection over a collection's source documents and records both the
 * results and the progress. Each run entry point loads the collection settings, opens a DBLoader
 * over the source rows, feeds each non-null content field to the DisaAnalyzer and pushes every
 * non-null result to a DisaResultDB. A status record keeps the last document ID, which marks where
 * the next run stops. run2 works from the management tables through the handler classes over one
 * JDBC connection, while run works from CollectionRepository and DisaManageDB; both save progress
 * every 1000 documents and once more at the end.
 */
package com.seldatix.disaManager.index;

import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.anlyz.DisaDbAnalysisRequestInfo;
import com.seldatix.disaManager.database.handler.CategoryDB;
import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.database.handler.CollectionStatusDB;
import com.seldatix.disaManager.database.handler.DbSettingDB;
import com.seldatix.disaManager.database.info.CategoryInfo;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.CollectionStatusInfo;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.disaManager.util.RoleUtil;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.util.rdbms.ConnectionFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class IndexRunner {

	DisaAnalyzer _disaAnalyzer = null;
	/**
	 * Records whether this runner built the analyzer itself; only then does close call fine on it,
	 * so an analyzer passed in stays usable by its owner.
	 */
	boolean disaDocumentAuthority = false;

	CollectionRepository _collectionRepository = null;

	DisaResultDB resultDB = null;

	public static boolean DEBUG = false;

	public IndexRunner(String category) throws IOException, SQLException {
		_disaAnalyzer = new DisaAnalyzer(DisaProperty.getResourceDir(), category);
		disaDocumentAuthority = true;
	}

	public IndexRunner(DisaAnalyzer analyzer) throws IOException, SQLException {
		_disaAnalyzer = analyzer;
		disaDocumentAuthority = false;
	}

	public static void setDebug() {
		DEBUG = true;
	}

	public void close() {
		if (disaDocumentAuthority) {
			_disaAnalyzer.fine();
		}
	}

	/**
	 * 중요정보를 검출하고 그 결과를 결과 DB의 테이블에 저장한다.
	 * 
	 * @param category
	 *            카테고리 ID
	 * @param collectionID
	 *            중요정보를 검출할 대상의 컬렉션 ID
	 * @param option
	 *            사용하지 않음
	 * @throws IOException
	 * @throws SQLException
	 */
	public int run2(String category, String collectionID, int option) throws SQLException,
			IOException {
		// option is not forwarded; the request carries only the collection and the category.
		DisaRequestT disaReq = new DisaRequestT();
		disaReq.setFrom(collectionID);
		disaReq.setCategory(category);

		return run2(disaReq);
	}

	public int run2(DisaRequestT disaReq) throws SQLException, IOException {
		// Management connection used for every handler lookup below and closed in the finally
		// block.
		Connection conn = ConnectionFactory.create(DisaRdbmsPropertiesFactory.load());

		DisaDbAnalysisRequestInfo disaDbReq = createAnalysisRequestInfo(conn, disaReq);
		initDisaAnalyzer(disaDbReq.getCategoryID());

		DBLoader loader = new DBLoader(disaDbReq.getSourceDataSourceInfo(),
				disaDbReq.getCollectionInfo());
		int cnt = 0;
		String collectionID = disaDbReq.getCollectionID();
		// Bit 0 selects initialization, and the whole value is passed on to push.
		int saveOption = disaDbReq.collectionInfo.getDisaOption();
		String categoryID = disaDbReq.getCategoryID();

		CollectionInfo clnInfo = disaDbReq.getCollectionInfo();
		String resultDbName = clnInfo.getResDbName();

		DbSettingDB dsDb = new DbSettingDB();
		DataSourceInfo dsInfo = dsDb.select(conn, resultDbName);

		CategoryDB catDb = new CategoryDB();
		CategoryInfo catInfo = catDb.select(conn, categoryID);

		// If the category's role cannot be turned into symbols, the error is printed and
		// roleSymbols stays null for DisaResultDB.
		String[] roleSymbols = null;
		try {
			roleSymbols = RoleUtil.getRoleSymbols(catInfo.getRole());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		CollectionStatusDB clnStatDb = new CollectionStatusDB();
		CollectionStatusInfo idxStatus = clnStatDb.select(conn, collectionID);

		// Joins the category and collection IDs, so category CAT1 and collection news give
		// CAT1_news.
		String resultDBName = categoryID + "_" + clnInfo.getCollectionId();

		RdbmsProperties prop = DisaRdbmsPropertiesFactory.load();
		String prefix = prop.getPrefix();
		resultDB = new DisaResultDB(dsInfo, resultDBName, roleSymbols, prefix);

		try {
			// 옵션의 최하위 비트가 초기화 여부
			boolean initialize = (saveOption & 1) != 0;
			// A disaOption of 3 (binary 11) initializes and a disaOption of 2 does not. In DEBUG
			// mode the result tables are kept, while the status is still reset.
			if (initialize) {
				System.out.println("[INFO] IndexRunner: run: Initailize: collection = "
						+ collectionID);
				if (!DEBUG && resultDB != null) {
					resultDB.truncate(collectionID, categoryID, prefix);
				}

				// The stored record is re-read before resetting it, the total is reset with the
				// results, and the marker is reset so earlier progress no longer stops the loop.
				idxStatus = clnStatDb.select(conn, collectionID);
				idxStatus.setTotalCandidate(loader.getTotalSize());
				idxStatus.setTotalElection(0);
				idxStatus.setLastDocId("");
				idxStatus.setEndTime(0L);
				idxStatus.setStatus('A');
				clnStatDb.update(conn, idxStatus);
			}

			String firstAnalDocID = idxStatus.getLastDocId();
			int election = 0;
			String lastDocID = null;
			// Reading stops at the document equal to the stored marker, which was the first
			// document of the previous run, so only documents ahead of it in the loader's order
			// are analyzed.
			while (loader.next()) {
				String docID = loader.getID();
				String pubdate = loader.getDate();
				lastDocID = idxStatus.getLastDocId();
				if (lastDocID != null && lastDocID.equals(docID)) {
					break;
				}

				// The first document read becomes the next run's stop marker.
				if (cnt == 0) {
					firstAnalDocID = docID;
				}

				boolean hasResult = false;
				String[] fields = loader.getContentFields();
				String[] contents = loader.getContents();
				// fields and contents are parallel arrays; a null content is skipped, and a
				// document counts once as an election however many of its fields produce results.
				for (int i = 0; i < fields.length; ++i) {
					if (contents[i] != null) {
						DisaDocResult disaResult = _disaAnalyzer.analyze(contents[i].toCharArray());
						if (disaResult != null) {
							resultDB.push(docID, pubdate, fields[i], disaResult, saveOption);
							hasResult = true;
						}
					}
				}

				if (hasResult) {
					++election;
				}

				++cnt;
				//몇건 처리했는지 로그
				if (cnt % 1000 == 0) {
					// At cnt 1000, 2000 and so on, the partial counts and the time elapsed since
					// the stored start time are written, so progress is visible while the run goes
					// on.
					System.out.println("[INFO] IndexRunner: collectionID = " + collectionID
							+ ": Count = " + cnt);
					// 1000개 간격으로 Status Update
					idxStatus.setAddCandidate(cnt);
					idxStatus.setAddElection(election);
					idxStatus.setTotalRuntime(System.currentTimeMillis() - idxStatus.getStartTime());
					clnStatDb.update(conn, idxStatus);
				}
			}

			// If no document was read, the stored marker stays.
			idxStatus.setLastDocId(firstAnalDocID);
			idxStatus.setAddCandidate(cnt);
			idxStatus.setAddElection(election);
			// totalElection accumulates across runs, while totalCandidate is set only when
			// initializing.
			idxStatus.setTotalElection(idxStatus.getTotalElection() + idxStatus.getAddElection());
			idxStatus.setEndTime(System.currentTimeMillis());
			idxStatus.setTotalRuntime(idxStatus.getEndTime() - idxStatus.getStartTime());
			idxStatus.setStatus('I');
			clnStatDb.update(conn, idxStatus);

			return cnt;
		} catch (SQLException e) {
			e.printStackTrace();
			return cnt;
		} finally {
			// The result, source and management connections are closed on every path, including
			// exceptions other than SQLException.
			if (resultDB != null) {
				resultDB.close();
			}
			loader.close();
			conn.close();
			System.out.println("##### MonitorRunner: run: End: category = " + categoryID
					+ ", collectionID = " + collectionID);
		}

	}

	private void initDisaAnalyzer(String categoryID) {
		_disaAnalyzer.setCategory(categoryID);
	}

	/**
	 * Looks up the collection, then the source and result data-source settings it names, and
	 * bundles them with the request.
	 */
	private DisaDbAnalysisRequestInfo createAnalysisRequestInfo(Connection conn, DisaRequestT disaReq)
			throws SQLException {
		String collectionID = disaReq.getFrom();
		CollectionDB colDb = new CollectionDB();
		CollectionInfo clnInfo = colDb.getListCollection(conn, collectionID);
		String sourceDbId = clnInfo.getSrcDbName();
		String resultDbId = clnInfo.getResDbName();
		DbSettingDB dsDb = new DbSettingDB();
		DataSourceInfo dataSrc = dsDb.select(conn, sourceDbId);
		DataSourceInfo dataRes = dsDb.select(conn, resultDbId);
		DisaDbAnalysisRequestInfo disaDbReq = new DisaDbAnalysisRequestInfo(disaReq, clnInfo,
				dataSrc, dataRes);

		return disaDbReq;
	}

	/**
	 * Only option 1 initializes here, unlike the bit test in run2: option 3 initializes in run2
	 * but not here. The option is also passed to push.
	 */
	public int run(String collectionID, int option) throws IOException, SQLException {
		_collectionRepository = CollectionRepository.getInstance();
		DisaCollection collection = _collectionRepository.getCollection(collectionID);
		System.out.println("[INFO] IndexRunner: run: Start: category = " + collection.categoryID
				+ ", collectionID = " + collection.collectionID);

		boolean initialize = false;
		if (option == 1)
			initialize = true;

		DisaManageDB manageDB = null;
		CollectionIndexStatus idxStatus = null;

		_disaAnalyzer.setCategory(collection.categoryID);

		DBLoader loader = new DBLoader(collection);

		int cnt = 0;

		manageDB = new DisaManageDB();
		// loadStatus creates the status row when it is missing, so the updateStatus calls below
		// find one.
		idxStatus = manageDB.loadStatus(collectionID);
		// This run's start; the runtime is measured from here and added to the stored total.
		idxStatus.startTime = System.currentTimeMillis();

		RdbmsProperties prop = DisaRdbmsPropertiesFactory.load();
		String prefix = prop.getPrefix();

		resultDB = new DisaResultDB(collection.resultDBUrl, collection.resultDBID,
				collection.resultDBPasswd, collection.resultDBDriver, collectionID,
				collection.NeRoles, prefix);

		try {
			if (initialize) {
				System.out.println("[INFO] IndexRunner: run: Initailize: collection = "
						+ collection.collectionID);
				if (!DEBUG && resultDB != null) {
					resultDB.truncate(collectionID, prefix);
				}

				// The loaded status is reset with init and written back at once, before any
				// document is read.
				idxStatus.init();
				idxStatus.startTime = System.currentTimeMillis();
				manageDB.updateStatus(collectionID, idxStatus);
			}

			String firstAnalDocID = idxStatus.lastDocID;
			String firstAnalDocPubdate = idxStatus.lastPubDate;
			int election = 0;
			while (loader.next()) {
				String docID = loader.getID();
				String pubdate = loader.getDate();

				if (idxStatus.lastDocID != null && idxStatus.lastDocID.equals(docID))
					break;

				if (cnt == 0) {
					firstAnalDocID = docID;
					firstAnalDocPubdate = pubdate;
				}

				boolean hasResult = false;

				String[] fields = loader.getContentFields();
				String[] contents = loader.getContents();
				for (int i = 0; i < fields.length; ++i) {
					if (contents[i] != null) {
						DisaDocResult disaResult = _disaAnalyzer.analyze(contents[i].toCharArray());
						if (disaResult != null) {
							resultDB.push(docID, pubdate, fields[i], disaResult, option);
							hasResult = true;
						}
					}
				}

				if (hasResult)
					++election;

				++cnt;
				if (cnt % 1000 == 0) {
					System.out.println("[INFO] IndexRunner: collectionID = " + collectionID
							+ ": Count = " + cnt);
					// 1000개 간격으로 Status Update
					idxStatus.addCandidate = cnt;
					idxStatus.addElection = election;
					manageDB.updateStatus(collectionID, idxStatus);
				}
			}

			// Totals accumulate across runs: a stored totalCandidate of 5000 plus 1200 documents
			// read now gives 6200, and totalRunTime adds this run's endTime minus its startTime.
			idxStatus.lastDocID = firstAnalDocID;
			idxStatus.lastPubDate = firstAnalDocPubdate;
			idxStatus.totalCandidate += cnt;
			idxStatus.totalElection += election;
			idxStatus.endTime = System.currentTimeMillis();
			idxStatus.totalRunTime += idxStatus.endTime - idxStatus.startTime;
			manageDB.updateStatus(collectionID, idxStatus);

			return cnt;
		} catch (SQLException e) {
			e.printStackTrace();
			return cnt;
		} finally {
			if (resultDB != null) {
				resultDB.close();
			}
			loader.close();
			// Closes the management connection together with its cached update statement.
			manageDB.close();
			System.out.println("##### MonitorRunner: run: End: category = " + collection.categoryID
					+ ", collectionID = " + collection.collectionID);
		}
	}

	public static void main(String[] args) throws IOException, IRException, SQLException {
		// Sets DQ_HOME before the runner is built, then runs collection test with option 1, which
		// truncates the results unless DEBUG is set and resets the status.
		System.setProperty("DQ_HOME", "dist");
		IndexRunner runner = new IndexRunner("CAR");
		String collectionID = "test";
		runner.run(collectionID, 1);
	}
}

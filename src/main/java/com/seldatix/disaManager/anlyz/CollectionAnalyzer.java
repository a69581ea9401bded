/*
 * Runs one DISA analysis pass over a collection's source rows and records its progress in the
 * collection status table. run claims a class-wide guard, reads the collection settings and picks
 * a full, incremental or repair pass. Each row's fields are cleaned by removeConsecute, analyzed
 * by the analyzer given to setDisaAnalyzer and written to a DisaResultDB, with progress saved
 * every fetchSize rows. The finally block releases the guard, closes the stores and saves status
 * 'S', 'R' or 'F'.
 */
package com.seldatix.disaManager.anlyz;

import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.database.handler.CategoryDB;
import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.database.handler.CollectionStatusDB;
import com.seldatix.disaManager.database.handler.DbSettingDB;
import com.seldatix.disaManager.database.info.CategoryInfo;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.CollectionStatusInfo;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.index.DBLoader;
import com.seldatix.disaManager.index.DisaResultDB;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.disaManager.util.RoleUtil;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.util.common.DateUtil;
import com.seldatix.frame.util.rdbms.ConnectionFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * DISA 분석기능 구현 클래스
 */
public class CollectionAnalyzer {
	
	/** instance of CollectionAnalyzer */
	private static CollectionAnalyzer runningInstance = null;
	
	/**
	 * Created in run for each pass according to the chosen mode, then closed and reset to null in
	 * run's finally block.
	 */
	private DisaResultDB resultDB = null;
	/**
	 * Must be set through setDisaAnalyzer before run, which calls setCategory on it without a null
	 * check.
	 */
	private DisaAnalyzer disa;

	public void setDisaAnalyzer(DisaAnalyzer disa) {
		this.disa = disa;
	}
	
	/**
	 * The second check, made under the class lock, keeps two callers from both claiming the guard.
	 * The guard is static, so it covers every instance, and only run's finally block clears it.
	 */
	private boolean checkRunnable() {
		if(runningInstance != null) {
			return false;
		} else {
			synchronized (CollectionAnalyzer.class) {
				if(runningInstance != null) {
					return false;
				}
				runningInstance = this;
			}
			return true;
		}
	}
	
	/**
	 * Doing Disa
	 * @param disaReq - DISA 실행에 필요한 request 정보.
	 * @return - 처리한 문서 수를 담은 결과를 리턴 한다.
	 * @throws IRException 
	 */
	public DisaResultT run(DisaRequestT disaReq) throws IRException {
		// A refused call returns an empty count string and leaves the status row untouched.
		if(checkRunnable() == false) {
			return new DisaResultT(0, "");
		}
		
		boolean success = false;
		String firstAnalDocID = "";
		int election = 0;
		int cnt = 0;
		Connection conn = null;
		DBLoader loader = null;
		
		String collectionID = null;
		String categoryID = null;
		
		CollectionStatusDB clnStatDb = null;
		CollectionStatusInfo idxStatus = null;
		
		int insertFailCount = 0;
		
		try {
    		conn = ConnectionFactory.create(DisaRdbmsPropertiesFactory.load());
    		DisaDbAnalysisRequestInfo disaDbReq = createAnalysisRequestInfo(conn, disaReq);
    		
    		initDisaAnalyzer(disaDbReq.getCategoryID());
    		
		collectionID = disaDbReq.getCollectionID();
    		int saveOption = disaDbReq.getSaveOption();
		categoryID = disaDbReq.getCategoryID();
    		
    		CollectionInfo clnInfo = disaDbReq.getCollectionInfo();
    		String resultDbName = clnInfo.getResDbName();
    		// A fetch size that is not positive falls back to 1000. The value also sets how often
    		// progress is written.
    		int fetchSize = clnInfo.getFetchSize() > 0? clnInfo.getFetchSize():1000;
    		DataSourceInfo dsInfo = DbSettingDB.select(conn,resultDbName);
    		CategoryInfo catInfo = CategoryDB.select(conn, categoryID);
    		String[] roleSymbols = null;
    		// A failure here is printed, and roleSymbols stays null when it is passed to the
    		// result store.
    		try{
    		roleSymbols = RoleUtil.getRoleSymbols(catInfo.getRole());
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    		
    		clnStatDb = new CollectionStatusDB();
    		idxStatus = clnStatDb.select(conn, collectionID);
    		System.out.println("idxStatus Setting");
    		String resultCollectionID = clnInfo.getCollectionId();
    		
    		RdbmsProperties prop = DisaRdbmsPropertiesFactory.load();
    		
			String prefix = prop.getPrefix();
    		
			// A full protocol, or a collection with no status row yet, starts from empty.
			boolean initialize = (DisaRequestT.isFull(disaReq.getProtocol()) || idxStatus == null);
    		boolean repair = false;
    		
    		String lastDocID = null;
			// The error list is cleared, the collection's result rows are truncated and its status
			// row is deleted, so that a fresh row is inserted below.
			if (initialize) {
				// truncate data -> initialize
    				resultDB = new DisaResultDB(dsInfo, resultCollectionID, roleSymbols,prefix,DisaResultDB.MULTISIZE_STD);
    				resultDB.clearErrorDID();
    				if (resultDB != null) {
	    					resultDB.truncate(collectionID,prefix);
					deleteCollectionStatus(conn, clnStatDb, collectionID);
					System.out.println("Status delete!!!");
				}
				System.out.println("[INFO] CollectionAnalyzer: Initailize collection = " + collectionID);
			} else {
				// A pass that ends with insert failures stores status 'R'. A non-incremental
				// request on such a collection becomes a repair pass, which reanalyzes only the
				// listed error documents and writes each result directly.
				if(DisaRequestT.isInc(disaReq.getProtocol()) || idxStatus.getStatus() != 'R') {
    					resultDB = new DisaResultDB(dsInfo, resultCollectionID, roleSymbols,prefix,DisaResultDB.MULTISIZE_STD);
    				} else {
    					repair = true;
    					resultDB = new DisaResultDB(dsInfo, resultCollectionID, roleSymbols,prefix);
    					System.out.println("[INFO] CollectionAnalyzer: Repair collection = " + collectionID);
    				}
				firstAnalDocID = idxStatus.getLastDocId();	// 최신문서 설정
			}
    		
    		// Collection Status 설정. 
			// collection status - start. total document, election count... etc
			idxStatus = initializeCollectionStatusInfo(initialize, firstAnalDocID, election, cnt, conn, collectionID, clnStatDb);
			
			loader = new DBLoader(disaDbReq.getSourceDataSourceInfo(), disaDbReq.getCollectionInfo());
			idxStatus.setTotalCandidate(loader.getTotalSize());
			
			// Only a plain incremental pass stops at the stored date. Full and repair passes read
			// every row.
			if(initialize == false && repair == false) {
				 //마지막문서 설정
				lastDocID = firstAnalDocID;
			}
			
			while(loader.next()) {
    			String docID = loader.getID();
    			String pubdate = loader.getDate();
    			
    			// The first row's date replaces the stored one and is saved as the last document
    			// id when the pass ends. If no row is read, the stored value is written back.
    			if(cnt == 0) {
    				firstAnalDocID = pubdate;	// 최신문서(첫번째 문서) 설정
    			}
    			
    			//최신문서와 이전에 업데이트된 문서를 비교해서
    			if(lastDocID != null && lastDocID.equals(pubdate)) {
    				// The matching row and every row after it are left unread.
    				break;
    			}
    			
    			// error document execute(Repair)
				if(repair) {
					// Documents that are not on the error list are counted but not reanalyzed.
					// Listed documents are removed from the list before they are reanalyzed.
					if(resultDB.isErrorDID(docID) == false) {
						cnt++;
						reportCollectionStatus(election, cnt, conn, collectionID, clnStatDb, idxStatus, fetchSize);
						continue;
					} else {
						resultDB.delErrorDID(docID);
					}
				}
    	        
    	        boolean hasResult = false;
    	        
    	        String[] fields = loader.getContentFields();
    			String[] contents = loader.getContents();
    			
    			for(int i=0; i<fields.length; i++) {
        			if(contents[i] == null) {
        				continue;
        			}
        			
    				// The content is cut below 4000 characters and its long tokens are dropped. A
    				// field left empty is skipped.
    				contents[i] = removeConsecute(contents[i]);
        			if(contents[i].length() == 0) {
        				continue;
        			}
    				
    				DisaDocResult disaResult = null; 
					// 분석 후 결과를 DisaResultDB에 저장
				try {
							// Both exceptions are printed and leave disaResult null, so the field
							// is skipped and the pass goes on.
							disaResult = disa.analyze(contents[i].toCharArray(), disaReq.allowUpperCase());
				} catch (IOException e) {
							e.printStackTrace();
				} catch(ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
				}
				if(disaResult != null) {
					if(repair) {
						resultDB.push(docID,pubdate,fields[i],disaResult, saveOption);
					} else {
							// The failure count that pushMultiple returns is added to
							// insertFailCount.
							insertFailCount += resultDB.pushMultiple(docID, pubdate,fields[i],disaResult, saveOption);
					}
					hasResult = true;
    	            }
        		}
        		
        		// election counts documents with at least one analyzed field, not fields.
        		if(hasResult) {
        			election++;
        		}
    			
        		cnt++;
        		reportCollectionStatus(election, cnt, conn, collectionID, clnStatDb, idxStatus, fetchSize);
    		}
			
			if(repair == false) {
				insertFailCount += resultDB.executeMultiBatch();
			}
			
			success = true;
		} catch (SQLException se) {
			se.printStackTrace();
			System.err.println("◆  CollectionStatusDB update Failed!!");
		} finally {
			// The guard is cleared first, so a later pass can start even if the cleanup below
			// throws.
			runningInstance = null;
			
			if(resultDB != null) {
				try {
					// Documents still on the error list count as failures and are written to the
					// error file before the store closes.
					insertFailCount += resultDB.getErrorDIDSize();
					resultDB.writeErrorDIDFile();
					resultDB.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				resultDB = null;
			}
			
			if(success) {
				if(insertFailCount > 0) {
					// For example, 90 elected documents with 3 failures are stored as 87 under
					// status 'R'.
					election = election - insertFailCount;	// error수 만큼 뺀다.!!!
					updateCollectionStatus(conn, firstAnalDocID, cnt, election, 'R', clnStatDb, idxStatus);
					System.out.println("◆ Collection Analysis Finished(" + categoryID  + ", " + collectionID + ", " + insertFailCount +" documents errors) : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				} else {
					updateCollectionStatus(conn, firstAnalDocID, cnt, election, 'S', clnStatDb, idxStatus);
					System.out.println("firstAnalDocID: " +firstAnalDocID);
					System.out.println("◆ Collection Analysis Finished(" + categoryID + ", " + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			} else {
				// Status 'F' is recorded after an SQLException, once the status row has been read.
				if(idxStatus != null) {
					updateCollectionStatus(conn, firstAnalDocID, cnt, election, 'F', clnStatDb, idxStatus);
				}
				System.out.println("◆ Collection Analysis Failed(" + categoryID + ", " + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			}
			
			if(loader != null) {
				try {
					loader.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			ConnectionFactory.release(conn);
		}
		
		// The count is of rows read, including those skipped in repair, not of elected documents.
		return new DisaResultT(0, String.valueOf(cnt));
	}
	
	/**
	 * Writes this pass's running totals when cnt is a multiple of fetchSize, for example at 1000
	 * and 2000 with the default. An SQLException here propagates and fails the pass.
	 */
	private void reportCollectionStatus(int election, int cnt, Connection conn, String collectionID, CollectionStatusDB clnStatDb, CollectionStatusInfo idxStatus, int fetchSize) throws SQLException {
		if (cnt % (fetchSize) == 0) {
			System.out.println("[INFO] CollectionAnalyzer: collectionID = " + collectionID + ", " + cnt + " documents analyzed ...");
			idxStatus.setAddCandidate(cnt);
			idxStatus.setAddElection(election);
			idxStatus.setTotalRuntime(System.currentTimeMillis() - idxStatus.getStartTime());
			clnStatDb.update(conn, idxStatus);
		}
	}
	
	/**
	 * For a new collection, a row with status 'A' and a total election of 0 is inserted. Otherwise
	 * the stored row is read again and updated to 'A'; run passes 0 for cnt and election, so the
	 * total stays unchanged. The old start time is saved to PreStartTime before it is reset.
	 */
	private CollectionStatusInfo initializeCollectionStatusInfo(
			boolean fullOrAdd, String firstAnalDocID, int election, int cnt, Connection conn, String collectionID, CollectionStatusDB clnStatDb) throws SQLException {
		CollectionStatusInfo idxStatus;
		if(fullOrAdd) {
			idxStatus = new CollectionStatusInfo();
			idxStatus.setCollectionId(collectionID);
			idxStatus.setTotalElection(0);
			idxStatus.setStatus('A');
		} else {
			idxStatus = clnStatDb.select(conn, collectionID);
		}
		
		idxStatus.setLastDocId(firstAnalDocID);
		idxStatus.setAddCandidate(0);
		idxStatus.setAddElection(0);
		idxStatus.setPreStartTime(idxStatus.getStartTime());
		idxStatus.setStartTime(System.currentTimeMillis());
		idxStatus.setEndTime(0L);
		idxStatus.setTotalRuntime(0L);
		if(fullOrAdd) {
			insertCollectionStatus(conn, clnStatDb, idxStatus);
		} else {
			updateCollectionStatus(conn, firstAnalDocID, cnt, election, 'A', clnStatDb, idxStatus);
		}
		idxStatus.setPreStartTime(idxStatus.getStartTime());
		
		return idxStatus;
	}
	
	private void insertCollectionStatus(Connection conn, CollectionStatusDB clnStatDb, CollectionStatusInfo idxStatus) throws SQLException {
		// insert collection status
		clnStatDb.put(conn, idxStatus);
	}
	
	private void deleteCollectionStatus(Connection conn, CollectionStatusDB clnStatDb, String collectionID) throws SQLException {
		clnStatDb.delete(conn, collectionID);
	}
	
	/**
	 * Adds election to the stored total on every call: a total of 500 plus 40 elected in this pass
	 * gives 540. End time and runtime are set only for 'S'. An SQLException is printed and not
	 * rethrown.
	 */
	private void updateCollectionStatus(Connection conn, String firstAnalDocID, int cnt, int election, char status, CollectionStatusDB clnStatDb, CollectionStatusInfo idxStatus) {
    	
    	try {
			// update collection status - finish.
			idxStatus.setLastDocId(firstAnalDocID);
			idxStatus.setAddCandidate(cnt);
			idxStatus.setAddElection(election);
			idxStatus.setTotalElection(idxStatus.getTotalElection() + idxStatus.getAddElection());
			if(status == 'S') {
				idxStatus.setEndTime(System.currentTimeMillis());
				idxStatus.setTotalRuntime(idxStatus.getEndTime() - idxStatus.getStartTime());
			}
			idxStatus.setStatus(status);
			clnStatDb.update(conn, idxStatus);
    	} catch (SQLException se) {
			se.printStackTrace();
		}
	}
    
    
    private void initDisaAnalyzer(String categoryID) {
    	disa.setCategory(categoryID);
    }
    
    /**
     * The request's from value is the collection id. The source and result data sources are looked
     * up by the names stored on the collection row.
     */
    private DisaDbAnalysisRequestInfo createAnalysisRequestInfo(Connection conn, DisaRequestT disaReq) throws SQLException {
    	String collectionID = disaReq.getFrom();
    	CollectionInfo clnInfo = CollectionDB.getListCollection(conn, collectionID);
    	String sourceDbId = clnInfo.getSrcDbName();
    	String resultDbId = clnInfo.getResDbName();
		
		DataSourceInfo dataSrc = DbSettingDB.select(conn, sourceDbId);
		DataSourceInfo dataRes = DbSettingDB.select(conn, resultDbId);
    	
    	DisaDbAnalysisRequestInfo disaDbReq = new DisaDbAnalysisRequestInfo(disaReq, clnInfo, dataSrc, dataRes);
    	
    	return disaDbReq;
    }
    
	/**
	 * Text over 4000 characters is cut to its first 3999, then back to its last space after index
	 * 0, if there is one. Tokens of 32 or more characters are then dropped, so "ab <40-char token>
	 * cd" becomes "ab cd".
	 */
	private String removeConsecute(String line) {
		if(line.length() > 4000) {
			line = line.substring(0, 3999);
			//분할시 하나의 단어를 완성하여 분석하도록 설정
			if(line.lastIndexOf(" ") > 0) {
				line = line.substring(0, line.lastIndexOf(" "));
			}
		}
		
		StringBuffer sb = new StringBuffer();
		String[] strSpace = line.split(" ");
		for(int i=0; i<strSpace.length; i++) {
			if(strSpace[i].length() < 32) {
				if(sb.length() != 0) {
					sb.append(" ");
				}
				sb.append(strSpace[i]);
			}
		}
		
		return new String(sb);
	}
}

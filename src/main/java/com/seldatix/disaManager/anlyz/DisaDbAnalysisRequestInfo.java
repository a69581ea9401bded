package com.seldatix.disaManager.anlyz;

import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.protocol.DisaRequestT;

/**
 * DISA실행에 필요한 배치 문서 정보.
 * DisaRequestT 와 설정된 backend DB에서 읽은 정보들을 담고 있다.
 *
 */
public class DisaDbAnalysisRequestInfo {
	/**
	 * 수행할 Disa 명령
	 */
	public DisaRequestT disaReq;
	
	/**
	 * Collection Information
	 */
	public CollectionInfo collectionInfo;
	
	/**
	 * Source / Result data source information
	 */
	public DataSourceInfo dataSourceSrc;
	public DataSourceInfo dataSourceRes;
	
	/**
	 * Bulk query execution factor
	 */
	public int bulkFactor;
	
	public DisaDbAnalysisRequestInfo(DisaRequestT disaReq, CollectionInfo collectionInfo, DataSourceInfo dataSrc, DataSourceInfo dataRes) {
		this.disaReq = disaReq;
		this.collectionInfo = collectionInfo;
		this.dataSourceSrc = dataSrc;
		this.dataSourceRes = dataRes;
	}
	
	public String getCategoryID() {
		return disaReq.getCategory();
	}
	
	/**
	 * The collection ID is the request's "from" value.
	 */
	public String getCollectionID() {
		return disaReq.getFrom();
	}
	
	public DataSourceInfo getSourceDataSourceInfo() {
		return dataSourceSrc;
	}
	
	public CollectionInfo getCollectionInfo() {
		return collectionInfo;
	}
	
	/**
	 * Scheduled requests use bits 16 to 31 of the collection's DISA option, where a request
	 * carries its save option. Other requests use the request's own option.
	 */
	public int getSaveOption() {
		if(DisaRequestT.isScheduled(disaReq.getProtocol())) {
			return (collectionInfo.getDisaOption()>>16) & 0xffff;
		} else {
			return disaReq.getOption();	
		}
	}
}

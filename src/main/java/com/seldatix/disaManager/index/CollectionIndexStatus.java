/*
 * Holds one collection's indexing progress: the last processed document ID and publish date, start
 * and end times as epoch milliseconds, candidate and election counts (total and added) and a
 * status string. init() resets everything except the name. The time setters and getters convert
 * between yyyyMMddHHmmss strings and the stored long values through DateUtil. toString gives a
 * brace-wrapped key:value summary that leaves out totalRunTime and status.
 */
package com.seldatix.disaManager.index;

import com.seldatix.frame.util.common.DateUtil;

public class CollectionIndexStatus {
	public String	collectionName = "";
	public String lastDocID = "";
	public String lastPubDate = "";
	public long startTime = 0L;
	public long endTime = 0L;
	public long totalRunTime = 0L;
	public int  totalCandidate = 0;
	public int  totalElection = 0;
	public int  addCandidate = 0;
	public int  addElection = 0;
	public String status = "";
	
	public CollectionIndexStatus(String collname) {
		collectionName = collname;
	}
	
	/**
	 * Keeps collectionName, so the same object can be reused for a new run.
	 */
	public void init() {
		lastDocID = "";
		lastPubDate = "";
		startTime = 0L;
		endTime = 0L;
		totalRunTime = 0L;
		totalCandidate = 0;
		totalElection = 0;
		addCandidate = 0;
		addElection = 0;
		status = "";
	}
	
	public String getStartTime() {
		return DateUtil.getFormatString("yyyyMMddHHmmss", startTime);
	}
	
	public void setStartTime(String yyyyMMddHHmmss) {
		// The 14-digit timestamp is parsed and kept as milliseconds; getStartTime formats it back
		// with the same pattern.
		startTime = DateUtil.getDate(yyyyMMddHHmmss).getTime();
	}
	
	public String getEndTime() {
		return DateUtil.getFormatString("yyyyMMddHHmmss", endTime);
	}
	
	public void setEndTime(String yyyyMMddHHmmss) {
		endTime = DateUtil.getDate(yyyyMMddHHmmss).getTime();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{collectionName:"+collectionName);
		sb.append(",lastDocID:"+lastDocID);
		sb.append(",lastPubDate:"+lastPubDate);
		sb.append(",startTime:"+getStartTime());
		sb.append(",endTime:"+getEndTime());
		sb.append(",totalCandidateNum:"+totalCandidate);
		sb.append(",totalElectionNum:"+totalElection);
		sb.append(",addCandidateNum:"+addCandidate);
		sb.append(",addElectionNum:"+addElection);
		sb.append("}");
		
		return sb.toString();
	}
}

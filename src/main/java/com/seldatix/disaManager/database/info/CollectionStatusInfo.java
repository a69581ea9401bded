/*
 * Mutable counters and timings for one collection's run. It holds candidate and election totals
 * with per-run additions, previous start, start and end times, total runtime, the last document ID
 * and a status char. No value is derived from another: totalRuntime and the counts are stored
 * exactly as the caller sets them.
 */
package com.seldatix.disaManager.database.info;

public class CollectionStatusInfo {

	private String collectionId;
	private int totalCandidate;
	private int totalElection;
	private int addCandidate;
	private int addElection;
	/**
	 * These times and totalRuntime are plain longs with no unit enforced here, and all start at 0
	 * until set.
	 */
	private long preStartTime;
	private long startTime;
	private long endTime;
	private long totalRuntime;
	private String lastDocId;
	private char status;
	
	public String getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}
	public int getTotalCandidate() {
		return totalCandidate;
	}
	public void setTotalCandidate(int totalCandidate) {
		this.totalCandidate = totalCandidate;
	}
	public int getTotalElection() {
		return totalElection;
	}
	public void setTotalElection(int totalElection) {
		this.totalElection = totalElection;
	}
	public int getAddCandidate() {
		return addCandidate;
	}
	public void setAddCandidate(int addCandidate) {
		this.addCandidate = addCandidate;
	}
	public int getAddElection() {
		return addElection;
	}
	public void setAddElection(int addElection) {
		this.addElection = addElection;
	}

	public long getStartTime() {
		return startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getTotalRuntime() {
		return totalRuntime;
	}
	public void setTotalRuntime(long totalRuntime) {
		this.totalRuntime = totalRuntime;
	}
	public String getLastDocId() {
		return lastDocId;
	}
	public void setLastDocId(String lastDocId) {
		this.lastDocId = lastDocId;
	}
	public char getStatus() {
		return status;
	}
	public void setStatus(char status) {
		this.status = status;
	}
	public long getPreStartTime() {
		return preStartTime;
	}
	public void setPreStartTime(long preStartTime) {
		this.preStartTime = preStartTime;
	}
	
	
}

/*
 * Mutable settings record for one collection: its source and result databases, category and role,
 * time interval, enable flag, option number, a query, and the ID, date and content field names. It
 * also holds the analysis time window and a fetch size. The long-argument constructor fills every
 * field except fetchSize, which stays 0 until setFetchSize is called. That constructor turns the
 * two epoch-millisecond times into java.sql.Date objects.
 */
package com.seldatix.disaManager.database.info;

import java.sql.Date;

public class CollectionInfo {
	
	private String collectionId;
	private String collectionDesc;
    private String srcDbName;
    private String resDbName;
	private String categoryId;
	private String roleType;
	private int timeInterval;
	private char useYN;
	private int disaOption;
	private String query;
    private String idField;
    private String dateField;
    private String contentField;
    /**
     * The long setters build a new Date from the millisecond count. The Date setters keep the
     * given reference as it is, including null.
     */
    private Date startAnalysisTime;
    private Date endAnalysisTime;
	private int fetchSize;
	
	public CollectionInfo() {}
	
	public CollectionInfo(String collectionId, String collectionDesc,
			String srcDbName, String resDbName,
			String categoryId, String roleType, int timeInterval, char useYN,
			int disaOption, String query, String idField, String dateField, String contentField,
			 long startAnalysisTime, long endAnalysisTime) {
		this.collectionId = collectionId;
		this.collectionDesc = collectionDesc;
		this.srcDbName = srcDbName;
		this.resDbName = resDbName;
		this.categoryId = categoryId;
		this.roleType = roleType;
		this.timeInterval = timeInterval;
		this.useYN = useYN;
		this.disaOption = disaOption;
		this.query = query;
		this.idField = idField;
		this.dateField = dateField;
		this.contentField = contentField;
		// Goes through the long overloads, so the two dates are never null after this constructor;
		// 0L, for example, becomes a Date at the epoch.
		this.setStartAnalysisTime(startAnalysisTime);
		this.setEndAnalysisTime(endAnalysisTime);
	}
	public String getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}
	public String getCollectionDesc() {
		return collectionDesc;
	}
	public void setCollectionDesc(String collectionDesc) {
		this.collectionDesc = collectionDesc;
	}
	public String getSrcDbName() {
		return srcDbName;
	}
	public void setSrcDbName(String srcDbName) {
		this.srcDbName = srcDbName;
	}
	public String getResDbName() {
		return resDbName;
	}
	public void setResDbName(String resDbName) {
		this.resDbName = resDbName;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public int getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	public char getUseYN() {
		return useYN;
	}
	public void setUseYN(char useYN) {
		this.useYN = useYN;
	}
	public int getDisaOption() {
		return disaOption;
	}
	public void setDisaOption(int disaOption) {
		this.disaOption = disaOption;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getIdField() {
		return idField;
	}
	public void setIdField(String idField) {
		this.idField = idField;
	}
	public String getDateField() {
		return dateField;
	}
	public void setDateField(String dateField) {
		this.dateField = dateField;
	}
	public String getContentField() {
		return contentField;
	}
	public void setContentField(String contentField) {
		this.contentField = contentField;
	}
	public Date getStartAnalysisTime() {
		return startAnalysisTime;
	}
	/**
	 * Wraps the millisecond count in a fresh java.sql.Date; for example, 86400000L becomes one day
	 * after the epoch.
	 */
	public void setStartAnalysisTime(long startAnalysisTime) {
		this.startAnalysisTime = new Date(startAnalysisTime);
	}
	public Date getEndAnalysisTime() {
		return endAnalysisTime;
	}
	public void setEndAnalysisTime(long endAnalysisTime) {
		this.endAnalysisTime = new Date(endAnalysisTime);
	}
	/**
	 * Stores the reference as given, so later changes made to that Date object show up here.
	 */
	public void setStartAnalysisTime(Date startAnalysisTime) {
		this.startAnalysisTime = startAnalysisTime;
	}
	public void setEndAnalysisTime(Date endAnalysisTime) {
		this.endAnalysisTime = endAnalysisTime;
	}
	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}
}

/*
 * Reads rows for indexing and exposes, for each row, the ID, the date, every content column
 * separately and extra field values, all looked up by column name. One constructor connects from a
 * DataSourceInfo with a decrypted password and a fallback URL, counts the query's rows, then runs
 * the query with the date field added as the first descending sort key. The other connects from a
 * DisaCollection and runs its inputSQL unchanged. next() advances the cursor and refills the
 * current-row state read by the getters; close() releases the connection.
 */
package com.seldatix.disaManager.index;

import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.tool.DBConnector;
import com.seldatix.disaManager.util.SimpleEncoder;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBLoader {
	DBConnector _connector = null;
	ResultSet result = null;
	int totalSize = 0;
	
	String IDFieldName;
	String dateFieldName;
	String[] contentFieldNames;
	String[] addFieldNames;
	
	String currentDocID;
	String currentDate;
	String currentTableName;
	String[] currentContent = null;
	String[] currentAddFieldValues = null;

	public DBLoader(DataSourceInfo dataSrc, CollectionInfo clnInfo) throws SQLException {
		totalSize = 0;
		
		try 
		{
			// Tries the main URL, then subUrl. If both fail, the main URL's error is thrown.
			_connector = new DBConnector(dataSrc.url, dataSrc.username, SimpleEncoder.decrypt(dataSrc.password), dataSrc.driverClass);
		} 
		catch (SQLException e) 
		{
			System.out.println("DBLoader : DBLoader : First Url Connect Fail, Sub Url Connect Start");
			
			try
			{
				_connector = new DBConnector(dataSrc.subUrl, dataSrc.username, SimpleEncoder.decrypt(dataSrc.password), dataSrc.driverClass);
				System.out.println("DBLoader : DBLoader : Sub Url Connect Success");
			}
			catch (SQLException e2)
			{
				System.out.println("DBLoader : DBLoader : Sub Url Connect Fail");
				System.out.println(e2);
				throw e;
			}
		}
		
		IDFieldName = clnInfo.getIdField();
		dateFieldName = clnInfo.getDateField();
		// The setting is split on commas without trimming, so "title,body" names two columns and
		// "title, body" names "title" and " body".
		contentFieldNames = clnInfo.getContentField().split(",");
		currentContent =  new String[contentFieldNames.length];
		// This path has no extra fields, so getAddFieldValues() returns an empty array.
		addFieldNames = new String[0];
		currentAddFieldValues = new String[addFieldNames.length];
		
		
		try {
			// totalSize comes from a separate COUNT query that runs before the main query.
			countTotalSize(clnInfo.getQuery());
			
			// A negative configured value is passed as Integer.MIN_VALUE, which some JDBC drivers
			// take as a request to stream rows one at a time; zero or positive values pass through
			// unchanged.
			if(clnInfo.getFetchSize() < 0) {
				_connector._stmt.setFetchSize(Integer.MIN_VALUE);
			} else {
				_connector._stmt.setFetchSize(clnInfo.getFetchSize());
			}
			
			result = _connector.executeQuery(addOrderCondition(clnInfo.getQuery(), clnInfo.getDateField()));
		} catch (SQLException e) {
			// Failure in the count, the fetch size or the main query closes the connection before
			// rethrowing.
			_connector.close();
			throw e;
		}
		
	}
	
	public DBLoader(DisaCollection collection) throws IOException, SQLException {
		init(collection);
	}
	
	public void init(DisaCollection collection) throws IOException, SQLException {
		totalSize = 0;
		_connector = new DBConnector(collection.inputDBUrl, collection.inputDBID, collection.inputDBPasswd, collection.inputDBDriver);
		
		IDFieldName = collection.idField;
		dateFieldName = collection.pubDateField;
		contentFieldNames = collection.contentFields;
		currentContent =  new String[contentFieldNames.length];
		
		// A missing extra-field list becomes an empty array, so the loop in next() does nothing.
		if(collection.addFields != null)
		{
			addFieldNames = collection.addFields;
		}
		else{
			addFieldNames = new String[0];
		}
		currentAddFieldValues = new String[addFieldNames.length];
		
		try {
			result = _connector.executeQuery(collection.inputSQL);
		} catch (SQLException e) {
			_connector.close();
			throw e;
		}
	}
	
	private String addOrderCondition(String query, String id_field)
	{
		// Each whitespace character is replaced by one space, so positions in the upper-cased copy
		// match the original query and the clause text keeps its case.
		int orderIdx = query.replaceAll("\\s", " ").toUpperCase().lastIndexOf(" ORDER BY ");
		
		if(orderIdx > -1)
		{
			// 10 is the length of " ORDER BY ". With field d, "select * from t order by id"
			// becomes "select * from t order by d DESC, id"; a query with no clause gets " ORDER
			// BY d DESC" appended.
			query = query.substring(0, orderIdx+10)+id_field+" DESC, "+query.substring(orderIdx+10);
		}
		else
		{
			query = query+" ORDER BY "+id_field+" DESC";
		}
		
		return query;
	}
	
	public void countTotalSize(String query) throws SQLException {
		
		// Everything before the first " FROM " is replaced, so "select a,b from t where x=1"
		// becomes "SELECT COUNT(1) as cnt from t where x=1". A query without FROM between
		// whitespace gives indexOf -1, and substring then throws StringIndexOutOfBoundsException.
		String countQuery = "SELECT COUNT(1) as cnt" + query.substring(query.toUpperCase().replaceAll("\\s", " ").indexOf(" FROM "));
		
		ResultSet rs_count = _connector.executeQuery(countQuery);

		if(rs_count.next())
		{
			totalSize = rs_count.getInt("cnt");
		}

		if(rs_count != null)
			rs_count.close();
	}
	
	public int getTotalSize() {
		return totalSize;
	}
			
	public void close() throws SQLException {
		if (_connector != null) {
			_connector.close();
		}
	}
	
	/**
	 * A null date becomes "" while a null ID stays null. The content array is reused per row and
	 * becomes null after the last row or an error; a read error is thrown.
	 */
	public boolean next() throws SQLException {
		if (result == null) {
			return false;
		}
		
		try {
			if (!result.next()) {
				currentDocID = null;
				currentDate = null;
				currentContent = null;
				return false;
			}
			
			// Columns are found by name, so the select list may be in any order but must contain
			// these names or labels.
			currentDocID = result.getString(IDFieldName);
			currentDate = result.getString(dateFieldName);
			if(currentDate == null)
				currentDate = "";
			
			// read each content column
			for(int i=0; i<contentFieldNames.length; i++) {
				// A null column is stored as null, unlike the combined text of the document
				// loader, which skips it.
				currentContent[i] = result.getString(contentFieldNames[i]);
			}
			
			for(int i=0; i<addFieldNames.length; i++) {
				currentAddFieldValues[i] = result.getString(addFieldNames[i]);
			}
			
			return true;
		} catch (SQLException e) {
			currentDocID = null;
			currentDate = null;
			currentContent = null;
			e.printStackTrace();
			throw e;
		}	
	}
	
	public String[] getContents() {
		return currentContent;
	}
	public String[] getContentFields() {
		return contentFieldNames;
	}
	
	public String getDate() {
		return currentDate;
	}
	
	public String getTableName() {
		return currentTableName;
	}
	
	public String getID() {
		return currentDocID;
	}
	
	public String[] getAddFieldValues() {
		return currentAddFieldValues; 
	}
	
	/**
	 * Prints the ID, date and each content column of the collection "test" from the repository.
	 */
	public static void main(String[] args) throws SQLException, IOException {
		System.setProperty("DQ_HOME","dist");
		DisaCollection collection =CollectionRepository.getInstance().getCollection("test");
		DBLoader loader = new DBLoader(collection);
		
		while(loader.next()) {
			System.out.println(loader.currentDocID + ":" + loader.currentDate + ":");
			for(int i=0; i<loader.currentContent.length;i++){
				System.out.println(loader.currentContent[i]);
			}
		}
		loader.close();
	}
}

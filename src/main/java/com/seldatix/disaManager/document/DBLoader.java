/*
 * Streams the rows of a collection's input query and exposes each row as an ID, a date, one
 * combined content text and extra field values. The constructor connects with the collection's
 * input database settings and runs its inputSQL. next() advances the cursor and refills the
 * current-row fields that the getters return, so the getters only describe a row after next() has
 * returned true. Columns are read by position (ID, date, the content columns, then the extra
 * fields), so the query's select list must follow that order. close() releases the connection.
 */
package com.seldatix.disaManager.document;

import com.seldatix.disaManager.index.DisaCollection;
import com.seldatix.disaManager.tool.DBConnector;
import com.seldatix.frame.util.common.CharBuffer;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBLoader {
	DBConnector _connector = null;
	ResultSet result = null;
	int contentFieldNum = 0;
	int totalSize = 0;
	
	String currentDocID;
	String currentDate;
	String currentTableName;
	char[] currentContent = null;
	/**
	 * Stays null when the collection has no extra fields; next() then skips them and
	 * getAddFieldValues() returns null.
	 */
	String[] currentAddFieldValues = null;

	public DBLoader(DisaCollection collection) throws IOException, SQLException {
		init(collection);
	}
	
	public void init(DisaCollection collection) throws IOException, SQLException {
		totalSize = 0;
		_connector = new DBConnector(collection.inputDBUrl, collection.inputDBID, collection.inputDBPasswd, collection.inputDBDriver);
		
		int cnt = 0;
		int asize = 0;
		if (collection.addFields != null) {
			asize = collection.addFields.length;
		}
		String[] cols = new String[collection.contentFields.length + asize + 2];
		cols[cnt++] = collection.idField;
		cols[cnt++] = collection.pubDateField;
		// next() reads exactly this many content columns after the ID and date, so this count
		// fixes the column where the extra fields start.
		contentFieldNum = collection.contentFields.length;
		for (int i=0; i<collection.contentFields.length; i++) {
			cols[cnt++] = collection.contentFields[i];
		}
		if (collection.addFields != null) {
			for (int i=0; i<collection.addFields.length; i++) {
				cols[cnt++] = collection.addFields[i];
			}
			currentAddFieldValues = new String[collection.addFields.length];
		}
		
		try {
			result = _connector.executeQuery(collection.inputSQL);
		} catch (SQLException e) {
			// The connection is closed before rethrowing, so a failed query does not leave it
			// open.
			close();
			throw e;
		}
	}
	
	/**
	 * For columns {id,date}, table T, sort field id and option desc this builds "select id,date
	 * from T order by id desc"; columns needs at least one element or columns[0] throws.
	 */
	private String makeSQL(String tablename, String[] columns, String sortField, String sortOption) {
		
		// select 
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(columns[0]);
		for (int i=1; i<columns.length; i++) {
			sb.append(',');
			sb.append(columns[i]);
		}
		sb.append(" from ");
		sb.append(tablename);
		sb.append(" order by ");
		sb.append(sortField);
		sb.append(' ');
		sb.append(sortOption);
		return sb.toString();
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
	 * Returns false when no query ran or after the last row, and throws on a SQL error. ID, date
	 * and content are cleared then, but extra field values keep the last row's values.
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
			// JDBC columns are 1-based: the ID is column 1, the date is column 2 and content
			// starts at column 3.
			int cnt = 1;
			currentDocID = result.getString(cnt++);
			currentDate = result.getString(cnt++);
			// join the content columns, one per line
			CharBuffer cb = new CharBuffer();
			String val;
			for (int i=0; i<contentFieldNum; i++) {
				val = result.getString(cnt++);
				if (val != null) {
					// Null columns add nothing and every other value gets a trailing newline, so
					// "a", null, "b" becomes "a\nb\n".
					cb.append(val+"\n");
				}
			}
			currentContent = cb.toCharArray();
			if (currentAddFieldValues != null) {
				for (int i=0; i<currentAddFieldValues.length; i++) {
					// The same counter continues, so the extra fields are read from column 3 +
					// contentFieldNum onward.
					currentAddFieldValues[i] = result.getString(cnt++);
				}
			}
			return true;
		} catch (SQLException e) {
			currentDocID = null;
			currentDate = null;
			currentContent = null;
			throw e;
		}	
	}
	
	public char[] getContent() {
		return currentContent;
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
	
	public static void main(String[] args) throws SQLException, IOException {
		DisaCollection collection = new DisaCollection("./conf/collection.test.conf");
		DBLoader loader = new DBLoader(collection);
		
		while(loader.next()) {
			System.out.println(loader.currentDocID + ":" + loader.currentDate + ":" + new String(loader.currentContent));
		}
		loader.close();
	}
}

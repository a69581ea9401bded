/*
 * Loads a word list into the emo_feature table: each line of an MS949 text file becomes one row
 * whose word is the line, with fixed type and tag values and an empty synonym, inserted at once
 * through one reused prepared statement.
 */
package com.seldatix.disaManager.tool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DicUploader {
	public static void main( String[] args) throws FileNotFoundException, IOException, SQLException {
		String fname = "d:\\work\\법제명.txt.sort";
		
		DBConnector dbConnector = new DBConnector();
		dbConnector.connect("dbconnection.conf");

		String tableName = "emo_feature";
		String[] collums = { "word", "type", "tag", "synonym"};

		PreparedStatement pstmt = dbConnector.createInsertPstmt(tableName, collums);

		// One array is refilled per line; its four slots follow the column order above.
		String[] vals = new String[4];
		BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(fname), "ms949"));
		while( true) {
			String line = br.readLine();
			if( line==null)
				break;
			vals[0] = line;
			vals[1] = "법률";
			vals[2] = "@law_economy";
			vals[3] = "";
			dbConnector.insertTable(pstmt, vals, false);			
		}
		br.close();
		dbConnector.close();
	}
}

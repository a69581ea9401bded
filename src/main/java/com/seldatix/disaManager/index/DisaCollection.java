/*
 * Holds one collection's settings read from a Java properties file: input and result database
 * connections, the input SQL, content fields, an index interval, an option value and roles. load
 * reads the file and maps fixed keys onto the public fields, splitting comma-separated lists. Keys
 * that are missing leave their fields null. The file-path constructor prints an I/O error and
 * returns, leaving the fields it did not reach unset. load never sets idField, pubDateField,
 * addFields, sectionID, type or idxStatus.
 */
package com.seldatix.disaManager.index;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DisaCollection {

	
	public String collectionID;
	public String filename;     // canonical path of the loaded file
	public String categoryID;
	public String sectionID;
	public String	type;
	
	public long indexInterval;
	public int disaOption; 
	public String[] NeRoles = null;
	
	public String 	inputSQL;
	public String 	idField = null;
	public String 	pubDateField = null;
	public String[] contentFields = null;
	public String[] addFields = null;
	
	public String inputDBDriver;
	public String inputDBUrl;
	public String 	inputDBID;
	public String 	inputDBPasswd;
		
	public String resultDBDriver;
	public String resultDBUrl;
	public String 	resultDBID;
	public String 	resultDBPasswd;
	
	public CollectionIndexStatus idxStatus;
			
	public DisaCollection() {
		;
	}
	
	public DisaCollection(String file) {
		try {
			load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void load(String file) throws IOException {
		Properties prop = new Properties();
		
		File f = new File(file);
		this.filename = f.getCanonicalPath();
		FileInputStream fis = new FileInputStream(f);
		try {
			// The stream is closed in finally, even when reading fails.
			prop.load(fis);
		} finally {
			fis.close();
		}

		collectionID = prop.getProperty("ID");
		categoryID = prop.getProperty("CATEGORY");
		
		inputDBDriver = prop.getProperty("INPUTDB_DRIVER");
		inputDBUrl = prop.getProperty("INPUTDB_URL");
		inputDBID = prop.getProperty("INPUTDB_ID");
		inputDBPasswd = prop.getProperty("INPUTDB_PASSWD");
		
		resultDBDriver = prop.getProperty("RESULTDB_DRIVER");
		resultDBUrl = prop.getProperty("RESULTDB_URL");
		resultDBID = prop.getProperty("RESULTDB_ID");
		resultDBPasswd = prop.getProperty("RESULTDB_PASSWD");
		
		
		inputSQL = prop.getProperty("INPUT_SQL");				// SQL
				
		// content fields
		String tmpstr = prop.getProperty("CONTENT_FIELDS");		
		if (tmpstr != null && ! tmpstr.equals("")) {
			// Split on commas without trimming; an empty or missing value leaves contentFields as
			// it was.
			contentFields = tmpstr.split(",");
		}
		
		// index interval
		tmpstr = prop.getProperty("TIME_INTERVAL");
		if (tmpstr != null && ! tmpstr.equals("")) {
			// Parsed as int and widened to long; a non-number throws NumberFormatException out of
			// load, and a missing key keeps the previous value.
			indexInterval = Integer.parseInt(tmpstr);
		}
		
		// disaOption
		tmpstr = prop.getProperty("DISA_OPTION");
		if (tmpstr != null && ! tmpstr.equals("")) {
			disaOption = Integer.parseInt(tmpstr);
		} else {
			// Unlike indexInterval, a missing DISA_OPTION resets the value to 0 explicitly, so
			// reloading a file without the key clears an earlier setting.
			disaOption = 0;
		}

		// NeRole
		tmpstr = prop.getProperty("NE_ROLES");
		if (tmpstr != null && ! tmpstr.equals("")) {
			NeRoles = tmpstr.split(",");
		}
	}	
}

/*
 * Builds the database connection settings for result storage, one set per collection, each read
 * from its own properties file under the home. getOrPut reads and caches the file for a collection
 * ID it has not seen before, while the string overload of load only looks the ID up in that cache.
 * The file overload parses the same keys as the main factory, checks and loads the JDBC driver and
 * builds the settings. Unlike that factory, only getOrPut stores anything here.
 */
package com.seldatix.disaManager.rdbms.supporter;

import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public class DisaResultRdbmsPropertiesFactory {

	private static final String DISA_DB_ENCODING = "disa.db.encoding";
	private static final String DISA_JDBC_DRIVER_CLASS = "disa.jdbc.driver.class";
	private static final String DISA_TABLE_PREFIX = "disa.table.prefix";
	private static final String DISA_JDBC_PASSWORD = "disa.jdbc.password";
	private static final String DISA_JDBC_USERNAME = "disa.jdbc.username";
	private static final String DISA_JDBC_URL = "disa.jdbc.url";
	private static final String DISA_JDBC_SUBURL = "disa.jdbc.suburl";
	private static final String DISA_USESYSTEM_ENCODING = "disa.usesystem.encoding";
	public static final String DEFAULT_PREFIX = "DISA";
	
	/**
	 * Cache keyed by collection ID; it can hold null for a collection whose file could not be
	 * read.
	 */
	static HashMap<String, RdbmsProperties> clnProp = new HashMap<String, RdbmsProperties>();
	
	public static RdbmsProperties getOrPut(String collectionID) {
		
		RdbmsProperties properties = clnProp.get(collectionID);
		if(properties == null) {
			try {
				// On IOException or ClassNotFoundException the stack trace is printed and
				// properties stays null. That null is still stored, so later calls for the same ID
				// return null without reading the file again.
				properties = load(new File(getCollectionPropPath(collectionID)));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			clnProp.put(collectionID, properties);
		}
		return properties;
	}
	
	public static String getCollectionPropPath(String collectionID) {
		
		// For collection news this gives
		// <home>/rdbms/disa/result/disa.result.news.rdbms.properties, with the platform separator
		// before the file name.
		return IrProperties.getHome() +"/rdbms/disa/result" + File.separator + "disa.result." + collectionID + ".rdbms.properties";
	}
	
	public static RdbmsProperties load(File file) throws IOException, ClassNotFoundException {
		
		FileInputStream fis  = new FileInputStream(file);
		try {
			Properties props = new Properties();
			props.load(fis);
			
			String url = props.getProperty(DISA_JDBC_URL);
			String username = props.getProperty(DISA_JDBC_USERNAME);
			String password = props.getProperty(DISA_JDBC_PASSWORD);
			String prefix = props.getProperty(DISA_TABLE_PREFIX);
			String jdbcDriver = props.getProperty(DISA_JDBC_DRIVER_CLASS);
			String encoding =  props.getProperty(DISA_DB_ENCODING);
			String useSystemEncoding = props.getProperty(DISA_USESYSTEM_ENCODING);
			String suburl = props.getProperty(DISA_JDBC_SUBURL);
			
			// A missing driver key fails with a NullPointerException carrying the key name, before
			// any class is loaded.
			if(jdbcDriver == null){
				throw new NullPointerException(DISA_JDBC_DRIVER_CLASS);
			}
			
			Class.forName(jdbcDriver);
			
			// Properties rejects null values, so a file missing the username or password key fails
			// here with NullPointerException.
			props.put("user", username);
			props.put("password", password);

			// Any flag value but FALSE, ignoring case, selects the system-encoding overload; an
			// empty or missing prefix becomes DISA.
			if (useSystemEncoding != null && !useSystemEncoding.equalsIgnoreCase("FALSE")) {
				return load(url, username, password, isEmpty(prefix) ? DEFAULT_PREFIX : prefix, encoding, suburl, props, true);
			} else {
				return load(url, username, password, isEmpty(prefix) ? DEFAULT_PREFIX : prefix, encoding, suburl, props);
			}
			
		} finally {
			fis.close();
		}
	}

	private static boolean isEmpty(String prefix) {
		return prefix == null || prefix.length() == 0;
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix) {
		
		return new RdbmsProperties(url, username, password, tablePrefix);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding) {
		
		return new RdbmsProperties(url, username, password, tablePrefix, encoding);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, String suburl, Properties props) {
		
		return new RdbmsProperties(url, username, password, tablePrefix, encoding, suburl, props);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, String suburl, Properties props, boolean useSystemEncoding) {
		
		return new RdbmsProperties(url, username, password, tablePrefix, encoding, suburl, props, useSystemEncoding);
	}

	public static RdbmsProperties load(String collectionID) {
		
		// Returns null unless getOrPut has already run for this ID.
		return clnProp.get(collectionID);
	}
}

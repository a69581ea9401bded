/*
 * Builds the connection settings for the DISA database from a properties file and keeps the most
 * recent result in a static field. The file overload reads the keys, sets the home from disa.home,
 * loads the JDBC driver class and hands the values to an argument overload. Each argument overload
 * replaces the cached field. The no-argument load returns that field and reads the default file
 * under the home only while the field is still null.
 */
package com.seldatix.disaManager.rdbms.supporter;

import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DisaRdbmsPropertiesFactory {

	private static final String DISA_DB_ENCODING = "disa.db.encoding";
	private static final String DISA_JDBC_DRIVER_CLASS = "disa.jdbc.driver.class";
	private static final String DISA_TABLE_PREFIX = "disa.table.prefix";
	private static final String DISA_JDBC_PASSWORD = "disa.jdbc.password";
	private static final String DISA_JDBC_USERNAME = "disa.jdbc.username";
	private static final String DISA_JDBC_URL = "disa.jdbc.url";
	private static final String DISA_JDBC_SUBURL = "disa.jdbc.suburl";
	private static final String DISA_RDBMS_PROPERTIES = "disa.rdbms.properties";
	private static final String DISA_USESYSTEM_ENCODING = "disa.usesystem.encoding";
	private static final String DISA_HOME = "disa.home";
	public static final String DEFAULT_PREFIX = "DISA";
	
	/**
	 * Shared by every caller and written by each argument overload of load, so the latest load
	 * replaces the lazily read default.
	 */
	static RdbmsProperties properties;
	
	public static RdbmsProperties load(String fileName) throws IOException, ClassNotFoundException {
		
		File file = new File(fileName);
		return load(file);
	}

	public static RdbmsProperties load(File file) throws IOException,
			ClassNotFoundException {
		
		// The stream is closed in the finally block whether the read, the driver check or the
		// overload call fails.
		FileInputStream fis  = new FileInputStream(file);
		try {
			Properties props = new Properties();
			props.load(fis);
			
			String url = props.getProperty(DISA_JDBC_URL);
			String suburl = props.getProperty(DISA_JDBC_SUBURL);
			String username = props.getProperty(DISA_JDBC_USERNAME);
			String password = props.getProperty(DISA_JDBC_PASSWORD);
			String prefix = props.getProperty(DISA_TABLE_PREFIX);
			String jdbcDriver = props.getProperty(DISA_JDBC_DRIVER_CLASS);
			String encoding =  props.getProperty(DISA_DB_ENCODING);
			String useSystemEncoding = props.getProperty(DISA_USESYSTEM_ENCODING);
			String disaHome = props.getProperty(DISA_HOME);
			// The home is set before the driver check, so it changes even when the file is then
			// rejected; a file without disa.home passes null.
			IrProperties.setHomeEnv(disaHome);
			
			if(jdbcDriver == null){
				throw new NullPointerException(DISA_JDBC_DRIVER_CLASS);
			}
			
			// Loads and initializes the driver class; an unknown class name raises
			// ClassNotFoundException to the caller.
			Class.forName(jdbcDriver);
			
			// Adds the credentials under the standard JDBC keys user and password; Properties
			// rejects null values, so a file missing either credential key fails here with
			// NullPointerException.
			props.put("user", username);
			props.put("password", password);

			// Any value other than FALSE, in any case, selects the overload with the
			// system-encoding flag, e.g. true or yes; an absent key or false takes the overload
			// without it. An empty or missing prefix becomes DISA.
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
		
		return properties = new RdbmsProperties(url, username, password, tablePrefix);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding) {
		
		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, String suburl, Properties props) {
		
		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, suburl, props);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, String suburl, Properties props, boolean useSystemEncoding) {

		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, suburl, props, useSystemEncoding);
	}
	
	/**
	 * Reads the file once, on the first call that finds no cached value; the file is
	 * <home>/rdbms/disa/disa.rdbms.properties.
	 */
	public static RdbmsProperties load() {
		
		// A failed read leaves the field null, so this call returns null and the next call tries
		// the file again.
		if(DisaRdbmsPropertiesFactory.properties == null) {
			
			try {
				load(IrProperties.getHome() + "/rdbms/disa/disa.rdbms.properties");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return DisaRdbmsPropertiesFactory.properties;
	}
}

/*
 * Public-field bundle of JDBC connection settings. transactionMode is switched on at construction
 * only when the driver class is the PostgreSQL driver.
 */
package com.seldatix.disaManager.database.info;

public class DataSourceInfo {

	public String driverClass;
	public String url;
	public String username;
	public String password;
	public String dbEncoding;

	public String subUrl;
	public boolean transactionMode;

	public DataSourceInfo(String driverClass, String url, String subUrl, String username, String password) {
		// This five-argument form passes an empty dbEncoding rather than null.
		this(driverClass, url, subUrl, username, password, "");
	}

	public DataSourceInfo(String driverClass, String url, String subUrl, String username, String password, String dbEncoding) {
		this.driverClass = driverClass;
		this.url = url;
		this.username = username;
		this.password = password;
		this.dbEncoding = dbEncoding;
		this.subUrl = subUrl;
		checkTransactionMode();
	}

	private void checkTransactionMode() {
		// Exact, case-sensitive match: any other driver name, including null, leaves
		// transactionMode false. Changing driverClass later does not recompute it.
		if ("org.postgresql.Driver".equals(driverClass)) {
			this.transactionMode = true;
		}
	}
}

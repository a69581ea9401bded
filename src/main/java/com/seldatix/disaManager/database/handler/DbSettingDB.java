/*
 * Loads the connection settings of a named database (driver class, URL, user and password) from
 * the DB settings table into a DataSourceInfo. The table name takes its prefix from properties
 * that DisaRdbmsPropertiesFactory loads once, when the class is initialised. select binds the name
 * to a prebuilt SELECT and passes the fetched row to DataSourceInfoFactory.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.frame.common.database.handler.AbstractGeneralDB;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.rdbms.RdbmsProperties;
import com.seldatix.frame.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

public class DbSettingDB extends AbstractGeneralDB {

	/**
	 * Each call returns a new, empty handler.
	 */
	@Override
	public Transmitable getInstance() {
		return new DbSettingDB();
	}

	@Override
	public boolean isNull() {
		return false;
	}

	public static class DataSourceInfoFactory {

		public static final int IDX_DRIVERCLASS = 1;
		public static final int IDX_URL = 2;
		public static final int IDX_USERNAME = 3;
		public static final int IDX_PASSWORD = 4;

		/**
		 * Row positions follow ALL_COLUMNS: 0 is DB_NAME, then DRIVER, URL, USER_ID and
		 * PASSWORD_STR sit at the IDX constants. The constructor reads the same positions. The
		 * sequential reads below then reassign the fields and split the URL column.
		 */
		public static DataSourceInfo create(RdbmsColumnValue[] values) {

			if (values == null || values.length < 1) {
				return null;
			}

			DataSourceInfo dsi = new DataSourceInfo(values[IDX_DRIVERCLASS]
					.getString(), values[IDX_URL].getString(), null,
					values[IDX_USERNAME].getString(),
					values[IDX_PASSWORD].getString());

			int i = 0;

			// skip db name
			values[i++].getString();

			// setting driver class
			dsi.driverClass = values[i++].getString();

			// setting url
			String url = values[i++].getString();
			// Splits at the first '|', so "a|b" gives url "a" and subUrl "b". A value without '|'
			// is kept whole as url.
			int subUrlIdx = url.indexOf("|");

			if (subUrlIdx < 0) {
				dsi.url = url;
			} else {
				dsi.url = url.substring(0, subUrlIdx);
				dsi.subUrl = url.substring(subUrlIdx + 1);
			}

			// setting user name
			dsi.username = values[i++].getString();

			// setting password
			dsi.password = values[i++].getString();

			return dsi;
		}
	}

	/**
	 * Loaded during class initialisation, before TABLE is computed from its prefix. An exception
	 * here surfaces as ExceptionInInitializerError, and the class does not load.
	 */
	private static final RdbmsProperties properties = DisaRdbmsPropertiesFactory
			.load();

	public static final String TABLE = properties.getPrefix() + "_"
			+ "DB_SETTING";

	static final String DB_NAME = "DB_NAME";
	static final String DRIVER = "DRIVER";
	static final String URL = "URL"; // 1개의 URL컬럼에 url1|url2로 두 개의 접속
										// 문자열을 정의할 수 있다.
	static final String USER_ID = "USER_ID";
	static final String PASSWORD_STR = "PASSWORD_STR";
	static final String DESCRIPTION = "DESCRIPTION";
	static final String IS_SOURCE = "IS_SOURCE";

	static final String[] ALL_COLUMNS = { DB_NAME, DRIVER, URL, USER_ID,
			PASSWORD_STR, DESCRIPTION, IS_SOURCE };

	static final String[] ALL_COLUMNS_EXCEPT_NAME = { DRIVER, URL, USER_ID,
			PASSWORD_STR, DESCRIPTION, IS_SOURCE };

	static final String SELECT_DB_SETTING_SQL = SqlUtil.generateSelectSql(
			TABLE, ALL_COLUMNS)
			+ " WHERE " + DB_NAME + " = ?";

	/**
	 * Returns null when no row has this DB_NAME.
	 */
	public static DataSourceInfo select(Connection conn, String dbName)
			throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
				DB_NAME, 1, dbName) };

		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(
				SELECT_DB_SETTING_SQL, parameters);

		return DataSourceInfoFactory.create(supporter.fetchItem(conn,
				rdbmsGeneralQuery));
	}
}

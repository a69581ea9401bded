/*
 * Creates or drops the result tables of one collection. main reads the management DB settings from
 * a properties file, then looks up the collection, its category and the DB setting it names for
 * results, and opens a second connection to that result database. A vendor-specific script is read
 * one statement at a time. Each statement gets $PREFIX, $COLLECTION and the role placeholders
 * replaced before it is executed. With -clean only statements starting with drop are run, and both
 * connections are released in finally.
 */
package com.seldatix.disaManager.database.exporter;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.disaManager.database.handler.CategoryDB;
import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.database.handler.DbSettingDB;
import com.seldatix.disaManager.database.info.CategoryInfo;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.DataSourceInfo;
import com.seldatix.disaManager.util.SimpleEncoder;
import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.frame.util.rdbms.ConnectionFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class DisaResultSchemaExporter {

	private static final String DISA_DIR = "disa";
	
	private static final String DISA_RDBMS_PROPERTIES = "disa.rdbms.properties";

	/**
	 * Splits the category role list on commas with any spaces or tabs around them, so "1:PER ,
	 * 2:LOC" gives "1:PER" and "2:LOC".
	 */
	private static final String REGEXP_ROLE_SPLIT = "[ \t]*[,][ \t]*";
	
	/**
	 * A line containing the first entry opens a block made of that line and the next three, one
	 * per entry, so this array's length sets the block size. The entry at index 2 also marks a
	 * primary key line.
	 */
	private static final String[] roleEnvs = { 
		"$ROLE_TAG", 
		"$ROLE_LEX",
		"$ROLE_ENT_START",
		"$ROLE_ENT_END",
	};
	
	private static final String SUFFIX_ENT_START = "_ENT_START"; 
	private static final String SUFFIX_ENT_END = "_ENT_END";
	
	private static final char NEW_LINE = '\n';
	
	private static final char SEP_ROLE = ':';
	
	private static final String PREFIX_ROLE = "$ROLE";	
	
	private static final String COLLECTION = "$COLLECTION";
	
	
	public static void main(String[] args) throws Exception {
		boolean cleanOnly = false;
		String collectionID = "";
		// args[0] is always taken as the home directory when any argument is given, so -clean and
		// -coll must come after it.
		if (args.length > 0) {
			IrProperties.setHomeEnv(args[0]);
			IrProperties.fill(IrProperties.getHome());
		}
		
		for (int i=0; i<args.length; i++) {
			if (args[i].equals("-clean")) {
				cleanOnly = true;
			}
		}
		
		for (int i=0; i<args.length; i++) {
			// A later -coll overrides an earlier one, and a -coll given as the last argument is
			// ignored.
			if (args[i].equals("-coll") && i+1 < args.length) {
				collectionID = args[i+1];
			}
		}
		
		String dirPath = DISA_DIR + File.separator + "result";
		String jndiPath = "disa.result";
		
		Connection conn = null;
		Connection connMgmt = null;

		try {
			{
				// The collection supplies both the category id and the name of the result DB
				// setting, so it has to be loaded before either of them.
				connMgmt = getConnectionMgmt();
				
				CollectionInfo clnInfo = getCollectionInfo(connMgmt, collectionID);
				
				CategoryInfo catInfo = getCategoryInfo(connMgmt, clnInfo.getCategoryId());
				
				// driverClassSB is an out-parameter: getResultRdbmsProp appends the driver class
				// to this empty buffer, which is read right after to open the result connection.
				StringBuffer driverClassSB = new StringBuffer();
				RdbmsProperties rdbmPropResult = getResultRdbmsProp(connMgmt, clnInfo.getResDbName(), driverClassSB);
				
				conn = ConnectionFactory.create(driverClassSB.toString(), rdbmPropResult);
				
				RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
				
				System.out.print(supporter.getClass().getName()+": ");
				System.out.println(cleanOnly ? "Drop RDBMS tables." : "Initialize RDBMS tables.");
				System.out.println();

				// Example: for a supporter whose toString is X, the script is
				// <home>/rdbms/disa/result/X.disa.result.schema.export.sql, using the platform
				// separator where File.separator is used.
				String scriptUrl = IrProperties.getHome() + "/rdbms/" + dirPath + File.separator + supporter.toString() + "." + jndiPath + ".schema.export.sql";
				BufferedReader br = new BufferedReader(new FileReader(scriptUrl));
				
				try {
					for (String sql = nextCommand(br); sql != null; sql = nextCommand(br)) {
						sql = transform(rdbmPropResult, sql);
						sql = transformCollection(clnInfo, sql);
						
						// Roles are expanded after the $PREFIX and $COLLECTION substitutions, on
						// the single statement already split off by nextCommand.
						sql = checkAndExpandRoleColumns(catInfo, sql);

						if (cleanOnly) {
							// This is a case-insensitive test on the first four characters, so
							// "DROP TABLE" and "drop index" run while create or insert statements
							// are skipped.
							if (sql.trim().regionMatches(true, 0, "drop", 0, "drop".length())) {
								System.out.println(sql);
								try {
									// A failing statement only prints its message and the loop
									// goes on, so one missing table does not stop a drop or create
									// run.
									int result = supporter.executeUpdate(conn, sql);
									System.out.println("Return Value="+result);
								} catch(SQLException e) {
									System.out.println(e.getMessage());
								}
							}
						} else {
							System.out.println(sql);
							try {
								int result = supporter.executeUpdate(conn, sql);
								System.out.println("Return Value="+result);
							} catch(SQLException e) {
								System.out.println(e.getMessage());
							}
						}
					}
				} finally {
					br.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
			ConnectionFactory.release(connMgmt);
		}	
	}
	
	private static String transform(RdbmsProperties rdbmsProperties, String sql) {
		// Only $PREFIX is replaced, using the prefix held by the result RdbmsProperties.
		return StringUtil.replace(sql, "$PREFIX", rdbmsProperties.getPrefix());
	}

	private static String transformCollection(CollectionInfo clnInfo, String sql) {
		// The collection id is upper-cased before substitution, so "news" replaces $COLLECTION
		// with "NEWS".
		String sectionId = clnInfo.getCollectionId().toUpperCase();
		
		return StringUtil.replace(sql, COLLECTION, sectionId);
	}
	
	// Repeats the $ROLE_* column rows and expands the primary key column list once per category role
	private static String checkAndExpandRoleColumns(CategoryInfo catInfo, String sql) throws Exception {
		// Each role must have the form key:NAME. A missing colon, or a colon as the last
		// character, throws; otherwise only NAME is kept, so "1:PER, 2:LOC" gives {"PER", "LOC"}.
		String[] roles = catInfo.getRole().split(REGEXP_ROLE_SPLIT);
		
		for (int i=0; i<roles.length; i++) {
			int idxSep = roles[i].indexOf(SEP_ROLE);
			if (idxSep < 0 || idxSep > roles[i].length() - 2) {
				throw new Exception("ERROR: Role Format is wrong, " + roles[i] + "  ");
			} else {
				roles[i] = roles[i].substring(idxSep+1, roles[i].length());
			}
		}
		
		StringBuffer buf = new StringBuffer();
		BufferedReader reader = new BufferedReader(new StringReader(sql));
		String line;
		while ( (line = reader.readLine()) != null) {
			int firstRoleIdx = -1;
			// This is checked before $ROLE_ENT_START, so the block's own $ROLE_ENT_START line is
			// consumed here by readLine and never reaches the primary key branch.
			if ( (firstRoleIdx=line.indexOf(roleEnvs[0])) > -1 ) {
				String[] rawSqlsOfRow = new String[roleEnvs.length];
				int i=0;
				rawSqlsOfRow[i++] = line;
				// This needs the three lines after the $ROLE_TAG line to be present; at end of
				// input readLine yields null for them.
				for (; i<roleEnvs.length; i++) {
					rawSqlsOfRow[i] = reader.readLine();
				}
				// Example with roles {"PER","LOC"}: the four-line block becomes eight lines,
				// PER_TAG, PER_LEX, PER_ENT_START and PER_ENT_END, then the same four for LOC.
				// replace changes every $ROLE occurrence on each line.
				for (i=0; i<roles.length; i++) {
					for (int j=0; j<roleEnvs.length; j++) {
						buf.append(rawSqlsOfRow[j].replace(PREFIX_ROLE, roles[i])).append(NEW_LINE);
					}
				}
			} else if ((firstRoleIdx=line.indexOf(roleEnvs[2])) > -1)  {
				buf.append(expandPrimaryKeyRoles(line, firstRoleIdx, roles)).append(NEW_LINE);
			} else {
				buf.append(line).append(NEW_LINE);
			}
		}
		// trim drops the newline appended after the last line.
		return buf.toString().trim();
	}
	
	private static String  expandPrimaryKeyRoles(String line, int idxRoleEntStart, String[] roles) {
		// Builds ROLE_ENT_START,ROLE_ENT_END for each role, comma-separated, and closes with ')'.
		// With {"PER","LOC"} the tail is "PER_ENT_START,PER_ENT_END,LOC_ENT_START,LOC_ENT_END)".
		StringBuffer appendedBuf = new StringBuffer("");
		
		for (int i=0; i<roles.length; i++) {
			appendedBuf.append(roles[i] + SUFFIX_ENT_START).append(',');
			appendedBuf.append(roles[i] + SUFFIX_ENT_END);
			
			if (i < roles.length - 1) {
				appendedBuf.append(',');
			}
		}
		appendedBuf.append(')');
		
		// The line is cut at the $ROLE_ENT_START index, so everything from that placeholder on,
		// including its closing parenthesis, is replaced by the generated list.
		return line.substring(0, idxRoleEntStart) + appendedBuf.toString();
	}

	private static String nextCommand(BufferedReader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		        				
		String line;
		while ( (line = reader.readLine()) != null) {
			// A ';' ends a statement only if no "--" comes before it on the line. "-- drop x;"
			// keeps reading, while "create t (a int); -- note" ends the statement.
			int comment = line.indexOf("--");
			int end = line.indexOf(';');
			
			if (end != -1 && (comment == -1 || end < comment)) {
				// Text after the ';' on this line is dropped. Earlier lines, comment lines
				// included, are kept with their newlines.
				buf.append(line.substring(0, line.indexOf(';')));
				return buf.toString().trim();
			} else {
				buf.append(line).append('\n');
			}
		}
		
		// At end of input null is returned, and any text read after the last ';' is discarded.
		return null;		
	}
	
	/**
	 * setProps(String, String) loads into this shared instance, so keys build up across calls;
	 * getMgmtRdbmsProperties uses its own local Properties.
	 */
	public static Properties prop =  new Properties();
	
	private static Connection getConnectionMgmt() throws SQLException, IOException {
		RdbmsProperties rdbmPropMgmt = getMgmtRdbmsProperties();
		Connection connMgmt = ConnectionFactory.create(rdbmPropMgmt);
		
		return connMgmt;
	}
	
	private static CollectionInfo getCollectionInfo(Connection connMgmt, String collectionID) throws Exception {
		// A null lookup result becomes an exception naming the id, so callers never receive a null
		// CollectionInfo.
		CollectionInfo clnInfo = CollectionDB.getListCollection(connMgmt, collectionID);
		
		if (clnInfo == null) {
			throw new Exception("Fail to load [Collection] = " + collectionID + ", " +
					"please check the DISA_COLLECTION in which [Collection] = " + collectionID + " is existing.");
		}
		
		return clnInfo;
	}
	
	private static RdbmsProperties getResultRdbmsProp(Connection connMgmt, String resultDbName, StringBuffer driverClassSB) throws Exception {
		DataSourceInfo resultDsInfo = DbSettingDB.select(connMgmt, resultDbName);
		
		if (resultDsInfo == null) {
			throw new Exception("Fail to load [DbSetting] = " + resultDbName + ", " +
					"please check the DISA_DB_SETTING in which [DisaDbSetting] = " + resultDbName
					+ " is existing.");
		}
		// The driver class goes into the caller's buffer, since the return value carries only the
		// connection properties.
		driverClassSB.append(resultDsInfo.driverClass);
		
		// The stored password passes through SimpleEncoder.decrypt before use. "DISA" fills the
		// fourth argument, the slot that getMgmtRdbmsProperties fills from disa.table.prefix, and
		// dbEncoding is passed as the fifth.
		return new RdbmsProperties(resultDsInfo.url, resultDsInfo.username, SimpleEncoder.decrypt(resultDsInfo.password), "DISA", resultDsInfo.dbEncoding);
	}
	
	private static CategoryInfo getCategoryInfo(Connection connMgmt, String categoryId) throws Exception {
		CategoryInfo catInfo = CategoryDB.select(connMgmt, categoryId);
		
		// Same rule as the collection lookup: a missing category stops the run with the id in the
		// message.
		if (catInfo == null) {
			throw new Exception("Fail to load [Category] = " + categoryId + ", "
					+ "please check the DISA_CATEGORY in which [Category] = " + categoryId
					+ " is existing.");
		}
		
		return catInfo;
	}
	
	private static RdbmsProperties getResultRdbmsPropAndCatInfo(String collectionID, CollectionInfo clnInfo, CategoryInfo catInfo) {
		// Get Connection 정보 Rdbms.properties 파일에서 얻어옴
		// Category 정보 및 Result Table명 읽어옴
		DataSourceInfo resultDsInfo = null;
		
		// Loads the collection, its result DB setting and its category in the same order as main,
		// on a management connection opened here.
		try {
			RdbmsProperties rdbmPropMgmt = getMgmtRdbmsProperties();
			Connection connMgmt = ConnectionFactory.create(rdbmPropMgmt);
			
			clnInfo = CollectionDB.getListCollection(connMgmt, collectionID);
			if (clnInfo == null) {
				throw new Exception("Fail to load [Collection] = " + collectionID + ", " +
						"please check the DISA_COLLECTION in which [Collection] = " + collectionID
						+ " is existing.");
			}
			
			// Result로 저장될 DB에 대한 접속 정보를 읽어옴
			resultDsInfo = DbSettingDB.select(connMgmt, clnInfo.getResDbName());
			if (resultDsInfo == null) {
				throw new Exception("Fail to load [DbSetting] = " + clnInfo.getResDbName() + ", " +
						"please check the DISA_DB_SETTING in which [DisaDbSetting] = " + clnInfo.getResDbName()
						+ " is existing.");
			}
			
			catInfo = CategoryDB.select(connMgmt, clnInfo.getCategoryId());
			if (catInfo == null) {
				throw new Exception("Fail to load [Category] = " + clnInfo.getCategoryId() + ", "
						+ "please check the DISA_CATEGORY in which [Category] = " + clnInfo.getCategoryId()
						+ " is existing.");
			}
			
			ConnectionFactory.release(connMgmt);
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (resultDsInfo != null) {
				return new RdbmsProperties(resultDsInfo.url, resultDsInfo.username, SimpleEncoder.decrypt(resultDsInfo.password), "DISA", resultDsInfo.dbEncoding);
			} 
			return null;
		}
	}
	
	private static RdbmsProperties setProps(String propPackage, String category) {
		if (!category.equals("")) {
			category += ".";
		}
		String propInterPath = propPackage.replace('.', '/');
		// Example: propPackage "a.b" with category "x" gives
		// <home>/rdbms/a/b/a.bx.rdbms.properties; with an empty category the file name is
		// a.brdbms.properties.
		String propPath = IrProperties.getHome() + File.separator + "rdbms" + File.separator + propInterPath + File.separator + propPackage + category + "rdbms.properties";
		RdbmsProperties rdbmsProp = null;
		
		try 
		{
			prop.load(new FileInputStream(propPath));
			rdbmsProp = new RdbmsProperties(
					prop.getProperty("disa.jdbc.url"),
					prop.getProperty("disa.jdbc.username"),
					prop.getProperty("disa.jdbc.password")
			);
		} 
		catch (java.io.IOException e) 
		{
			// A read failure is printed and null is returned.
			e.printStackTrace();
		} 
		finally
		{
		}
		
		return rdbmsProp;
	}
	
	/**
	 * Reads <home>/rdbms/disa/disa.rdbms.properties. An IOException, e.g. for a missing file, is
	 * thrown to the caller; the file is closed either way.
	 */
	private static RdbmsProperties getMgmtRdbmsProperties() throws IOException {
		String propPath = IrProperties.getHome() + File.separator + "rdbms" + File.separator + DISA_DIR + File.separator + DISA_RDBMS_PROPERTIES;
		RdbmsProperties rdbmsProp = null;
		FileInputStream fis = new FileInputStream(propPath);

		try
		{
			Properties prop = new Properties();
			prop.load(fis);

			// Here the table prefix comes from disa.table.prefix in the file, unlike the result
			// properties built from the DB setting.
			rdbmsProp = new RdbmsProperties(
					prop.getProperty("disa.jdbc.url"),
					prop.getProperty("disa.jdbc.username"),
					prop.getProperty("disa.jdbc.password"),
					prop.getProperty("disa.table.prefix")
			);
		}
		catch (java.io.IOException e)
		{
			throw e;
		}
		finally
		{
			fis.close();
		}

		return rdbmsProp;
	}
}

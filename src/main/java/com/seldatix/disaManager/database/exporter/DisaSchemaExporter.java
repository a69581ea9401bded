/*
 * Creates or drops the base DISA tables. main reads the JDBC settings and table prefix from the
 * management properties file and opens one connection. It picks the vendor script through
 * RdbmsSupporter and executes its statements one by one after replacing $PREFIX. With -clean only
 * statements starting with drop are executed, and the connection is released in finally.
 */
package com.seldatix.disaManager.database.exporter;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.frame.util.rdbms.ConnectionFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class DisaSchemaExporter {
	

	private static final String DEFAULT_DISA_PREFIX = "DISA";	
	
	private static final String DISA_DIR = "disa";
	
	private static final String DISA_RDBMS_PROPERTIES = "disa.rdbms.properties";

	public static void main(String[] args) throws IOException {
		boolean cleanOnly = false;
		
		// args[0] is always taken as the home directory when any argument is given, so -clean must
		// come after it.
		if (args.length > 0) {
			IrProperties.setHomeEnv(args[0]);
			IrProperties.fill(IrProperties.getHome());
		}
		
		for (int i=0; i<args.length; i++) {
			if (args[i].equals("-clean")) {
				cleanOnly = true;
			}
		}
		
		Connection conn = null;
		
		try {
			RdbmsProperties rdbmsProperties = setProps();
			conn = ConnectionFactory.create(rdbmsProperties);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			System.out.print(supporter.getClass().getName()+": ");
			System.out.println(cleanOnly ? "Drop RDBMS tables." : "Initialize RDBMS tables.");
			System.out.println();
			
			
			// Example: for a supporter whose toString is X, the script is
			// <home>/rdbms/disa/X.disa.schema.export.sql.
			String scriptUrl = IrProperties.getHome() + "/rdbms/" + DISA_DIR + File.separator + supporter.toString() + "." + DISA_DIR + ".schema.export.sql";
			
			BufferedReader br = new BufferedReader(new FileReader(scriptUrl));
			
			try {
				for (String sql = nextCommand(br); sql != null; sql = nextCommand(br)) {
					sql = transform(rdbmsProperties, sql);
	
					if (cleanOnly) {
						// A case-insensitive test on the first four characters, so only statements
						// like "DROP TABLE" run in clean mode.
						if (sql.trim().regionMatches(true, 0, "drop", 0, "drop".length())) {
							System.out.println(sql);
							try {
								int result = supporter.executeUpdate(conn, sql);
								System.out.println("Return Value="+result);
							} catch(SQLException e) {
								// A failing statement only prints its message, and the loop
								// continues with the next one.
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
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}

	private static String transform(RdbmsProperties rdbmsProperties, String sql) {
		return StringUtil.replace(sql, "$PREFIX", rdbmsProperties.getPrefix());
	}

	private static String transformCategory(String category, String sql) {
		// Every $CATEGORY in the statement is replaced by the given category name.
		return StringUtil.replace(sql, "$CATEGORY", category);
	}
	
	private static String nextCommand(BufferedReader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		
						
		String line;
		while ( (line = reader.readLine()) != null) {
			int comment = line.indexOf("--");
			int end = line.indexOf(';');
			
			// The ';' must come before any "--" on the line: "create t (a int); -- note" ends the
			// statement, while "-- drop x;" keeps reading. Text after the ';' is dropped, and null
			// at end of input discards anything after the last ';'.
			if (end != -1 && (comment == -1 || end < comment)) {
				buf.append(line.substring(0, line.indexOf(';')));
				return buf.toString().trim();
			} else {
				buf.append(line).append('\n');
			}
		}
		
		return null;		
	}
	
	public static Properties prop =  new Properties();
	
	/**
	 * This loads into the shared static prop. An IOException, e.g. for a missing file, is thrown
	 * to the caller; the file is closed either way.
	 */
	private static RdbmsProperties setProps() throws IOException {
		String propPath = IrProperties.getHome() + File.separator + "rdbms" + File.separator + DISA_DIR + File.separator + DISA_RDBMS_PROPERTIES;
		RdbmsProperties rdbmsProp = null;
		FileInputStream fis = new FileInputStream(propPath);
		
		try 
		{
			// Loading into the static prop adds keys to what earlier loads left there, so a key
			// missing from this file keeps any value loaded before.
			prop.load(fis);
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
	
	private static RdbmsProperties getProps(String propPackage, String category) {
		if (!category.equals("")) {
			category += ".";
		}
		String propInterPath = propPackage.replace('.', '/');
		// Example: propPackage "a.b" with category "x" gives
		// <home>/rdbms/a/b/a.bx.rdbms.properties.
		String propPath = IrProperties.getHome() + File.separator + "rdbms" + File.separator + propInterPath + File.separator + propPackage + category + "rdbms.properties";
		RdbmsProperties rdbmsProp = null;
		
		try 
		{
			Properties prop = new Properties();
			prop.load(new FileInputStream(propPath));
			rdbmsProp = new RdbmsProperties(
					prop.getProperty("disa.jdbc.url"),
					prop.getProperty("disa.jdbc.username"),
					prop.getProperty("disa.jdbc.password")
			);
		} 
		catch (java.io.IOException e) 
		{
			// A read failure is printed and null is returned; this method uses a local Properties,
			// not the shared prop.
			e.printStackTrace();
		} 
		finally
		{
		}
		
		return rdbmsProp;
	}
}

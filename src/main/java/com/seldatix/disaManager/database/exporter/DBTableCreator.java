/*
 * Runs a SQL script file against a database over one JDBC connection. The constructor loads the
 * driver and opens a connection and a single Statement. run streams the file and executes each
 * semicolon-terminated statement on that Statement, and close releases both. main chains these
 * three calls in that order.
 */
package com.seldatix.disaManager.database.exporter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DBTableCreator {
	
	/**
	 * Both fields are set only by the constructor; run uses _stmt, and close closes the Statement
	 * before its Connection.
	 */
	Connection _conn = null;
	Statement _stmt = null;
	
	/**
	 * A driver that cannot be loaded, like a failed connection, ends in an SQLException, so no
	 * creator is left without _conn and _stmt.
	 */
	public DBTableCreator(String url, String id, String passwd, String driver) throws SQLException {
		try
		{
			Class.forName(driver);
			_conn = DriverManager.getConnection(url, id, passwd);
			_stmt = _conn.createStatement();
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("cannot load JDBC driver ->");
			throw new SQLException("No JDBC driver " + driver, e);
		}
	}
	
	public void close() throws SQLException {
		_stmt.close();
		_conn.close();
	}
	
	public void run(String file, String categoryName) throws IOException, SQLException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file),"utf8"));
		try {
			// i numbers the executed statements starting at 1 and only advances after an execute.
			for(int i=1;;)
			{
				String line = br.readLine();
				if (line == null) break;
			
				line = line.trim();
				// Lines are trimmed first, so an indented '#' line is skipped too; blank and '#'
				// lines never reach the buffer.
				if (line.equals("") || line.charAt(0) == '#') continue;
			
				// With a null or empty categoryName, $CATEGORY is left in the SQL as written.
				if (line.contains("$CATEGORY") && categoryName!=null && !categoryName.equals(""))
				{
					line = line.replace("$CATEGORY", categoryName);
				}
				sb.append(line).append('\n');
			
				// Any ';' on the line ends the statement, and the buffered lines are executed
				// together with the semicolon and newline included. Text after the file's last ';'
				// is never executed.
				if (line.indexOf(';') >= 0)
				{
					String sql = sb.toString();
					System.out.println(sql);
					_stmt.execute(sql);
					// Clearing the buffer here keeps each execute limited to one statement.
					sb.setLength(0);
					System.out.println(i++);
				}
			}
		} finally {
			br.close();
		}
	}
	
	public static void main(String[] args) throws SQLException, IOException {
		String driver = "net.sourceforge.jtds.jdbc.Driver";
		// A first argument replaces only the URL; the driver, credentials and script path stay
		// fixed.
		String url = args.length > 0 ? args[0] : "jdbc:jtds:sqlserver://203.0.113.10:4322;DatabaseName=DISA3;SelectMethod=Cursor";
		String id = "sa";
		String passwd = "<PASSWORD>";
		String file = "sql/resultTables.mssql.sql";
		
		DBTableCreator creator = new DBTableCreator(url, id, passwd, driver);
		String categoryName = "TEST";
		creator.run(file, categoryName);
		creator.close();
	}
	
}

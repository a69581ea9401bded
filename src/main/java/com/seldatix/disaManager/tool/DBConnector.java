/*
 * Wraps one JDBC connection and the SQL helpers the upload tools run on it. A connect method,
 * called by a constructor or directly after the no-argument one, stores the URL, user, password
 * and driver name, tries to load the driver class and opens _conn. Every other instance method
 * uses _conn, so connect must come first. The create...Pstmt methods build INSERT or UPDATE text
 * from a table name and column names, and insertTable and updateTable then bind a String array to
 * that statement. close() releases the shared _stmt that executeQuery creates lazily, then the
 * connection.
 */
package com.seldatix.disaManager.tool;

import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class DBConnector {
	/**
	 * Connection settings, set by whichever connect method ran last.
	 */
	public String DRIVER=null;
	public String URL;
	public String ID;
	public String PASSWD;
	private String encodePwd;

	/**
	 * _conn is opened by connect and shared by every query helper; _stmt is created on the first
	 * executeQuery call and closed by close().
	 */
	public Connection _conn = null;
	public Statement _stmt = null;

	public DBConnector() {
	}

	public DBConnector( String confFile) throws IOException, SQLException{
		connect(confFile);
	}
	/**
	 * Passes an empty driver name, so no driver class is loaded explicitly.
	 */
	public DBConnector(RdbmsProperties prop) throws SQLException{
		connect(prop.getUrl(),prop.getUser(), prop.getPassword(),"");
	}
	
	public DBConnector( String url, String id, String passwd, String driver) throws SQLException {
		 connect(url, id, passwd, driver) ;
	}
	/**
	 * Reads the keys URL, ID, PASSWD and DRIVER from a properties file, closing the stream in
	 * finally even when load fails. A missing key gives null, and a driver class that cannot be
	 * loaded only prints a message, leaving DriverManager to find a driver it already knows.
	 */
	public void connect(String propFile) throws FileNotFoundException, IOException, SQLException{
		Properties properties = new Properties();
		FileInputStream fis = new FileInputStream(new File(propFile));
		try {
			properties.load(fis);
		} finally {
			fis.close();
		}

		this.URL = properties.getProperty("URL");
		this.ID = properties.getProperty("ID");
		this.PASSWD = properties.getProperty("PASSWD");
		this.DRIVER = properties.getProperty("DRIVER");
		try {
			Class.forName(DRIVER);
		} catch (Exception e) {
			System.out.println("cannot load JDBC driver ->");
		}
		_conn = DriverManager.getConnection(URL, ID, PASSWD);
	}

	/**
	 * An empty driver name skips Class.forName; a null one throws inside the try and is reported
	 * like a load failure.
	 */
	public void connect( String url, String id, String passwd, String driver) throws SQLException{
		DRIVER = driver;
		URL = url;
		ID = id;
		PASSWD = passwd;
		try {
			if( !driver.isEmpty())
				Class.forName(driver);
		} catch (Exception e) {
			System.out.println("cannot load JDBC driver ->");
		}
		_conn = DriverManager.getConnection(URL, ID, PASSWD);
	}

	/**
	 * Closes the statement before the connection; either may be null if connect or executeQuery
	 * never ran.
	 */
	public void close() throws SQLException{
		if( _stmt != null)
			_stmt.close();
		if( _conn != null)
			_conn.close();
	}
	
	/**
	 * Failures are printed, not thrown.
	 */
	public void executeBatch(PreparedStatement pstmt) {
		try {
			pstmt.executeBatch();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses one Statement for every call, so by JDBC rules running a new query closes the
	 * ResultSet returned by the previous one.
	 */
	public ResultSet executeQuery( String sql) throws SQLException{
		if( _stmt==null)
			_stmt = _conn.createStatement();
		return _stmt.executeQuery(sql);
	}
	/**
	 * Needs at least one column, since the last name and its '?' are appended after each loop. For
	 * table t and columns {a, b} the text is insert into t(a,b) values(?,?). Names are pasted in
	 * as given, not quoted.
	 */
	public PreparedStatement createInsertPstmt( String tableName, String[] collums) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append( "insert into ");
		sb.append( tableName);
		sb.append( '(');
		int i=0;
		for( i=0; i<collums.length-1; i++) {
			sb.append( collums[i]);
			sb.append( ',');
		}
		sb.append( collums[i]);
		sb.append( ") values(");
		for( i=0; i<collums.length-1; i++) {
			sb.append( '?');
			sb.append( ',');
		}
		sb.append( '?');
		sb.append( ')');
		String sql = sb.toString();
		PreparedStatement pstmt = _conn.prepareStatement(sql);
		return pstmt;
	}

	/**
	 * Repeats one into-clause per row in Oracle's INSERT ALL form; with columns {a, b} and
	 * MultiSize 2 it builds INSERT ALL into t(a,b) values (?,?) into t(a,b) values (?,?) SELECT *
	 * FROM DUAL. Parameters run row by row, so row r, column c is index r*columns+c+1.
	 */
	public PreparedStatement createMultiInsertOraclePstmt( String tableName, String[] collums, int MultiSize) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append( "INSERT ALL ");
		int i=0;
		int j=0;
		for( j=0; j<MultiSize; j++) {
			sb.append( "into ");
		    sb.append( tableName);
		    sb.append( '(');
		    for( i=0; i<collums.length-1; i++) {
			    sb.append( collums[i]);
			    sb.append( ',');
		    }
		    sb.append( collums[i]);
		    sb.append( ") values ");
		    sb.append( '(');
		    for( i=0; i<collums.length-1; i++) {
			    sb.append( '?');
			    sb.append( ',');
		    }
		    sb.append( '?');
		    sb.append( ')');
		    sb.append( ' ');
		}
		sb.append( "SELECT * FROM DUAL");
		String sql = sb.toString();
		PreparedStatement pstmt = _conn.prepareStatement(sql);
		return pstmt;
	}
	
	/**
	 * Builds one statement with MultiSize value groups: for {a, b} and 2 it gives insert into
	 * t(a,b) values (?,?),(?,?), numbered row by row as in the Oracle form.
	 */
	public PreparedStatement createMultiInsertPstmt( String tableName, String[] collums, int MultiSize) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append( "insert into ");
		sb.append( tableName);
		sb.append( '(');
		int i=0;
		for( i=0; i<collums.length-1; i++) {
			sb.append( collums[i]);
			sb.append( ',');
		}
		sb.append( collums[i]);
		sb.append( ") values ");
		for( int j=0; j<MultiSize; j++) {
			if( j>0)
				sb.append( ',');
			sb.append( '(');
			for( i=0; i<collums.length-1; i++) {
				sb.append( '?');
				sb.append( ',');
			}
			sb.append( '?');
			sb.append( ')');
		}
		String sql = sb.toString();
		PreparedStatement pstmt = _conn.prepareStatement(sql);
		return pstmt;
	}

	/**
	 * Here id is the key column name; for {a, b} and id it builds update t set a=?,b=? where id=?,
	 * so the key is the parameter after the last column, which is where updateTable binds it.
	 */
	public PreparedStatement createUpdatePstmt( String tableName, String id, String[] collums) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append( "update " + tableName + " set ");
		
		for( int i=0; i<collums.length; i++) {
			if(i>0)
				sb.append( ",");
			sb.append( collums[i]);
			sb.append( "=?");			
		}
		sb.append( " where " + id + "=?");
		String sql = sb.toString();
		PreparedStatement pstmt = _conn.prepareStatement(sql);
		return pstmt;
	}

	/**
	 * Binds values to 1..n and the key value id to n+1 after the loop. In batch mode it returns
	 * true unless addBatch throws; otherwise it returns what execute() reports, which is true only
	 * for a ResultSet result. An SQLException from running yields false, while errors from binding
	 * still throw.
	 */
	public boolean updateTable( PreparedStatement pstmt, String id, String[] values, boolean batch) throws SQLException {
		int i=0;
		boolean ret = true;
		for( i=0; i<values.length; i++) 
			pstmt.setString( i+1, values[i]);
		pstmt.setString( i+1, id);
		try {
			if( batch) 
				pstmt.addBatch();
			else
				ret = pstmt.execute();
		}catch (SQLException se) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * A null array does nothing; otherwise each value is bound as a string in column order, then
	 * queued or run at once.
	 */
	public void insertTable( PreparedStatement pstmt, String[] values, boolean batch) throws SQLException {
		if( values == null)
			return;
		for( int i=0; i<values.length; i++) 
			pstmt.setString( i+1, values[i]);
		if( batch) 
			pstmt.addBatch();
		else
			pstmt.execute();
	}

	/**
	 * Removes every row of the table, with no condition.
	 */
	public void deleteTable( String tableName) throws SQLException {
		Statement stmt = _conn.createStatement();
		String sql = "delete from " + tableName;
		stmt.execute(sql);
		stmt.close();
	}
	
	/**
	 * Decodes the file as MS949 and joins the lines with no separator, so line breaks are lost.
	 */
	public static String readFile( String fname) throws IOException {
		BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(fname), "ms949"));
		String res = "";
		while( true) {
			String line = br.readLine();
			if( line==null)
				break;
			res += line;
		}
		br.close();
		return res;
	}

	/**
	 * Loads the connection from dbconnection.conf in the working directory and inserts one row per
	 * entry in dir, storing the trimmed path and the joined text. Files whose text starts with
	 * ..PAGE: are skipped. vals is reused for each file, which works because insertTable executes
	 * at once.
	 */
	public static void uploadFile( String dir) throws FileNotFoundException, IOException, SQLException {
		DBConnector dbConnector = new DBConnector();
		dbConnector.connect("dbconnection.conf");

		String tableName = "disa_example";
		String[] collums = { "filename", "bodytext"};

		PreparedStatement pstmt = dbConnector.createInsertPstmt(tableName, collums);

		String[] vals = new String[2];
		
		File file = new File( dir);
		File[] flist = file.listFiles();
		if( flist == null)
			throw new IOException("DBConnector: uploadFile: cannot list " + dir);
		for( int i=0; i<flist.length; i++) {
			String fname = flist[i].getAbsolutePath();
			// keep the part of the path after the 11-character collection marker
			int idx = fname.indexOf("______원문수집_");
			vals[0] = fname.substring(idx+11);
			vals[1] = readFile(fname);
			if( vals[1].startsWith("..PAGE:") )
				continue;
			dbConnector.insertTable(pstmt, vals, false);
		}
		dbConnector.close();
	}

	/**
	 * Runs on the given connector's connection, not this one's, and closes its own Statement.
	 */
	public boolean execute(DBConnector dbConnector, String sql) throws SQLException{
	    Statement stmt = dbConnector._conn.createStatement();
	    boolean ret = stmt.execute(sql);
	    stmt.close();
	    return ret;
	}
	
	
	/**
	 * Logs the SQL, then returns true only if the first result is a ResultSet.
	 */
	public boolean execute( String sql) throws SQLException{
		System.out.println("[INFO] DBConnector: execute: SQL = " + sql);
		Statement stmt = _conn.createStatement();
		boolean ret = stmt.execute(sql);
		stmt.close();
		return ret;
	}

	/**
	 * The caller owns the new Statement and must close it.
	 */
	public Statement createStatement() throws SQLException{
		return _conn.createStatement();
	}
	
	public static void main( String[] args) throws FileNotFoundException, IOException, SQLException {
		uploadFile( "D:\\프로젝트\\개발프로젝트\\법제정보추출기\\한국증권법학회");
	}
}

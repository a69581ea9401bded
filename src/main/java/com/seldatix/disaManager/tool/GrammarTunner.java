/*
 * Fills the obj column of emo_grammar from its word column. updateField reads every id and word
 * into a map, reduces each word to its $-prefixed tokens with getOBJ, then writes each result back
 * through an UPDATE keyed on id. The constructor opens a MySQL connection through DBConnector, and
 * close() releases it after use.
 */
package com.seldatix.disaManager.tool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

public class GrammarTunner {
	DBConnector dbConnector = new DBConnector();
	PreparedStatement pstmt;

	public GrammarTunner( String url, String id, String passwd) throws SQLException{
		dbConnector.connect(url, id, passwd, "com.mysql.jdbc.Driver");
	}

	public void close() throws SQLException{
    	dbConnector.close();
	}

	/**
	 * Keeps the tokens that start with '$', each followed by a space, so "$a b $c" gives "$a $c ".
	 * Empty tokens from repeated spaces are skipped.
	 */
	public String getOBJ( String grammar) {
		String result = "";
		String[] objs = grammar.split(" ");
		for( int i=0; i<objs.length; i++) {
			if( objs[i]==null || objs[i].length()<1)
				continue;
			if( objs[i].charAt(0) == '$' ) {
				result += objs[i] + " ";
			}
		}
		return result;
	}
	
	public void updateField() throws SQLException {
		// The whole read finishes and its ResultSet is closed before any update runs, so reading
		// and updating never interleave.
		HashMap<String, String> map = new HashMap<String, String>();
		
		String sql = "select id, word from emo_grammar";
		Statement stmt = dbConnector.createStatement();
		ResultSet result = stmt.executeQuery(sql);
		while( result.next()) {
			String id = result.getString("id");
			String word = result.getString("word");
			map.put(id, getOBJ(word));
		}
		result.close();
		String[] cols = { "obj" };
		String[] vals = new String[1];
		
		PreparedStatement update = dbConnector.createUpdatePstmt("emo_grammar", "id", cols);
		Iterator<String> itr = map.keySet().iterator();
		while( itr.hasNext()) {
			String key = itr.next();
			vals[0] = map.get(key);
			System.out.println( "key = " + key + ", val = " + vals[0]);
			// Parameter 1 is obj and parameter 2 is the id, matching update emo_grammar set obj=?
			// where id=?.
			update.setString(1, vals[0]);
			update.setString(2, key);
			boolean ret = update.execute();
			System.out.println("ret = " + ret);
		}
		update.close();
		stmt.close();
	}
	
	
	public static void main( String[] args) throws FileNotFoundException, IOException, SQLException {
		String url = args.length > 0 ? args[0] : "jdbc:mysql://203.0.113.10:3308/DISAMGR?useUnicode=true&characterEncoding=euckr" ;
		String id = "dbuser";
		String passwd = "YOUR_PASSWORD";
		GrammarTunner tunner = new GrammarTunner( url, id, passwd);
		tunner.updateField();
		tunner.close();
	}
}

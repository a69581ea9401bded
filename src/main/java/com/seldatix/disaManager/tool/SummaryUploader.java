/*
 * Uploads summary text files into a database table through DBConnector's prepared INSERT. The
 * constructor opens a MySQL connection, and setQuery must run next, because uploadFile and
 * uploadAll bind values to the statement it prepares and the number of values each binds must
 * match its columns. uploadDir walks a directory tree and hands every .txt.summary file to
 * uploadFile. uploadAll instead reads a tab-separated list and loads the named summary for each
 * row, while makeDID is a separate text pass that puts an id in front of each list line.
 */
package com.seldatix.disaManager.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SummaryUploader {
	DBConnector dbConnector;
	PreparedStatement pstmt;

	/**
	 * Suffix that picks files in uploadDir and is cut off the name in uploadFile.
	 */
	String extension = ".txt.summary";

	public SummaryUploader( String url, String id, String passwd) throws SQLException{
		dbConnector = new DBConnector();
		dbConnector.connect(url, id, passwd, "com.mysql.jdbc.Driver");
	}

	public void setQuery( String tableName, String[] collums) throws SQLException{
    	pstmt = dbConnector.createInsertPstmt(tableName, collums);
	}

	public void close() throws SQLException{
    	dbConnector.close();
	}
    
    /**
     * Inserts four values: the category, the file name before the suffix with the marker text
     * removed, the full text with each line ending in a newline, and an empty string. The name
     * must contain the suffix, and uploadDir only passes names that end with it; for
     * case1.txt.summary the stored name is case1.
     */
    public void uploadFile( String category, String file) throws IOException, SQLException {
    	System.out.println("SummaryUploader: uploadFile: file = " + file);
		BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(file), "ms949"));
		StringBuffer sb = new StringBuffer();
		while( true) {
			String line = br.readLine();
			if( line==null)
				break;
			sb.append(line).append('\n');
		}
		br.close();
		
		String[] vals = new String[4];
		vals[0] = category;
		File f = new File( file);
		String fname = f.getName();
		int idx = fname.indexOf( extension);
		vals[1] = fname.substring(0,idx).replaceAll("______원문수집_", "");
		vals[2] = sb.toString();
		vals[3] = "";
		dbConnector.insertTable(pstmt, vals, false);
    }
    
    /**
     * Returns an empty string when the file cannot be read, so the caller still inserts a row with
     * an empty body.
     */
    public String getBodytext( String fname) {
    	try {
			BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(fname), "ms949"));
			StringBuffer sb = new StringBuffer();
			while( true) {
				String line = br.readLine();
				if( line==null)
					break;
				sb.append(line).append('\n');
			}
			br.close();
			return sb.toString();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return "";
    }

    /**
     * Writes each input line with the text after the last '_' of its first field and a tab in
     * front of it, so abc_123, a tab and x becomes 123, a tab, then the original line. With no '_'
     * the whole first field is used.
     */
    public void makeDID( String infile, String outfile) throws IOException{
    	BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(infile), "ms949"));
    	BufferedWriter bw = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(outfile), "ms949"));
    	while( true) {
    		String line = br.readLine();
    		if( line==null)
    			break;
    		String[] key = line.split("\t");
    		// the id is the part of the first field after its last '_'
    		int idx = key[0].lastIndexOf('_');
    		String id = key[0].substring(idx + 1);
    		bw.write(id + "\t");
    		bw.write(line + "\n");
    	}
    	br.close();
    	bw.close();
    }
    
    /**
     * Each list line needs three tab-separated fields (doc id, URI, file name); other lines are
     * skipped. Quotes are stripped from the name and the category is the text before its first
     * backslash, so a quoted civil\case1 gives category civil and reads
     * prefix/civil\case1.txt.summary. The six values must match the six columns given to setQuery.
     */
    public void uploadAll( String prefix, String listFile) throws IOException, SQLException{
    	BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(listFile), "ms949"));
    	
    	String docID = "";
    	String uri = "";
    	String filename = "";
    	String category = "";
    	String bodytext = "";
    	
    	int cnt = 0;
    	try {
    		while( true) {
    			String line = br.readLine();
    			if( line==null)
    				break;
    			String[] keys = line.split("\t");
    			if( keys.length != 3)
    				continue;
    			docID = keys[0];
    			uri = keys[1];
    			filename = keys[2].replaceAll("\"", "");
    			int idx = filename.indexOf('\\');
    			category = filename.substring(0, idx);
				String fname = prefix + "/" + filename + ".txt.summary";
				bodytext = getBodytext(fname);
				System.out.println( cnt + "|" + docID + "|" + uri + "|" + filename + "|" + category + "|" + bodytext.length());
			
				String[] vals = new String[6];
				vals[0] = docID;
				vals[1] = uri;
				vals[2] = category;
				vals[3] = filename;
				vals[4] = bodytext;
				vals[5] = "20081205";
				dbConnector.insertTable(pstmt, vals, false);
			
				// Numbers the progress line printed for each row.
				cnt++;
    		}
    	} finally {
    		br.close();
    	}
    }
    /**
     * Recurses into subdirectories with the same category, so every matching file below dir is
     * inserted.
     */
    public void uploadDir( String category, String dir) throws IOException, SQLException {
    	System.out.println("SummaryUploader: uploadDir: dir = " + dir);
		File file = new File( dir);
		File[] flist = file.listFiles();
		if( flist == null)
			throw new IOException("SummaryUploader: uploadDir: cannot list " + dir);
		for( int i=0; i<flist.length; i++) {
			String fname = flist[i].getAbsolutePath();
			if( flist[i].isDirectory()) {
				uploadDir( category, fname);
			}else if( fname.endsWith(extension)) {
				uploadFile(category, fname);
			}
		}
    }

    /**
     * setQuery runs before uploadAll because the insert statement is null until then.
     */
    public static void main( String[] args) throws FileNotFoundException, IOException, SQLException {
    	String url = args.length > 0 ? args[0] : "jdbc:mysql://203.0.113.10:3308/DISAMGR?useUnicode=true&characterEncoding=euckr" ;
    	String id = "dbuser";
    	String passwd = "YOUR_PASSWORD";
    	String tableName = "Appeal";
    	String[] collums = { "docID", "URI", "category", "filename", "bodytext", "date"};
    	SummaryUploader uploader = new SummaryUploader( url, id, passwd);
    	uploader.setQuery(tableName, collums);

   		uploader.uploadAll( "d:\\프로젝트\\법무부\\20081205", "d:\\프로젝트\\법무부\\20081205\\AppealURI.ms949.sort");
   		uploader.close();
    }
}

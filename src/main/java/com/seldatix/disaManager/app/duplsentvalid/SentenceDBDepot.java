/*
 * Keeps one open SentenceDB per collection for each of two kinds, sentence ("sen") and delete
 * ("del"), in two static maps shared through the single instance. The files live in one directory
 * as <name>.sen.db and <name>.del.db. The constructor opens every such file found there, getDB
 * opens or creates one on first request, and createDB always starts one empty. flushAll, closeAll
 * and printAll walk both maps.
 */
package com.seldatix.disaManager.app.duplsentvalid;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 각 collection별 sentence 색인 DB를 관리한다.
 * sentence 색인 DB는 collection별로 xx.sen.db, xx.del.db와 같이 두개의 파일로 구성된다.
 * xx는 collection 이름이다.
 * 
 */
public class SentenceDBDepot {
	/**
	 * Static, so every caller of getInstance sees the same entries; closeAll and clearAll empty
	 * them.
	 */
	private static HashMap<String, SentenceDB> senDBMap = null;
	private static HashMap<String, SentenceDB> delDBMap = null;
	private static SentenceDBDepot instance = null;
	/**
	 * Set by the constructor and used to build file paths in getDB and createDB.
	 */
	private static String INDEX_DIR;
	public static String SENTENCE = "sen";
	public static String DELETE = "del";
	private static String SENDB_EXT = "." + SENTENCE + ".db";
	private static String DELDB_EXT = "." + DELETE + ".db";
	
	public SentenceDBDepot(String dir) throws IOException {
		INDEX_DIR = dir;
		loadIndexFiles(dir);
	}
	public HashMap<String, SentenceDB> getMap(String kind) {
		// Kind is matched case-insensitively; any other kind yields null.
		if(kind.equalsIgnoreCase(SENTENCE)) return senDBMap;
		else if(kind.equalsIgnoreCase(DELETE)) return delDBMap;
		else return null;
	}
	public void loadIndexFiles(String dir) throws IOException {
		if(senDBMap==null) senDBMap = new HashMap<String, SentenceDB>();
		if(delDBMap==null) delDBMap = new HashMap<String, SentenceDB>();
		File file[] = new File(dir).listFiles();
		for(int i=0;i<file.length;i++) {
			String fname = file[i].getAbsolutePath();
			if(fname.endsWith(SENDB_EXT)) {
				// The collection name is the file name up to its first dot, so "news.sen.db" gives
				// "news".
				String name = file[i].getName().split("\\.")[0];
				SentenceDB db = new SentenceDB(fname, false);
				senDBMap.put(name, db);
			} else if(fname.endsWith(DELDB_EXT)) {
				System.out.println(file[i].getName());
				String name = file[i].getName().split("\\.")[0];
				SentenceDB db = new SentenceDB(fname, false);
				delDBMap.put(name, db);
			}
		}
	}
	/**
	 * Only the first call creates the instance; the dir given to later calls is canonicalized but
	 * not used.
	 */
	public synchronized static SentenceDBDepot getInstance(String dir) throws IOException {
		dir = (new File(dir)).getCanonicalPath();
		if(instance==null) instance = new SentenceDBDepot(dir);  
		return instance;
	}
	
	/**
	 * Returns the cached DB, or opens the file (creating it if absent or empty) and caches it; an
	 * unknown kind returns null.
	 */
	public SentenceDB getDB(String kind, String name) throws IOException {
		SentenceDB db = null;
		if(kind.equalsIgnoreCase(SENTENCE)) {
			db = senDBMap.get(name);
			if(db==null) {
				String fname = INDEX_DIR +"/"+name+SENDB_EXT;
				db = new SentenceDB(fname, false);
				senDBMap.put(name, db);
			}
		}
		else if(kind.equalsIgnoreCase(DELETE)) {
			db = delDBMap.get(name);
			if(db==null) {
				String fname = INDEX_DIR +"/"+name+DELDB_EXT;
				db = new SentenceDB(fname, false);
				delDBMap.put(name, db);
			}
		}
		return db;
	}
	
	/**
	 * Opens with initialize set, so the file starts empty, and the new DB takes over the name's
	 * map entry.
	 */
	public SentenceDB createDB(String kind, String name) throws IOException {
		SentenceDB db = null;
		if(kind.equalsIgnoreCase(SENTENCE)) {
			String fname = INDEX_DIR +"/"+name+SENDB_EXT;
			db = new SentenceDB(fname, true);
			senDBMap.put(name, db);
		}
		else if(kind.equalsIgnoreCase(DELETE)) {
			String fname = INDEX_DIR +"/"+name+DELDB_EXT;
			db = new SentenceDB(fname, true);
			delDBMap.put(name, db);
		}
		return db;
	}
	public SentenceDB[] getAllDB(String kind) {
		HashMap<String, SentenceDB> map = getMap(kind);
		// The array is sized to the map, so it holds exactly one DB per name, in HashMap order.
		SentenceDB[] dblist = new SentenceDB[map.size()];
		Iterator<String> itr = map.keySet().iterator();
		int i = 0;
		while(itr.hasNext()) {
			String name = itr.next();
			dblist[i++] = map.get(name);
		}
		return dblist;
	}
	public String[] getAllDBName(String kind) {
		HashMap<String, SentenceDB> map = getMap(kind);
		String[] namelist = new String[map.size()];
		Iterator<String> itr = map.keySet().iterator();
		int i = 0;
		while(itr.hasNext()) {
			namelist[i++] = itr.next();
		}
		return namelist;
	}
	public void flush(String kind, String name) throws IRException {
		HashMap<String, SentenceDB> map = getMap(kind);
		SentenceDB db = map.get(name);
		db.flush();
	}
	public void flushAll() throws IRException {
		SentenceDB[] dblist = getAllDB(SENTENCE);
		for(int i=0;i<dblist.length;i++) dblist[i].flush();
		dblist = getAllDB(DELETE);
		for(int i=0;i<dblist.length;i++) dblist[i].flush();
	}
	
	public void close(String kind, String name)  throws IRException {
		HashMap<String, SentenceDB> map = getMap(kind);
		SentenceDB db = map.get(name);
		db.close();
		// Removing the entry after close means a later getDB reopens the file.
		map.remove(name);
	}
	
	public void closeAll()  throws IRException {
		SentenceDB[] dblist = getAllDB(SENTENCE);
		for(int i=0;i<dblist.length;i++) dblist[i].close();
		dblist = getAllDB(DELETE);
		for(int i=0;i<dblist.length;i++) dblist[i].close();
		// The maps are cleared after closing, so no closed DB is handed out again.
		clearAll();
	}
	
	/**
	 * Only drops map entries; the DBs are not flushed or closed here.
	 */
	public void clear(String kind) {
		if(kind.equalsIgnoreCase(SENTENCE)) senDBMap.clear();
		else if(kind.equalsIgnoreCase(DELETE)) delDBMap.clear();
	}
	public void clearAll() {
		senDBMap.clear();
		delDBMap.clear();
	}
	
	public void print(String kind, String name) throws IRException {
		SentenceDB db = getMap(kind).get(name);
		db.print();
	}
	
	public void printAll() throws IRException {
		SentenceDB[] dblist = getAllDB(SENTENCE);
		for(int i=0;i<dblist.length;i++) dblist[i].print();
		dblist = getAllDB(DELETE);
		for(int i=0;i<dblist.length;i++) dblist[i].print();
	}
}

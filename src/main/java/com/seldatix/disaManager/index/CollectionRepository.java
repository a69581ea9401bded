/*
 * Loads every collection definition from the management database and serves them by ID.
 * getInstance creates one shared instance on first use from DisaProperty's properties file. The
 * constructor delegates loading to DisaManageDB and closes it in all cases.
 */
package com.seldatix.disaManager.index;

import com.seldatix.disaManager.DisaProperty;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public class CollectionRepository {
	
	HashMap<String,DisaCollection> _map = new HashMap<String, DisaCollection>();
	
	public static CollectionRepository instance = null;
	
	/**
	 * If construction throws, instance stays null and the next call tries again.
	 */
	public static CollectionRepository getInstance() throws IOException, SQLException {
		if(instance == null) {
			instance = new CollectionRepository(DisaProperty.getPropertiesFile());
		}
		
		return instance;
	}
	
	public CollectionRepository(String confFile) throws IOException, SQLException {
		// A failure is printed and thrown, so no repository without its collections is kept.
		DisaManageDB mdb = null;
		try {
			mdb = new DisaManageDB(confFile);
			_map = mdb.loadCollection();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (mdb != null) {
				mdb.close();
			}
		}
	}
	
	public int size() {
		return _map.size();
	}
	
	public DisaCollection getCollection(String collectionID) {
		// HashMap lookup, so an unknown ID returns null.
		return _map.get(collectionID);
	}
		
	public Iterator<String> getKeys() {
		return _map.keySet().iterator();
	}
}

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
	 * The first call loads all collections from the management DB, and later calls return that
	 * same instance.
	 */
	public static CollectionRepository getInstance() {
		if(instance == null) {
			instance = new CollectionRepository(DisaProperty.getPropertiesFile());
		}
		
		return instance;
	}
	
	public CollectionRepository(String confFile) {
		// On failure the error is only printed, and the map may hold no collections, so
		// getCollection returns null.
		try {
			DisaManageDB mdb = new DisaManageDB(confFile);
			_map = mdb.loadCollection();
			mdb.close();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public int size() {
		return _map.size();
	}
	
	public DisaCollection getCollection(String collectionID) {
		return _map.get(collectionID);
	}
		
	public Iterator<String> getKeys() {
		return _map.keySet().iterator();
	}
}

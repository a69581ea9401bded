/*
 * Manages a list of data source entries, each made of id, description, driver, URL, user id and
 * password. The list is held as the setting object of the SettingHandler base. The static
 * factories build a manager with an empty list, from a repository file, or around a given object.
 * add, modify, delete and get then change or search that list in memory by id. Changes reach disk
 * only through the base class's save.
 */
package com.seldatix.disaManager.common.setting.manager;

import com.seldatix.disaManager.common.setting.datasource.DataSourceSetting;
import com.seldatix.disaManager.common.setting.datasource.DataSourceSettingList;
import com.seldatix.disaManager.common.setting.datasource.ObjectFactory;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.manager.SettingHandler;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DataSourceSettingManager extends SettingHandler 
{
	/**
	 * Shared by every instance: it makes both the empty root list in the create methods and each
	 * new entry in add.
	 */
	static ObjectFactory FACTORY = new ObjectFactory();
	
	/**
	 * This no-argument form is what getInstance returns, and it passes nothing to the base class.
	 */
	public DataSourceSettingManager(){}
	
	private DataSourceSettingManager(String repository, String fileName, Object rootObj) {
		super(repository, fileName, rootObj);
	}
	
	private DataSourceSettingManager(String settingRepository, String fileName) throws IRException {
		super(settingRepository, fileName);
	}
	
	/**
	 * Repository and file name are null, so this instance is tied to no file and only wraps obj.
	 */
	private DataSourceSettingManager(Object obj) throws JAXBException {
		super(null, null, obj);
	}
	
	/**
	 * Builds an empty list bound to the given repository and file name. Nothing is written here;
	 * readFromFile calls save itself after using this.
	 */
	public static DataSourceSettingManager create(String settingRepository, String fileName) throws IRException {
		try {
			return new DataSourceSettingManager(settingRepository,fileName, FACTORY.createDataSourceSettingList());
		} catch(JAXBException e) {
			// The factory's JAXBException is rethrown as IRException code 2, the same code every
			// error in this class uses.
			throw new IRException((byte) 2, "JAXBException is occurred during create DataSourceSettingManager : " + settingRepository + "/" + fileName,e);
		}
	}

	public static DataSourceSettingManager create() throws IRException {
		try {
			return new DataSourceSettingManager(null, null, FACTORY.createDataSourceSettingList());
		} catch(JAXBException e) {
			throw new IRException((byte) 2, "JAXBException is occurred during create DataSourceSettingManager",e);
		}
	}
	
	public static DataSourceSettingManager readFromObject(Object obj) throws IRException {
		try {
			return new DataSourceSettingManager(obj);
		}catch(JAXBException e) {
			throw new IRException((byte) 2,  "JAXBException is occurred during create DataSourceSettingManager(read from object)",e);
		}
	}
	
	public static DataSourceSettingManager readFromFile(String settingRepository, String fileName) throws IRException {
		
		try {
			// Only a missing file leads to the fallback below, which saves a new list before
			// returning; a file that cannot be read is left as it is and its IRException thrown.
			return new DataSourceSettingManager(settingRepository, fileName);
		} catch(IRException e) {
			if (new File(settingRepository, fileName).exists())
				throw e;
			// no setting file: create an empty one and save it
			DataSourceSettingManager settingMgr = create(settingRepository, fileName);
			settingMgr.save();
			return settingMgr;
		}
		
	}
	
	/**
	 * The id must be new: get scans the list, and a match makes this throw before any entry is
	 * built.
	 */
	public void add( String id, String description, String driver, String url, String userid, String password) throws IRException
	 {
	  try {
	   DataSourceSetting setting = get(id);
	   
	   if ( setting != null)
	                throw new IRException((byte) 2,  "Datasource(" + id +")"+" already exists.");    
	   
	   DataSourceSetting addend = FACTORY.createDataSourceSetting();
	   
	   addend.setId(id);
	   addend.setDesc(description);
	   addend.setDriver(driver);
	   addend.setUrl(url);
	   addend.setUserid(userid);
	   addend.setPassword(password);
	   
	   // The entry is appended at the end of the list that the root returns, so later scans find
	   // older entries first.
	   getRootSettingObject().getDataSourceSetting().add(addend);
	  } catch (JAXBException e) {
	   e.printStackTrace();
	  }
	 }
	
	/**
	 * The cast expects the setting object to be a DataSourceSettingList; any other type throws
	 * ClassCastException here.
	 */
	public DataSourceSettingList getRootSettingObject() {
		return (DataSourceSettingList)settingObj;
	}
	
	/**
	 * A linear scan returns the first entry whose stored id equals the argument, or null if none
	 * does. Because equals is called on the stored id, a null argument matches nothing.
	 */
	public DataSourceSetting get(String id)
	 {
	        DataSourceSettingList dataSourceSettingList = getRootSettingObject();
	        List settings = dataSourceSettingList.getDataSourceSetting();
	        for( int i = 0; i < settings.size(); i++)
	        {
	            DataSourceSetting setting = (DataSourceSetting)settings.get(i);
	            String sid = setting.getId();
	            if ( sid.equals(id) ) {
	                return setting;
	            }            
	        }
	        
	        return null;
	    }

	/**
	 * Each id is followed by a comma, so ids "a" and "b" give "a,b,", and an empty list gives "".
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		
		List settings =  getRootSettingObject().getDataSourceSetting();
		
		for( int i = 0; i < settings.size(); i++)
        {
            DataSourceSetting setting = (DataSourceSetting)settings.get(i);
            sbuf.append(setting.getId()+",");
        }
		
		
		return sbuf.toString();
	}
	
	/**
	 * All five other fields are overwritten, null values included. setId writes back the same id
	 * that was matched.
	 */
	public void modify( String id, String desc, String driver, String url, String userid, String password) throws IRException
	 {
	        DataSourceSetting setting = get(id);
	        if ( setting == null )
	            throw new IRException((byte) 2,  "Datasource(" + id +")"+" does not exists.");
	        
	        
	        setting.setId(id);
	        setting.setDesc(desc);
	        setting.setDriver(driver);
	        setting.setUrl(url);
	        setting.setUserid(userid);
	        setting.setPassword(password);
	        
	    }
	    
	    /**
	     * get fails first for an unknown id. The loop then removes only the first entry with that
	     * id and stops.
	     */
	    public void delete(String id) throws IRException
	    {
	        DataSourceSetting setting = get(id);
	        if ( setting == null )
	            throw new IRException((byte) 2, "Datasource(" + id +")" + " does not exists.");
	        
	        
	        DataSourceSettingList list = getRootSettingObject();    
	        List sources = list.getDataSourceSetting();
	        for ( int i = 0; i < sources.size(); i++)
	        {
	            DataSourceSetting target = (DataSourceSetting)sources.get(i);
	            if ( target.getId().equals(id) ) {
	                sources.remove(i);
	                return;
	            }            
	        }        
	    }
	    
	    /**
	     * Returns the same list that add appends to and delete removes from.
	     */
	    public List getDataSourceSettingList()
	    {
	        return getRootSettingObject().getDataSourceSetting();
	    }
	
	public Transmitable getInstance() {
		return new DataSourceSettingManager();
	}

	/**
	 * Must match the package of the imported ObjectFactory and the setting classes.
	 */
	public String getPackageName() {
		return "com.seldatix.disaManager.common.setting.datasource";
	}
}

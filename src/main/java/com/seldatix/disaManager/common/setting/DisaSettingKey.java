/*
 * Setting keys for the DISA component, with a factory for the data source key and the name under
 * which that setting is registered.
 */
package com.seldatix.disaManager.common.setting;

import com.seldatix.disaManager.DisaProperty;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.SettingKey;

public class DisaSettingKey extends SettingKey {

	public DisaSettingKey(String _prefix, String _fileName) throws IRException {
		super(_prefix, _fileName);
	}

	public DisaSettingKey(String _fileName) throws IRException {
		
		this("", _fileName);
	}
	
	public static String getDisaSetting(){
		return DisaProperty.DISA;
	}
	
	/**
	 * Builds the key for dataSourceSetting.xml under the prefix DisaProperty.DISA; the returned
	 * object is a DataSourceSettingKey.
	 */
	public static DisaSettingKey createDataSourceKey() throws IRException{
		return new DataSourceSettingKey(DisaSettingKey.getDisaSetting(), "dataSourceSetting.xml");
	}
	
	/**
	 * DisaSettingImporter adds the loaded data source setting under this name.
	 */
	public static final String DISA_DATASOURCE = "com.seldatix.disaManager.common.setting.datasource";
	
}

/*
 * Setting key type for the data source setting; both constructors only pass their arguments to
 * DisaSettingKey and add nothing.
 */
package com.seldatix.disaManager.common.setting;

import com.seldatix.frame.common.exception.IRException;

public class DataSourceSettingKey extends DisaSettingKey {

	public DataSourceSettingKey(String _prefix, String _fileName) throws IRException {
		super(_prefix, _fileName);
	}

	public DataSourceSettingKey(String _fileName) throws IRException {
		super(_fileName);
	}

}

/*
 * Registers the data source setting during component setup: it builds the key, loads the setting
 * file through DataSourceSettingManager, and adds the loaded object under DISA_DATASOURCE.
 */
package com.seldatix.disaManager.common.setting;

import com.seldatix.disaManager.common.setting.manager.DataSourceSettingManager;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.component.ComponentSettingImporter;

public class DisaSettingImporter extends ComponentSettingImporter {
	@Override
	public void importSettings() throws IRException {
		
		// import DataSource Setting..
		DisaSettingKey dssk = DisaSettingKey.createDataSourceKey();
		// The file location comes from the key's absolute prefix and its file name.
		DataSourceSettingManager dssm = DataSourceSettingManager.readFromFile(dssk.getAbsolutePrefix(), dssk.getFileName());
		addSetting(dssk, DisaSettingKey.DISA_DATASOURCE, dssm.getSettingObject());

	}
}

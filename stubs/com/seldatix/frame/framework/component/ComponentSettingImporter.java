/* Stand-in for the maker's server framework (cannot be had): a component's importer of its own settings,
 * which it registers by name with SettingManagerClient. */
package com.seldatix.frame.framework.component;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.SettingKey;
import com.seldatix.frame.framework.setting.client.SettingManagerClient;

public abstract class ComponentSettingImporter {
	public abstract void importSettings() throws IRException;

	protected void addSetting(SettingKey key, String name, Object setting) {
		SettingManagerClient.getInstance().addSetting(key, name, setting);
	}
}

/* Stand-in for the maker's server framework (cannot be had): the server's settings in memory. It holds the
 * setting repository (made the server repository of IrProperties), the imported server settings (the
 * <serverSetting> roots, the first one imported being selected until one is chosen by name); a setting that a
 * component registers is only logged, as nothing asks for it again. */
package com.seldatix.frame.framework.setting.client;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.SettingKey;
import com.seldatix.frame.util.common.IrProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class SettingManagerClient {
	private static final SettingManagerClient instance = new SettingManagerClient();
	private final Map<String, Element> serverSettings = new LinkedHashMap<String, Element>();
	private Element serverSetting;

	public static SettingManagerClient getInstance() {
		return instance;
	}

	public void initRepository(String settingRepository) {
		IrProperties.setServerRepository(settingRepository);
	}

	public String getRepository() {
		return IrProperties.getServerRepository();
	}

	public synchronized void addServerSetting(Element setting) {
		serverSettings.put(setting.getAttribute("name"), setting);
		if (serverSetting == null)
			serverSetting = setting;
	}

	public synchronized void setServerSetting(String serverName) throws IRException {
		Element setting = serverSettings.get(serverName);
		if (setting == null)
			throw new IRException((byte) 2, "No server setting named " + serverName + " in " + getRepository());
		serverSetting = setting;
	}

	public synchronized Element getServerSetting() throws IRException {
		if (serverSetting == null)
			throw new IRException((byte) 2, "No server setting imported from " + getRepository());
		return serverSetting;
	}

	public void addSetting(SettingKey key, String name, Object setting) {
		System.out.println("[SETTING] " + name + " <- " + key);
	}
}

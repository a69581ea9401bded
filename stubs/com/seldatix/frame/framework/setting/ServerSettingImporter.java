/* Stand-in for the maker's server framework (cannot be had): imports the server settings of a repository,
 * every <repository>/setting/*.xml whose root is <serverSetting name=".." port=".."> with its
 * <component class=".."/> children, into SettingManagerClient. */
package com.seldatix.frame.framework.setting;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.setting.client.SettingManagerClient;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class ServerSettingImporter {
	private final String settingRepository;

	public ServerSettingImporter(String settingRepository) {
		this.settingRepository = settingRepository;
	}

	public void importSettings() throws IRException {
		File[] files = new File(settingRepository, "setting").listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null)
			throw new IRException((byte) 2, "No setting folder in " + settingRepository);
		for (File file : files) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
				if (root.getTagName().equals("serverSetting"))
					SettingManagerClient.getInstance().addServerSetting(root);
			} catch (Exception e) {
				throw new IRException((byte) 2, "Cannot read server setting " + file, e);
			}
		}
	}
}

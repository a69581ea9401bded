/* Stand-in for the maker's server framework (cannot be had): fetches a server's startup settings from a URI
 * of this machine (a file: URI or a path, of one setting file or of a folder of them) and migrates them into
 * the server's setting folder, whose server settings are then imported. */
package com.seldatix.frame.client;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.SettingT;
import com.seldatix.frame.framework.setting.ServerSettingImporter;
import com.seldatix.frame.framework.setting.client.SettingManagerClient;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SettingClient {

	public static SettingT[] request(String startupSettingUri) throws IRException {
		if (startupSettingUri == null)
			throw new IRException((byte) 2, "No startup setting URI given.");
		try {
			Path base = (startupSettingUri.startsWith("file:") ? new File(URI.create(startupSettingUri)) : new File(startupSettingUri)).toPath();
			Path root = Files.isDirectory(base) ? base : base.getParent();
			try (Stream<Path> files = Files.walk(base)) {
				List<Path> list = files.filter(Files::isRegularFile).collect(Collectors.toList());
				SettingT[] settings = new SettingT[list.size()];
				for (int i = 0; i < settings.length; i++)
					settings[i] = new SettingT(root.relativize(list.get(i)).toString(), Files.readAllBytes(list.get(i)));
				return settings;
			}
		} catch (IOException | IllegalArgumentException e) {
			throw new IRException((byte) 2, "Cannot read the startup settings at " + startupSettingUri, e);
		}
	}

	public static void migrate(String startupSettingUri, SettingT[] settings) throws IRException {
		String repository = SettingManagerClient.getInstance().getRepository();
		try {
			for (SettingT setting : settings) {
				Path target = new File(repository, "setting/" + setting.path).toPath();
				Files.createDirectories(target.getParent());
				Files.write(target, setting.content);
			}
		} catch (IOException e) {
			throw new IRException((byte) 2, "Cannot migrate the settings of " + startupSettingUri + " to " + repository, e);
		}
		new ServerSettingImporter(repository).importSettings();
	}
}

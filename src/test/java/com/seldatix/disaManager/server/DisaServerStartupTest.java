/*
 * Starts DisaServer with the repository home plus a separate startup folder given as a file URI.
 * That folder holds a copy of the admin server setting and a data source entry the repository
 * lacks. After the start, the server must answer PING on the test port, and the repository's own
 * data source setting must now contain the "startup" entry, so the startup settings were brought
 * in. The server is stopped in finally so the port is free for the other test classes.
 */
package com.seldatix.disaManager.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.seldatix.disaManager.command.DisaCommander;
import com.seldatix.disaManager.common.setting.manager.DataSourceSettingManager;
import com.seldatix.frame.server.servers.irserver.AbstractServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start with the startup settings of a folder URI, requested and migrated by SettingClient. */
class DisaServerStartupTest {

	@Test
	void startupSettingsAreMigratedAndTheComponentsStarted(@TempDir Path startup) throws Exception {
		String repository = System.getProperty("DQ_HOME") + "/servers/adminServer";
		Files.copy(Path.of(repository, "setting/adminServer.xml"), startup.resolve("adminServer.xml"));
		DataSourceSettingManager sent = DataSourceSettingManager.create(startup.resolve("disa").toString(), "dataSourceSetting.xml");
		sent.add("startup", "sent with the startup settings", "org.mariadb.Driver", "jdbc:x", "root", "");
		sent.save();

		AbstractServer server = DisaServer.createInstance("adminServer", repository, startup.toUri().toString(), new String[0]);
		server.startComponent();
		try {
			assertEquals("OK", DisaCommander.runDisaCommand("127.0.0.1", Integer.getInteger("testPort"), "PING", null, null, 0));
			assertNotNull(DataSourceSettingManager.readFromFile(repository + "/setting/disa", "dataSourceSetting.xml").get("startup"));
		} finally {
			server.stopComponent();
		}
	}
}

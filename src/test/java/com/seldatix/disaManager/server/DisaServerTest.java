/*
 * Runs DisaServer.main in standalone mode, then gets the running instance back through
 * createInstance with null arguments. It checks that the server listens on the test port, has
 * written its data source setting and has started DisaMonitor. After stopComponent, the server and
 * the monitor both report stopped, and a new connection to the port is refused.
 */
package com.seldatix.disaManager.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.index.DisaMonitor;
import com.seldatix.frame.server.servers.irserver.AbstractServer;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/** The standalone start as `DisaServer standalone` does it, then the stop. */
class DisaServerTest {

	@Test
	void standaloneStartCreatesTheDataSourceSettingListensAndStops() throws Exception {
		File setting = new File(System.getProperty("DQ_HOME"), "servers/adminServer/setting/disa/dataSourceSetting.xml");
		int port = Integer.getInteger("testPort");
		setting.delete();	// other test classes may have started a server in this home before

		DisaServer.main(new String[] { DisaServer.STANDALONE });
		AbstractServer server = DisaServer.createInstance(null, null, null, null);
		assertTrue(server.isRunning());
		assertTrue(setting.isFile());
		assertTrue(DisaMonitor.getInstance().isRunning());
		// Opening and closing a socket shows that the port accepts connections.
		new Socket("127.0.0.1", port).close();

		server.stopComponent();
		assertFalse(server.isRunning());
		assertFalse(DisaMonitor.getInstance().isRunning());
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port));
	}
}

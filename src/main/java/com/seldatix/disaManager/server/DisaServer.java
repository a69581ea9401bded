/*
 * Runs the admin server. A single instance is created, and its settings are either fetched from a
 * startup URI or imported from the local repository. The server framework, the network and the
 * DISA monitor are then started in that order, and a shutdown hook stops the server when the JVM
 * exits. If the framework fails to start, it is stopped again and the error is rethrown before the
 * server is marked running.
 */
package com.seldatix.disaManager.server;

import com.seldatix.disaManager.index.DisaMonitor;
import com.seldatix.frame.client.SettingClient;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.SettingT;
import com.seldatix.frame.framework.component.ComponentManager;
import com.seldatix.frame.framework.network.NetworkManager;
import com.seldatix.frame.framework.service.ServerFramework;
import com.seldatix.frame.framework.setting.ServerSettingImporter;
import com.seldatix.frame.framework.setting.client.SettingManagerClient;
import com.seldatix.frame.server.servers.irserver.AbstractServer;
import com.seldatix.frame.util.common.IrProperties;

public class DisaServer extends AbstractServer {

	public static final String STANDALONE = "standalone";
	public DisaServer(
		String serverName,
		String settingRepository,
		String startupSetting,
		String[] args) {
		
		super(serverName, settingRepository, startupSetting, args);
	}
	
	public static AbstractServer createInstance(
		String serverName,
		String settingRepository,
		String startupSetting,
		String[] args) {
		
		// Only the first call creates the server; later calls return that server and ignore their
		// arguments.
		if (instance == null) {
			instance = new DisaServer(serverName, settingRepository, startupSetting, args);
		}
		return instance;
	}
	
	/**
	 * Starts the server of the home's adminServer setting and stops it on shutdown: "standalone"
	 * imports the local settings, otherwise the first argument is the URI of the startup settings.
	 */
	public static void main(String[] args) throws InterruptedException, IRException {
		final AbstractServer server = createInstance("adminServer", IrProperties.getServerRepository(),
				args.length > 0 ? args[0] : null, args);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					server.stopComponent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.startComponent();
	}

	public void startComponent() throws InterruptedException, IRException {
	
		System.out.println("######### Start DisaServer ##########");
		initializeBefore();
		boolean requestSetting = true;
		// Every argument is checked. Any standalone argument turns off the settings request, but
		// the standalone flag in IrProperties ends up as set by the last argument, e.g. standalone
		// then x leaves it false.
		for(int i=0;i<args.length; i++) {
			if(args[i].trim().equalsIgnoreCase(STANDALONE)) {
				requestSetting = false;
				IrProperties.setStandalone(true);
			}
			else {
				IrProperties.setStandalone(false);
			}			
		}
		// The repository is initialized first, ahead of both the settings request and the local
		// import.
		SettingManagerClient.getInstance().initRepository(settingRepository);
		if(requestSetting) {
			// In request mode the settings are fetched from the startup URI and migrated, then the
			// components are started; startupSetting is null when no argument was given.
			SettingT initialRequest[] = SettingClient.request(startupSetting);
			SettingClient.migrate(startupSetting, initialRequest);
			System.out.println("startupSettingUri : "+ startupSetting);
			ComponentManager.getInstance().startComponents();
			System.out.println("startupSettingUri : "+ startupSetting);
		}
		else {
			new ServerSettingImporter(settingRepository).importSettings();
			SettingManagerClient.getInstance().setServerSetting(serverName);
		}
		try {
			ServerFramework.getInstance().startComponent();
		} catch (IRException e3) {
			
			e3.printStackTrace();
			// Stops the framework again and rethrows, so running stays false and initializeAfter
			// is skipped.
			ServerFramework.getInstance().stopComponent();
			throw e3;
		}
		
		running = true;

		initializeAfter();
	}
		
	public void stopComponent() throws IRException, InterruptedException {
		super.stopComponent();
	}
	
	public void initializeBefore() throws IRException, InterruptedException {
		
	}

	public void initializeAfter() throws IRException, InterruptedException {
		NetworkManager.getInstance().startNetwork();
		
		DisaMonitor.getInstance().startComponent();
	}

	public void finalizeBefore() throws IRException, InterruptedException {
		// Stops the monitor that initializeAfter started.
		DisaMonitor.getInstance().stopComponent();
	}

	public void finalizeAfter() throws IRException, InterruptedException {

	}
}

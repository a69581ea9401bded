/* Stand-in for the maker's server framework (cannot be had): a server of the framework, one per process
 * (instance). A subclass starts it; stopComponent runs finalizeBefore, stops the framework (its components)
 * and the network, then finalizeAfter; a second stop does nothing. */
package com.seldatix.frame.server.servers.irserver;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.common.NxManagerable;
import com.seldatix.frame.framework.network.NetworkManager;
import com.seldatix.frame.framework.service.ServerFramework;

public abstract class AbstractServer implements NxManagerable {
	protected static AbstractServer instance;
	protected final String serverName;
	protected final String settingRepository;
	protected final String startupSetting;
	protected final String[] args;
	protected volatile boolean running;

	public AbstractServer(String serverName, String settingRepository, String startupSetting, String[] args) {
		this.serverName = serverName;
		this.settingRepository = settingRepository;
		this.startupSetting = startupSetting;
		this.args = args;
	}

	public boolean isRunning() {
		return running;
	}

	public abstract void finalizeBefore() throws IRException, InterruptedException;

	public abstract void finalizeAfter() throws IRException, InterruptedException;

	public synchronized void stopComponent() throws IRException, InterruptedException {
		if (!running)
			return;
		running = false;
		finalizeBefore();
		ServerFramework.getInstance().stopComponent();
		NetworkManager.getInstance().stopNetwork();
		finalizeAfter();
	}
}

/* Stand-in for the maker's server framework (cannot be had): the framework's services of a running server,
 * that is its components; stopping also drops the jobs still scheduled. */
package com.seldatix.frame.framework.service;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.component.ComponentManager;
import com.seldatix.frame.framework.scheduler.ThreadJobScheduler;

public class ServerFramework {
	private static final ServerFramework instance = new ServerFramework();

	public static ServerFramework getInstance() {
		return instance;
	}

	public void startComponent() throws IRException, InterruptedException {
		ComponentManager.getInstance().startComponents();
	}

	public void stopComponent() throws IRException, InterruptedException {
		ComponentManager.getInstance().stopComponents();
		ThreadJobScheduler.getInstance().clear();
	}
}

/*
 * Runs the DISA manager's lifecycle: start imports settings, creates the worker pool singleton and
 * then starts the monitor, while stop clears the pool before stopping the monitor.
 */
package com.seldatix.disaManager;

import com.seldatix.disaManager.common.setting.DisaSettingImporter;
import com.seldatix.disaManager.index.DisaMonitor;
import com.seldatix.disaManager.server.DisaWorkerPool;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.component.IComponent;

public class DisaComponent implements IComponent {

	@Override
	public IComponent createInstance() throws IRException {
		return new DisaComponent();
	}

	@Override
	public void startComponent() throws IRException, InterruptedException {
		// Settings are imported first, so the pool and the monitor are created only after the
		// settings are loaded.
		DisaSettingImporter dsi = new DisaSettingImporter();
		dsi.importSettings();
		DisaWorkerPool.getInstance(); // init worker pool
		DisaMonitor.getInstance().startComponent();
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
		DisaWorkerPool.getInstance().clear();
		DisaMonitor.getInstance().stopComponent();		
	}

}

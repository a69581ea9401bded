package com.seldatix.disaManager.index;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.DisaProperty;

import org.junit.jupiter.api.Test;

/** The schedule's first step: DisaMonitor registers MonitorScheduleMsg, whose first run registers the next one. */
class DisaMonitorTest {

	@Test
	void firstRunTurnsMonitoringOnAndRegistersTheNextRun() throws Exception {
		DisaProperty.setMonitorPeriod(500);
		DisaMonitor.getInstance().startComponent();
		assertTrue(DisaMonitor.getInstance().isRunning());
		awaitActive();
		// turned off again, the next run is a first run once more
		DisaProperty.MONITORING_ACTIVE = false;
		awaitActive();
	}

	static void awaitActive() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !DisaProperty.MONITORING_ACTIVE && System.currentTimeMillis() < end;)
			Thread.sleep(2);
		assertTrue(DisaProperty.MONITORING_ACTIVE);
	}
}

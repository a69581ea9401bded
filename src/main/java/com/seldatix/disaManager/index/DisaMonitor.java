/*
 * Keeps one DisaMonitor per process. On start it asks the thread job scheduler to deliver a
 * MonitorScheduleMsg from this node to itself at the next boundary of the monitoring period. The
 * static isRunning flag turns repeated starts into no-ops until stopComponent clears it.
 */
package com.seldatix.disaManager.index;

import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.msg.MonitorScheduleMsg;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.common.NxManagerable;
import com.seldatix.frame.framework.msg.GlobalIdentifier;
import com.seldatix.frame.framework.network.NetworkManager;
import com.seldatix.frame.framework.scheduler.ThreadJobScheduler;
import com.seldatix.frame.framework.scheduler.msg.JobSchedulingReqMsg;

import java.util.Date;

public class DisaMonitor implements NxManagerable {

	private static boolean isRunning = false;

	private static DisaMonitor instance = null;

	public static DisaMonitor getInstance() throws IRException {

		if (instance == null) {
			instance = new DisaMonitor();
		}

		return instance;
	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void startComponent() throws IRException, InterruptedException {
		if (isRunning) return; // started by DisaComponent and again by DisaServer.initializeAfter: one schedule chain

		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();

		long ctime = System.currentTimeMillis();
		// The period is in milliseconds, since it is combined with currentTimeMillis. firstRunTime
		// below is the next multiple of the period after ctime: a period of 60000 and a ctime of
		// 125000 give 180000. A zero period makes the modulo throw ArithmeticException.
		long period = DisaProperty.MONITORING_PERIOD;

		// 모니터링 주기 단위로 동작할 수 있도록 시간을 맞추어 준다.
		long firstRunTime = ctime + period - (ctime + period) % period;

		System.out.println("current = " + ctime + ", firstRunTime = " + firstRunTime);

		JobSchedulingReqMsg disaSchedulingMsg = new JobSchedulingReqMsg(source, destination, new Date(
				firstRunTime), new MonitorScheduleMsg(source, destination));
		ThreadJobScheduler.getInstance().schedule(disaSchedulingMsg);

		isRunning = true;
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
		// Only the flag is cleared, so a later startComponent schedules a new first run.
		isRunning = false;
		System.out.println("##### Stop DisaManager ####");
	}

}

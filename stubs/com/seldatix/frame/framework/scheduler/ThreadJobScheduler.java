/* Stand-in for the maker's server framework (cannot be had): hands a scheduled message to Dispatcher at its
 * date (at once when the date is past); clear drops the jobs not yet due. */
package com.seldatix.frame.framework.scheduler;

import com.seldatix.frame.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.frame.framework.service.dispatcher.Dispatcher;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadJobScheduler {
	private static final ThreadJobScheduler instance = new ThreadJobScheduler();
	private final ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1, r -> {
		Thread thread = new Thread(r, "job-scheduler");
		thread.setDaemon(true);
		return thread;
	});

	public static ThreadJobScheduler getInstance() {
		return instance;
	}

	public void schedule(JobSchedulingReqMsg request) {
		long delay = request.date.getTime() - System.currentTimeMillis();
		System.out.println("[SCHEDULER] " + request.message.getClass().getSimpleName() + " at " + request.date);
		timer.schedule(() -> Dispatcher.putMessageIfAvailable(request.message), Math.max(0, delay), TimeUnit.MILLISECONDS);
	}

	public void clear() {
		timer.getQueue().clear();
	}
}

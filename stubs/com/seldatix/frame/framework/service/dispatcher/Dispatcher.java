/* Stand-in for the maker's server framework (cannot be had): runs messages inside the server, each on a
 * thread of its own pool (a message may wait on the answers of the messages it puts). */
package com.seldatix.frame.framework.service.dispatcher;

import com.seldatix.frame.framework.msg.NxMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class Dispatcher {
	private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "dispatcher");
		thread.setDaemon(true);
		return thread;
	});

	/** False when the message could not be taken. */
	public static boolean putMessageIfAvailable(NxMessage message) {
		try {
			pool.execute(message.extractNxRunnable());
			return true;
		} catch (RejectedExecutionException e) {
			return false;
		}
	}
}

/* Stand-in for the maker's server framework (cannot be had): one pool of ExternalClientWorkers per server
 * address. A call waits up to poolWaitTimeout for a free worker (at most maxPoolSize at once), runs on its
 * kept connection and gives it back; at most minPoolSize idle connections stay open. invoke answers null when
 * nothing answers; a kept connection that the server closed is retried once on a new one. */
package com.seldatix.frame.client.network;

import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ExternalClientPool {
	private static final Map<String, ExternalClientPool> POOLS = new HashMap<String, ExternalClientPool>();

	private final String ip;
	private final int port;
	private int poolWaitTimeout = ExternalClientWorker.DEFAULT_TIMEOUT;
	private int minPoolSize = 1;
	private int maxPoolSize = 10;
	private final LinkedList<ExternalClientWorker> idle = new LinkedList<ExternalClientWorker>();
	private int busy;

	private ExternalClientPool(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public static synchronized ExternalClientPool getInstance(String ip, int port) {
		return POOLS.computeIfAbsent(ip + ":" + port, k -> new ExternalClientPool(ip, port));
	}

	public synchronized void setProps(int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
		this.poolWaitTimeout = poolWaitTimeout;
		this.minPoolSize = minPoolSize;
		this.maxPoolSize = Math.max(1, maxPoolSize);
		notifyAll();
	}

	public int getPoolWaitTimeout() {
		return poolWaitTimeout;
	}

	public ExtResponse invoke(ExtRequest request) {
		return invoke(request, poolWaitTimeout);
	}

	/** timeout in ms for connecting and for the answer (0: none). */
	public ExtResponse invoke(ExtRequest request, int timeout) {
		ExternalClientWorker worker = take();
		if (worker == null)
			return null;
		ExtResponse response = null;
		boolean reused = worker.isConnected();
		try {
			response = worker.call(request, timeout);
		} catch (SocketTimeoutException e) {
		} catch (IOException e) {
			if (reused) {
				try {
					response = worker.call(request, timeout);
				} catch (IOException e2) {
				}
			}
		} finally {
			release(worker);
		}
		return response;
	}

	private synchronized ExternalClientWorker take() {
		long end = System.currentTimeMillis() + poolWaitTimeout;
		try {
			while (idle.isEmpty() && busy >= maxPoolSize) {
				long wait = end - System.currentTimeMillis();
				if (wait <= 0)
					return null;
				wait(wait);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		busy++;
		return idle.isEmpty() ? new ExternalClientWorker(ip, port) : idle.removeFirst();
	}

	private synchronized void release(ExternalClientWorker worker) {
		busy--;
		if (worker.isConnected() && idle.size() < minPoolSize)
			idle.addFirst(worker);
		else
			worker.close();
		notifyAll();
	}
}

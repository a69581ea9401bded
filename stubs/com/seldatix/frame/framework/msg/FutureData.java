/* Stand-in for the maker's server framework (cannot be had): a future answer of a job: an error code
 * (-1 while no answer came) and the answer's body. Futures are registered by job id (NxMessage.addFuture)
 * and completed by the answer that names the job and the future (FutureResMsg). */
package com.seldatix.frame.framework.msg;

import com.seldatix.frame.util.msg.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FutureData {
	private static final Map<Integer, List<FutureData>> JOBS = new ConcurrentHashMap<Integer, List<FutureData>>();
	private final CountDownLatch done = new CountDownLatch(1);
	private final String name;
	private final int id;
	private int jobID;
	private volatile int errorCode = -1;
	private volatile Message data;

	public FutureData(String name, int id) {
		this.name = name;
		this.id = id;
	}

	static synchronized int register(int jobID, FutureData future) {
		List<FutureData> futures = JOBS.computeIfAbsent(jobID, k -> new ArrayList<FutureData>());
		future.jobID = jobID;
		futures.add(future);
		return futures.size() - 1;
	}

	static synchronized void complete(JobInfo jobInfo, int errorCode, Message data) {
		List<FutureData> futures = jobInfo == null ? null : JOBS.get(jobInfo.jobID);
		if (futures == null || jobInfo.futureID < 0 || jobInfo.futureID >= futures.size()) {
			System.out.println("[FUTURE] no future waits for this answer");
			return;
		}
		FutureData future = futures.get(jobInfo.futureID);
		future.errorCode = errorCode;
		future.data = data;
		future.done.countDown();
	}

	/** Waits until every future is answered or the timeout (ms, for all together) is over; then forgets their jobs. */
	public static void take(FutureData[] futures, long timeout) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeout;
		for (FutureData future : futures) {
			if (!future.done.await(Math.max(0, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS))
				System.out.println("[FUTURE] " + future.name + "(" + future.id + ") timed out");
		}
		for (FutureData future : futures)
			JOBS.remove(future.jobID);
	}

	public int errorCode() {
		return errorCode;
	}

	public Message extractData() {
		return data;
	}
}

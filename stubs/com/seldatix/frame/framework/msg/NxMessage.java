/* Stand-in for the maker's server framework (cannot be had): a message between the parts of a server, with
 * a body, the job it belongs to and a runnable that carries it out (run by Dispatcher). A message that waits
 * for answers adds futures under its own job id. Wire: job id, future id (-1 -1 without a job), the body. */
package com.seldatix.frame.framework.msg;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Message;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NxMessage extends Transmitable {
	private static final AtomicInteger NEXT_JOB = new AtomicInteger();
	private final int jobID = NEXT_JOB.incrementAndGet();
	protected JobInfo jobInfo;
	protected Message body;

	public NxMessage() {
	}

	public NxMessage(GlobalIdentifier source, GlobalIdentifier destination) {
		this(source, destination, null);
	}

	public NxMessage(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}

	public abstract FailOverRunnable extractNxRunnable();

	public int getJobID() {
		return jobID;
	}

	/** Registers the future under this message's job; the answer with JobInfo(getJobID(), id) completes it. */
	public int addFuture(FutureData future) {
		return FutureData.register(jobID, future);
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, jobInfo == null ? -1 : jobInfo.jobID);
		ByteUtil.writeInt(os, jobInfo == null ? -1 : jobInfo.futureID);
		ByteUtil.writeTransmitable(os, body);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		int job = ByteUtil.readInt(is), future = ByteUtil.readInt(is);
		jobInfo = job < 0 ? null : new JobInfo(job, future);
		body = (Message) ByteUtil.readTransmitable(is);
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

/* Stand-in for the maker's server framework (cannot be had): the answer to a request with a future; run by
 * Dispatcher, it completes the future that its JobInfo names with code 0 and its body. */
package com.seldatix.frame.framework.msg;

import com.seldatix.frame.util.msg.Message;

public abstract class FutureResMsg extends NxMessage {

	public FutureResMsg() {
	}

	public FutureResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message message) {
		super(source, destination, jobInfo);
		body = message;
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void runReal() {
				FutureData.complete(jobInfo, 0, body);
			}
		};
	}
}

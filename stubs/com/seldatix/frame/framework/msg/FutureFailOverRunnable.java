/* Stand-in for the maker's server framework (cannot be had): the work of a request whose issuer waits on a
 * future; when runReal throws, the future is completed with -1 so the issuer does not wait in vain. */
package com.seldatix.frame.framework.msg;

public abstract class FutureFailOverRunnable extends FailOverRunnable {
	protected JobInfo jobInfo;

	public FutureFailOverRunnable(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}

	@Override
	protected void failed(Exception e) {
		super.failed(e);
		FutureData.complete(jobInfo, -1, null);
	}
}

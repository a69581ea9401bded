/* Stand-in for the maker's server framework (cannot be had): the work of a message; run carries out
 * runReal, reports what it throws, and always ends with finalizeRun. */
package com.seldatix.frame.framework.msg;

import com.seldatix.frame.common.exception.IRException;

public abstract class FailOverRunnable implements Runnable {

	public abstract void runReal() throws InterruptedException, IRException;

	public void finalizeRun() throws InterruptedException, IRException {
	}

	public void run() {
		try {
			runReal();
		} catch (Exception e) {
			failed(e);
		} finally {
			try {
				finalizeRun();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void failed(Exception e) {
		e.printStackTrace();
	}
}

/* Stand-in for the maker's server framework (cannot be had): the work of a remote request. answer runs
 * runReal and gives what it sent; an exception becomes a -1 answer with an ErrorMessage of its text, and a
 * run that sent nothing a -1 answer saying so. */
package com.seldatix.frame.framework.msg;

import com.seldatix.frame.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.frame.framework.msg.external.ExtNetMessage;
import com.seldatix.frame.util.msg.external.ExtResponse;

public abstract class ExtFailOverRunnable extends FailOverRunnable {
	protected final ExtNetMessage message;
	private ExtResponse response;

	public ExtFailOverRunnable(ExtNetMessage message) {
		this.message = message;
	}

	public void send(ExtResponse response) {
		this.response = response;
	}

	public ExtResponse answer() {
		try {
			runReal();
		} catch (Exception e) {
			e.printStackTrace();
			return new ExtResponse(-1, new ErrorMessage(e.toString()));
		}
		return response != null ? response : new ExtResponse(-1, new ErrorMessage(message.getClass().getName() + " sent no answer"));
	}
}

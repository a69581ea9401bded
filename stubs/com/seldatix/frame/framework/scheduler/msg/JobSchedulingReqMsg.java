/* Stand-in for the maker's server framework (cannot be had): asks ThreadJobScheduler to run a message at a
 * date. */
package com.seldatix.frame.framework.scheduler.msg;

import com.seldatix.frame.framework.msg.GlobalIdentifier;
import com.seldatix.frame.framework.msg.NxMessage;

import java.util.Date;

public class JobSchedulingReqMsg {
	public final Date date;
	public final NxMessage message;

	public JobSchedulingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, Date date, NxMessage message) {
		this.date = date;
		this.message = message;
	}
}

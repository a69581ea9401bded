/*
 * Result message for a collection analysis run: it only passes the ids, the job info and a one-int
 * result message to its base class, and getInstance returns a fresh empty instance.
 */
package com.seldatix.disaManager.msg;

import com.seldatix.frame.framework.msg.FutureResMsg;
import com.seldatix.frame.framework.msg.GlobalIdentifier;
import com.seldatix.frame.framework.msg.JobInfo;
import com.seldatix.frame.util.msg.Message;
import com.seldatix.frame.util.msg.Transmitable;

/**
 * <pre>
 *
 *      @(#) MonitorRunResMsg.java
 *
 * Disa Analysis 결과 메시지.
 *
 * </pre>
 */
public class MonitorRunResMsg extends FutureResMsg {
	
	public MonitorRunResMsg() {
	}
	
	public MonitorRunResMsg(GlobalIdentifier source,
			               GlobalIdentifier destination,
			               JobInfo jobInfo,
			               Message message) {
		super(source, destination, jobInfo, message);
	}
	
	public Transmitable getInstance() {
		return new MonitorRunResMsg();
	}
}

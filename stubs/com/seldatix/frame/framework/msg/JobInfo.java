/* Stand-in for the maker's server framework (cannot be had): which job (the id of the message that added
 * the futures) and which of its futures a request answers. */
package com.seldatix.frame.framework.msg;

public class JobInfo {
	public final int jobID;
	public final int futureID;

	public JobInfo(int jobID, int futureID) {
		this.jobID = jobID;
		this.futureID = futureID;
	}
}

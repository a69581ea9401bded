/* Stand-in for the maker's server framework (cannot be had): a message that answers a remote ExtRequest;
 * NetworkManager creates it by the request's class name and hands it the request's data (m_ExtRequest). */
package com.seldatix.frame.framework.msg.external;

import com.seldatix.frame.framework.msg.ExtFailOverRunnable;
import com.seldatix.frame.framework.msg.NxMessage;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtResponse;

public abstract class ExtNetMessage extends NxMessage {
	protected Transmitable m_ExtRequest;

	public abstract ExtFailOverRunnable extractNxRunnable();

	public ExtResponse answer(Transmitable request) {
		m_ExtRequest = request;
		return extractNxRunnable().answer();
	}
}

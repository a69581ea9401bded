/* Stand-in for the maker's server framework (cannot be had): a part of the server that starts, stops and
 * says whether it runs. */
package com.seldatix.frame.framework.common;

import com.seldatix.frame.common.exception.IRException;

public interface NxManagerable {
	boolean isRunning();

	void startComponent() throws IRException, InterruptedException;

	void stopComponent() throws IRException, InterruptedException;
}

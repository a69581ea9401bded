/* Stand-in for the maker's server framework (cannot be had): a component that a server setting names by
 * its class; ComponentManager makes one with the no-arg constructor and createInstance, then starts it. */
package com.seldatix.frame.framework.component;

import com.seldatix.frame.common.exception.IRException;

public interface IComponent {
	IComponent createInstance() throws IRException;

	void startComponent() throws IRException, InterruptedException;

	void stopComponent() throws IRException, InterruptedException;
}

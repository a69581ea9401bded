/* Stand-in for the maker's server framework (cannot be had): names a node of the server network by host
 * and port. */
package com.seldatix.frame.framework.msg;

public class GlobalIdentifier {
	public final String host;
	public final int port;

	public GlobalIdentifier(String host, int port) {
		this.host = host;
		this.port = port;
	}
}

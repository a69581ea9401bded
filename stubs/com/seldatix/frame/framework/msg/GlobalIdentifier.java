/* Stand-in for the maker's server framework (cannot be had): names a node of the server network; every
 * message runs in this process here, so nothing reads where a node is and it carries nothing. */
package com.seldatix.frame.framework.msg;

public class GlobalIdentifier {
}

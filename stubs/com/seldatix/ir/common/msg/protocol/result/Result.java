/* Stand-in for the search library's result (cannot be had): the named values answered for one query. */
package com.seldatix.ir.common.msg.protocol.result;

import java.util.HashMap;

public class Result {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	public String getValue(String name) {
		return values.get(name);
	}
}

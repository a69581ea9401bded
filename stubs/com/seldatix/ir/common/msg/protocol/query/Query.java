/* Stand-in for the search library's query (cannot be had): the collection it is from, named values and a
 * result modifier that chooses the server's mode. */
package com.seldatix.ir.common.msg.protocol.query;

import java.util.HashMap;

public class Query {
	private String from;
	private String resultModifier;
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void setFrom(String collection) {
		from = collection;
	}

	public String getFrom() {
		return from;
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	public String getValue(String name) {
		return values.get(name);
	}

	public void setResultModifier(String modifier) {
		resultModifier = modifier;
	}

	public String getResultModifier() {
		return resultModifier;
	}
}

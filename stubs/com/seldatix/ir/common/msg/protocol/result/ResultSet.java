/* Stand-in for the search library's result set (cannot be had): one result a query, in query order. */
package com.seldatix.ir.common.msg.protocol.result;

public class ResultSet {
	private final Result[] results;

	public ResultSet(Result[] results) {
		this.results = results;
	}

	public Result[] getResultList() {
		return results;
	}
}

/* Stand-in for the search library's query set (cannot be had): the queries of one request, in order. */
package com.seldatix.ir.common.msg.protocol.query;

import java.util.ArrayList;

public class QuerySet {
	private final ArrayList<Query> queries;

	public QuerySet(int size) {
		queries = new ArrayList<Query>(size);
	}

	public void addQuery(Query query) {
		queries.add(query);
	}

	public Query getQuery(int i) {
		return queries.get(i);
	}

	public int size() {
		return queries.size();
	}
}

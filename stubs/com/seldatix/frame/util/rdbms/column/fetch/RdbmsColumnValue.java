/* Stand-in for the maker's database utilities (cannot be had): one fetched column value, read as the type the
 * caller wants (SQL NULL reads as null, 0 or '\0'). */
package com.seldatix.frame.util.rdbms.column.fetch;

public class RdbmsColumnValue {
	private final Object value;

	public RdbmsColumnValue(Object value) {
		this.value = value;
	}

	public String getString() {
		return value == null ? null : value.toString();
	}

	public int getInt() {
		return value == null ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	public long getLong() {
		return value == null ? 0L : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
	}

	public char getChar() {
		String s = getString();
		return s == null || s.isEmpty() ? '\0' : s.charAt(0);
	}
}

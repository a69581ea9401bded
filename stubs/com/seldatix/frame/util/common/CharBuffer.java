/* Stand-in for the maker's server framework (cannot be had): a growing buffer of chars. */
package com.seldatix.frame.util.common;

public class CharBuffer {
	private final StringBuilder sb = new StringBuilder();

	public CharBuffer append(String s) {
		sb.append(s);
		return this;
	}

	public char[] toCharArray() {
		char[] c = new char[sb.length()];
		sb.getChars(0, c.length, c, 0);
		return c;
	}
}

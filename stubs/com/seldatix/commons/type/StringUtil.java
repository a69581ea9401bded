/* Stand-in for the maker's common library (cannot be had): text helpers. */
package com.seldatix.commons.type;

public class StringUtil {

	/** Every occurrence of the literal text from, replaced by to. */
	public static String replace(String text, String from, String to) {
		return text.replace(from, to);
	}
}

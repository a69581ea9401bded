/* Stand-in for the search library's exception (cannot be had): a checked exception with a message. */
package com.seldatix.ir.common.exception;

public class IRException extends Exception {
	public IRException(String message) {
		super(message);
	}
}

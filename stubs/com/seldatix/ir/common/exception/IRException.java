/* Stand-in for the search library's exception (cannot be had): a checked exception with a message. */
package com.seldatix.ir.common.exception;

public class IRException extends Exception {
	private static final long serialVersionUID = 1L;

	public IRException(String message) {
		super(message);
	}
}

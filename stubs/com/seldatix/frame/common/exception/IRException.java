/* Stand-in for the maker's server framework (cannot be had): the checked exception of the framework; the byte
 * code it is given is read by no caller, so it is not kept. */
package com.seldatix.frame.common.exception;

public class IRException extends Exception {

	public IRException(String message, Throwable cause) {
		super(message, cause);
	}

	public IRException(byte code, String message) {
		this(code, message, null);
	}

	public IRException(byte code, String message, Throwable cause) {
		super(message, cause);
	}
}

/* Stand-in for the maker's server framework (cannot be had): the checked exception of the framework, with a byte code. */
package com.seldatix.frame.common.exception;

public class IRException extends Exception {
	private final byte code;

	public IRException(String message) {
		this((byte) 0, message, null);
	}

	public IRException(String message, Throwable cause) {
		this((byte) 0, message, cause);
	}

	public IRException(byte code, String message) {
		this(code, message, null);
	}

	public IRException(byte code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public byte getCode() {
		return code;
	}
}

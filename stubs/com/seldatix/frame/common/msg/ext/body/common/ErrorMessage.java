/* Stand-in for the maker's server framework (cannot be had): the body of a failed call, its error text
 * (wire: one String). */
package com.seldatix.frame.common.msg.ext.body.common;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ErrorMessage extends Transmitable {
	private String errorMessage;

	public ErrorMessage() {
	}

	public ErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String toString() {
		return errorMessage;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeString(os, errorMessage);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		errorMessage = ByteUtil.readString(is);
	}

	@Override
	public Transmitable getInstance() {
		return new ErrorMessage();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

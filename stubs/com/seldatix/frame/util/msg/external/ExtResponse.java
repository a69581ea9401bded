/* Stand-in for the maker's server framework (cannot be had): a server's answer to one ExtRequest, an error
 * code (negative: failed, the data then an ErrorMessage) and its data. Wire: int code, then the data with its
 * class name (ByteUtil.writeTransmitable). */
package com.seldatix.frame.util.msg.external;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExtResponse extends Transmitable {
	private int errorCode;
	private Transmitable data;

	public ExtResponse() {
	}

	public ExtResponse(int errorCode) {
		this(errorCode, null);
	}

	public ExtResponse(int errorCode, Transmitable data) {
		this.errorCode = errorCode;
		this.data = data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Transmitable getData() {
		return data;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, errorCode);
		ByteUtil.writeTransmitable(os, data);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		errorCode = ByteUtil.readInt(is);
		data = ByteUtil.readTransmitable(is);
	}

	@Override
	public Transmitable getInstance() {
		return new ExtResponse();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

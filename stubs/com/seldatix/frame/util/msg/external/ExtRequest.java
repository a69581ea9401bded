/* Stand-in for the maker's server framework (cannot be had): one call to a server, the class name of the
 * server's message that runs it and its data. Wire: the class name (String), then the data with its class
 * name (ByteUtil.writeTransmitable). A client writes one per call (ExternalClientWorker). */
package com.seldatix.frame.util.msg.external;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExtRequest extends Transmitable {
	private String messageClassName;
	private Transmitable data;

	public ExtRequest() {
	}

	public ExtRequest(String messageClassName, Transmitable data) {
		this.messageClassName = messageClassName;
		this.data = data;
	}

	public String getMessageClassName() {
		return messageClassName;
	}

	public Transmitable getData() {
		return data;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeString(os, messageClassName);
		ByteUtil.writeTransmitable(os, data);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		messageClassName = ByteUtil.readString(is);
		data = ByteUtil.readTransmitable(is);
	}

	@Override
	public Transmitable getInstance() {
		return new ExtRequest();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

/* Stand-in for the maker's server framework (cannot be had): a String as a Transmitable (wire: one String). */
package com.seldatix.frame.util.msg.type;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringT extends Transmitable {
	public String value;

	public StringT() {
	}

	public StringT(String value) {
		this.value = value;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeString(os, value);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		value = ByteUtil.readString(is);
	}

	@Override
	public Transmitable getInstance() {
		return new StringT();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

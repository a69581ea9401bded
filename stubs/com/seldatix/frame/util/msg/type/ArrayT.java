/* Stand-in for the maker's server framework (cannot be had): an array of Transmitables, held in value as a
 * Transmitable[]. Wire: int length (-1 for null), then each element with its class name (ByteUtil). */
package com.seldatix.frame.util.msg.type;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ArrayT extends Transmitable {
	public Object value;

	public ArrayT() {
	}

	public ArrayT(Transmitable[] value) {
		this.value = value;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		Transmitable[] array = (Transmitable[]) value;
		ByteUtil.writeInt(os, array == null ? -1 : array.length);
		for (int i = 0; array != null && i < array.length; i++)
			ByteUtil.writeTransmitable(os, array[i]);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		int len = ByteUtil.readInt(is);
		Transmitable[] array = len < 0 ? null : new Transmitable[len];
		for (int i = 0; i < len; i++)
			array[i] = ByteUtil.readTransmitable(is);
		value = array;
	}

	@Override
	public Transmitable getInstance() {
		return new ArrayT();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

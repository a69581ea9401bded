/* Stand-in for the maker's server framework (cannot be had): Transmitables by name, in insertion order.
 * Wire: int count, then per entry the name (String) and the value with its class name (ByteUtil). */
package com.seldatix.frame.util.msg.type;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataT extends Transmitable {
	private final Map<String, Transmitable> map;

	public DataT() {
		this(4);
	}

	public DataT(int capacity) {
		map = new LinkedHashMap<String, Transmitable>(capacity);
	}

	public void put(String name, Transmitable value) {
		map.put(name, value);
	}

	public Transmitable get(String name) {
		return map.get(name);
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, map.size());
		for (Map.Entry<String, Transmitable> e : map.entrySet()) {
			ByteUtil.writeString(os, e.getKey());
			ByteUtil.writeTransmitable(os, e.getValue());
		}
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		map.clear();
		for (int n = ByteUtil.readInt(is); n > 0; n--)
			map.put(ByteUtil.readString(is), ByteUtil.readTransmitable(is));
	}

	@Override
	public Transmitable getInstance() {
		return new DataT();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

/* Stand-in for the maker's server framework (cannot be had): a message body of numbered slots, each an int
 * or a String. Wire: int slot count, then per slot a type byte (0 empty, 1 int, 2 String) and the value. */
package com.seldatix.frame.util.msg;

import com.seldatix.frame.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Message extends Transmitable {
	private Object[] slots;

	public Message() {
		this(0);
	}

	public Message(int size) {
		slots = new Object[size];
	}

	public void setInt(int idx, int value) {
		slots[idx] = value;
	}

	public int getInt(int idx) {
		return (Integer) slots[idx];
	}

	public void setString(int idx, String value) {
		slots[idx] = value;
	}

	public String getString(int idx) {
		return (String) slots[idx];
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, slots.length);
		for (Object slot : slots) {
			if (slot instanceof Integer) {
				ByteUtil.writeByte(os, 1);
				ByteUtil.writeInt(os, (Integer) slot);
			} else if (slot instanceof String) {
				ByteUtil.writeByte(os, 2);
				ByteUtil.writeString(os, (String) slot);
			} else {
				ByteUtil.writeByte(os, 0);
			}
		}
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		slots = new Object[ByteUtil.readInt(is)];
		for (int i = 0; i < slots.length; i++) {
			byte type = ByteUtil.readByte(is);
			slots[i] = type == 1 ? (Object) ByteUtil.readInt(is) : type == 2 ? ByteUtil.readString(is) : null;
		}
	}

	@Override
	public Transmitable getInstance() {
		return new Message();
	}

	@Override
	public boolean isNull() {
		return false;
	}
}

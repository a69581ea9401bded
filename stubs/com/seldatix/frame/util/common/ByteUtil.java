/* Stand-in for the maker's server framework (cannot be had): the wire format, written and read on streams.
 * int: 4 bytes, short: 2 bytes, both big-endian; byte: 1 byte; boolean: 1 byte (1 true, 0 false);
 * String: int length in UTF-8 bytes (-1 for null), then the bytes; char[]: int length (-1 for null), then
 * 2 bytes per char; Transmitable with its class name: boolean null flag (true for null or isNull()), then
 * unless null the class name as a String and the body by its serialize; read creates the named class by its
 * no-arg constructor and deserializes into it. A stream that ends inside a value throws EOFException. */
package com.seldatix.frame.util.common;

import com.seldatix.frame.util.msg.Transmitable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ByteUtil {

	public static void writeInt(OutputStream os, int v) throws IOException {
		os.write(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
	}

	public static int readInt(InputStream is) throws IOException {
		byte[] b = readFully(is, 4);
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static void writeShort(OutputStream os, int v) throws IOException {
		os.write(new byte[] { (byte) (v >>> 8), (byte) v });
	}

	public static short readShort(InputStream is) throws IOException {
		byte[] b = readFully(is, 2);
		return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
	}

	public static void writeByte(OutputStream os, int v) throws IOException {
		os.write(v);
	}

	public static byte readByte(InputStream is) throws IOException {
		int b = is.read();
		if (b < 0)
			throw new EOFException();
		return (byte) b;
	}

	public static void writeBoolean(OutputStream os, boolean v) throws IOException {
		os.write(v ? 1 : 0);
	}

	public static boolean readBoolean(InputStream is) throws IOException {
		return readByte(is) != 0;
	}

	public static void writeString(OutputStream os, String s) throws IOException {
		if (s == null) {
			writeInt(os, -1);
			return;
		}
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeInt(os, b.length);
		os.write(b);
	}

	public static String readString(InputStream is) throws IOException {
		int len = readInt(is);
		return len < 0 ? null : new String(readFully(is, len), StandardCharsets.UTF_8);
	}

	public static void writeChars(OutputStream os, char[] c) throws IOException {
		if (c == null) {
			writeInt(os, -1);
			return;
		}
		writeInt(os, c.length);
		byte[] b = new byte[c.length * 2];
		for (int i = 0; i < c.length; i++) {
			b[2 * i] = (byte) (c[i] >>> 8);
			b[2 * i + 1] = (byte) c[i];
		}
		os.write(b);
	}

	public static char[] readChars(InputStream is) throws IOException {
		int len = readInt(is);
		if (len < 0)
			return null;
		byte[] b = readFully(is, len * 2);
		char[] c = new char[len];
		for (int i = 0; i < len; i++)
			c[i] = (char) (((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF));
		return c;
	}

	public static void writeTransmitable(OutputStream os, Transmitable t) throws IOException {
		boolean isNull = t == null || t.isNull();
		writeBoolean(os, isNull);
		if (isNull)
			return;
		writeString(os, t.getClass().getName());
		t.serialize(os);
	}

	public static Transmitable readTransmitable(InputStream is) throws IOException {
		if (readBoolean(is))
			return null;
		String className = readString(is);
		Transmitable t;
		try {
			t = (Transmitable) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IOException("Cannot create transmitable " + className, e);
		}
		t.deserialize(is);
		return t;
	}

	private static byte[] readFully(InputStream is, int len) throws IOException {
		if (len < 0)
			throw new IOException("Invalid length: " + len);
		byte[] b = is.readNBytes(len);
		if (b.length < len)
			throw new EOFException();
		return b;
	}
}

/* Stand-in for the search library's byte helpers (cannot be had): chars and ints to big-endian bytes and back. */
package com.seldatix.ir.util.common;

public class ByteUtil {
	/** Two bytes a char, so keys of chars sort by their char values. */
	public static byte[] writeChars(char[] chars) {
		byte[] b = new byte[chars.length*2];
		for(int i=0;i<chars.length;i++) {
			b[i*2] = (byte)(chars[i]>>8);
			b[i*2+1] = (byte)chars[i];
		}
		return b;
	}

	public static byte[] writeInt(int v) {
		return new byte[] { (byte)(v>>24), (byte)(v>>16), (byte)(v>>8), (byte)v };
	}

	public static int readInt(byte[] b, int pos) {
		return (b[pos]&0xff)<<24 | (b[pos+1]&0xff)<<16 | (b[pos+2]&0xff)<<8 | (b[pos+3]&0xff);
	}
}

/* Stand-in for the search library's byte vector (cannot be had): a window (start, length) on a byte array. */
package com.seldatix.ir.util.common.vector;

public class ByteVector {
	public byte[] vector;
	public int start;
	public int length;
}

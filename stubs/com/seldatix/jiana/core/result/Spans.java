/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the common part of its result segments, a character buffer cut into numbered spans [from, to). */
package com.seldatix.jiana.core.result;

import java.util.Arrays;

public class Spans {
	protected char[] data = new char[0];
	protected int count = 0;
	public int[] from = new int[0];
	public int[] to = new int[0];

	public void setAll(char[] data, int length, int count, int[] from, int[] to) {
		this.data = data;
		this.count = count;
		this.from = from;
		this.to = to;
	}

	public int getCount() {
		return count;
	}

	public char[] getData() {
		return data;
	}

	public char[] getData(int i) {
		return Arrays.copyOfRange(data, from[i], to[i]);
	}

	public int getFrom(int i) {
		return from[i];
	}

	public int getTo(int i) {
		return to[i];
	}

	/** The array, grown to hold index i. */
	static int[] fit(int[] a, int i) {
		return i < a.length ? a : Arrays.copyOf(a, Math.max(i + 1, a.length * 2));
	}
}

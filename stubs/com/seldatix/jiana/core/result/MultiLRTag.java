/* Stand-in for the maker's JIANA morphological analyser (cannot be had): left/right tag pairs per morph; morph i owns getTagCount(i) pairs from getTagStart(i). */
package com.seldatix.jiana.core.result;

import java.util.Arrays;

public class MultiLRTag extends PosTag {
	private short[] lTags = new short[0];
	private short[] rTags = new short[0];
	private int[] tagStart = new int[0];
	private byte[] tagCount = new byte[0];
	private int count = 0;
	private int totTagCount = 0;

	/** Adds the next morph with one tag pair. */
	public void add(short lTag, short rTag) {
		if (totTagCount == lTags.length) {
			lTags = Arrays.copyOf(lTags, totTagCount * 2 + 4);
			rTags = Arrays.copyOf(rTags, lTags.length);
		}
		tagStart = Spans.fit(tagStart, count);
		if (count >= tagCount.length)
			tagCount = Arrays.copyOf(tagCount, tagStart.length);
		tagStart[count] = totTagCount;
		tagCount[count++] = 1;
		lTags[totTagCount] = lTag;
		rTags[totTagCount++] = rTag;
	}

	public void setAll(short[] lTags, short[] rTags, int totTagCount, int count, int[] tagStart, byte[] tagCount) {
		this.lTags = lTags;
		this.rTags = rTags;
		this.totTagCount = totTagCount;
		this.count = count;
		this.tagStart = tagStart;
		this.tagCount = tagCount;
	}

	public int getCount() {
		return count;
	}

	public int getTotTagCount() {
		return totTagCount;
	}

	public int getTotLTagCountCapacity() {
		return lTags.length;
	}

	public int getTotRTagCountCapacity() {
		return rTags.length;
	}

	public short getTag(int i) {
		return lTags[i];
	}

	public short getRTag(int i) {
		return rTags[i];
	}

	public int getTagStart(int i) {
		return tagStart[i];
	}

	public byte getTagCount(int i) {
		return tagCount[i];
	}

	@Override
	public int getTagByWord(int i) {
		return i < count ? lTags[tagStart[i]] : -1;
	}
}

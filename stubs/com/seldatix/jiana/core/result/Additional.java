/* Stand-in for the maker's JIANA morphological analyser (cannot be had): additional analyses (type 1 hanja, else compound parts), each over a range of morphs. */
package com.seldatix.jiana.core.result;

public class Additional extends Spans {
	private int[] morphStart = new int[0];
	private int[] morphEnd = new int[0];
	private byte[] addTags = new byte[0];

	public byte[] getAddTags() {
		return addTags;
	}

	public void setAddTags(byte[] addTags) {
		this.addTags = addTags;
	}

	public int getMorphStart(int i) {
		return morphStart[i];
	}

	public void setMorphStart(int i, int morph) {
		morphStart = fit(morphStart, i);
		morphStart[i] = morph;
	}

	public int getMorphEnd(int i) {
		return morphEnd[i];
	}

	public void setMorphEnd(int i, int morph) {
		morphEnd = fit(morphEnd, i);
		morphEnd[i] = morph;
	}
}

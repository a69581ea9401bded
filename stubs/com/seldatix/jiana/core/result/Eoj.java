/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the eojeols (space-separated words) of a line, each with the index of its last morph. */
package com.seldatix.jiana.core.result;

public class Eoj extends Spans {
	private int[] morphOfEojEnd = new int[0];
	private byte[] eojPrcPrefer = new byte[0];

	public Eoj(char[] input) {
		if (input != null)
			data = input;
	}

	public int getMorphOfEojEnd(int i) {
		return morphOfEojEnd[i];
	}

	public void setMorphOfEojEnd(int i, int morph) {
		morphOfEojEnd = fit(morphOfEojEnd, i);
		morphOfEojEnd[i] = morph;
	}

	/** Processing preference of an eojeol: 1 when a dictionary entry begins it, else 0. */
	public byte getEojPrcPrefer(int i) {
		return i < eojPrcPrefer.length ? eojPrcPrefer[i] : 0;
	}

	public void setEojPrcPrefer(byte[] prefer) {
		eojPrcPrefer = prefer;
	}
}

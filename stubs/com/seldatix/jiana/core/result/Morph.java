/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the morphs of a line with the syllable position where each starts. */
package com.seldatix.jiana.core.result;

public class Morph extends Spans {
	private int[] morphPosBySyllable = new int[0];

	public void setAll(char[] data, int length, int count, int[] from, int[] to, int[] morphPosBySyllable) {
		setAll(data, length, count, from, to);
		this.morphPosBySyllable = morphPosBySyllable;
	}

	public int getMorphPosBySyllable(int i) {
		return morphPosBySyllable[i];
	}
}

/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the part-of-speech tags of the morphs. */
package com.seldatix.jiana.core.result;

public abstract class PosTag {
	/** The tag number of morph i, -1 when it has none. */
	public abstract int getTagByWord(int i);
}

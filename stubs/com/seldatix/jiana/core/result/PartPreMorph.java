/* Stand-in for the maker's JIANA morphological analyser (cannot be had): partial pre-analysed morphs with their left and right tags. */
package com.seldatix.jiana.core.result;

public class PartPreMorph extends Spans {
	private short[] lTag = new short[0];
	private short[] rTag = new short[0];

	public short getLTag(int i) {
		return lTag[i];
	}

	public short getRTag(int i) {
		return rTag[i];
	}

	public void setTags(short[] lTag, short[] rTag) {
		this.lTag = lTag;
		this.rTag = rTag;
	}
}

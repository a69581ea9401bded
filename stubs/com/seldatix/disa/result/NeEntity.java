/* Stand-in for the maker's DISA engine (cannot be had): an entity found in a sentence, offsets in the sentence. */
package com.seldatix.disa.result;

public class NeEntity {
	public String type;
	public String lexical;
	public int start;
	public int end;

	public NeEntity(String type, String lexical, int start, int end) {
		this.type = type;
		this.lexical = lexical;
		this.start = start;
		this.end = end;
	}
}

/* Stand-in for the maker's DISA engine (cannot be had): an entity taking a role in a relation, offsets in the sentence. */
package com.seldatix.disa.result;

public class DisaEntity {
	public String lexical;
	public String neTag;
	public String role;
	public int start;
	public int end;

	public DisaEntity(String lexical, String neTag, String role, int start, int end) {
		this.lexical = lexical;
		this.neTag = neTag;
		this.role = role;
		this.start = start;
		this.end = end;
	}

	@Override
	public String toString() {
		return role + "=" + lexical + "/" + neTag + "[" + start + "," + end + "]";
	}
}

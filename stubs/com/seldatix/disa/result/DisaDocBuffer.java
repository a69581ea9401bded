/* Stand-in for the maker's DISA engine (cannot be had): reads a document sentence by sentence. A sentence
 * ends at a line break, or after . ? ! (and closing quotes) followed by a space or the end; it is returned
 * without the spaces around it, so it is found verbatim in the document. */
package com.seldatix.disa.result;

import java.io.IOException;
import java.util.Arrays;

public class DisaDocBuffer {
	private char[] doc = new char[0];
	private int pos = 0;
	private int lineStart = -1;

	public void init(char[] doc, int offset) {
		this.doc = doc;
		this.pos = offset;
	}

	/** The next sentence, or null at the end. */
	public char[] readLine() throws IOException {
		while (pos < doc.length && Character.isWhitespace(doc[pos]))
			pos++;
		if (pos >= doc.length)
			return null;
		int start = pos;
		while (pos < doc.length && doc[pos] != '\n' && doc[pos] != '\r') {
			char c = doc[pos++];
			if (".?!".indexOf(c) >= 0) {
				while (pos < doc.length && ".?!\"')\u201d\u2019".indexOf(doc[pos]) >= 0)
					pos++;
				if (pos == doc.length || Character.isWhitespace(doc[pos]))
					break;
			}
		}
		int end = pos;
		while (end > start && Character.isWhitespace(doc[end - 1]))
			end--;
		lineStart = start;
		return Arrays.copyOfRange(doc, start, end);
	}

	/** Where the sentence that readLine returned last begins in the document. */
	public int getLineStart() {
		return lineStart;
	}
}

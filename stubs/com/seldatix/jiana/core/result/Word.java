/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the content words (noun morphs) of a line. */
package com.seldatix.jiana.core.result;

public class Word extends Spans {
	public Word(char[] input) {
		if (input != null)
			data = input;
	}
}

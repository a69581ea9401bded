/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the stem of each eojeol, the eojeol without its particle, ending and punctuation. */
package com.seldatix.jiana.core.result;

public class Stem extends Spans {
}

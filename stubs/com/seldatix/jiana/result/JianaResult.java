/* Stand-in for the maker's JIANA morphological analyser (cannot be had): the analysis of one text, its eojeols, morphs with tags, additional analyses, words and stems. */
package com.seldatix.jiana.result;

import com.seldatix.jiana.Jiana;
import com.seldatix.jiana.core.result.Additional;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.Morph;
import com.seldatix.jiana.core.result.PartPreMorph;
import com.seldatix.jiana.core.result.PosTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.core.result.Word;

public class JianaResult {
	private Eoj eoj;
	private Morph morph;
	private PosTag tag;
	private Additional additional;
	private Word word;
	private Stem stem;
	private PartPreMorph partPre;

	public Eoj getEoj() { return eoj; }
	public void setEoj(Eoj eoj) { this.eoj = eoj; }
	public Morph getMorph() { return morph; }
	public void setMorph(Morph morph) { this.morph = morph; }
	public PosTag getTag() { return tag; }
	public void setTag(PosTag tag) { this.tag = tag; }
	public Additional getAdditional() { return additional; }
	public void setAdditional(Additional additional) { this.additional = additional; }
	public Word getWord() { return word; }
	public void setWord(Word word) { this.word = word; }
	public Stem getStem() { return stem; }
	public void setStem(Stem stem) { this.stem = stem; }
	public PartPreMorph getPartPre() { return partPre; }
	public void setPartPre(PartPreMorph partPre) { this.partPre = partPre; }

	/** One line per eojeol: the eojeol, a tab, its morphs as lexical/TAG joined with '+'. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		int m = 0;
		for (int i = 0; eoj != null && i < eoj.getCount(); i++) {
			sb.append(eoj.getData(i)).append('\t');
			for (int last = eoj.getMorphOfEojEnd(i); morph != null && m <= last && m < morph.getCount(); m++) {
				if (sb.charAt(sb.length() - 1) != '\t')
					sb.append('+');
				sb.append(morph.getData(m)).append('/').append(Jiana.tagName(tag == null ? -1 : tag.getTagByWord(m)));
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}

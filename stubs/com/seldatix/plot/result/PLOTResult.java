/* Stand-in for the maker's PLOT named-entity recogniser (cannot be had): the entities of a line. Per morph
 * of the line: its lexical, its PLOT tag (the entity's tag, or O) and its part-of-speech tag. Per entity i:
 * getNE(i) "lexical/TAG", the eojeol it begins in, its patterns (left morph, the entity, right morph, at
 * 3i..3i+2 with the morph where each begins and how many morphs it has), its first and last eojeol
 * (pattern range 2i, 2i+1) and its characters [range 2i, range 2i+1). */
package com.seldatix.plot.result;

import com.seldatix.jiana.result.JianaResult;

import java.util.ArrayList;
import java.util.List;

public abstract class PLOTResult {
	protected int neNum;
	protected String[] lexical = new String[0], ploTag = new String[0], morTag = new String[0], ne = new String[0];
	protected int[] eoj = new int[0];
	protected String[] pattern = new String[0];
	protected int[] patternPos = new int[0], patternSize = new int[0], patternRange = new int[0], range = new int[0];
	protected JianaResult jianaResult;

	/** Fills the parts of the JIANA result that PLOT needs; setJianaResult calls it. */
	protected abstract void setJianaNeeds();

	public abstract int getPatEojStart(int index);

	public abstract int getPatEojEnd(int index);

	public void setAll(int neNum, String[] lexical, String[] ploTag, String[] morTag, String[] ne, int[] eoj, String[] pattern,
			int[] patternPos, int[] patternSize, int[] patternRange, int[] range) {
		this.neNum = neNum;
		this.lexical = lexical;
		this.ploTag = ploTag;
		this.morTag = morTag;
		this.ne = ne;
		this.eoj = eoj;
		this.pattern = pattern;
		this.patternPos = patternPos;
		this.patternSize = patternSize;
		this.patternRange = patternRange;
		this.range = range;
	}

	public JianaResult getJianaResult() { return jianaResult; }
	public void setJianaResult(JianaResult jianaResult) {
		this.jianaResult = jianaResult;
		setJianaNeeds();
	}
	public int getNENum() { return neNum; }
	public String[] getNE() { return ne; }
	public String getNE(int i) { return ne[i]; }
	public String getNETag(int i) { return ne[i].substring(ne[i].lastIndexOf('/') + 1); }

	/** The lexicals of the entities. */
	public String[] getLexical() {
		String[] lex = new String[ne.length];
		for (int i = 0; i < ne.length; i++)
			lex[i] = ne[i].substring(0, ne[i].lastIndexOf('/'));
		return lex;
	}

	public int[] getEoj() { return eoj; }
	public int getEoj(int i) { return eoj[i]; }
	public String getLeftPattern(int i) { return pattern[3 * i]; }
	public int getLeftPatternPos(int i) { return patternPos[3 * i]; }
	public int getLeftPatternSize(int i) { return patternSize[3 * i]; }
	public String getCenterPattern(int i) { return pattern[3 * i + 1]; }
	public int getCenterPatternPos(int i) { return patternPos[3 * i + 1]; }
	public int getCenterPatternSize(int i) { return patternSize[3 * i + 1]; }
	public String getRightPattern(int i) { return pattern[3 * i + 2]; }
	public int getRightPatternPos(int i) { return patternPos[3 * i + 2]; }
	public int getRightPatternSize(int i) { return patternSize[3 * i + 2]; }
	public String[] getPattern() { return pattern; }
	public int[] getPatternPos() { return patternPos; }
	public int[] getPatternSize() { return patternSize; }
	public int[] getPatternRange() { return patternRange; }
	public int[] getRangeArray() { return range; }
	public String[] getLexicalArray() { return lexical; }
	public String getLexical(int i) { return lexical[i]; }
	public String[] getPloTagArray() { return ploTag; }
	public String getPloTag(int i) { return ploTag[i]; }
	public String[] getMorTagArray() { return morTag; }
	public String getMorTag(int i) { return morTag[i]; }

	/** The entities in brat form, 'TAG', [[start, end]], offsets counted on from offset. */
	public List<String> getEntityBratList(int offset) {
		List<String> brat = new ArrayList<String>();
		for (int i = 0; i < neNum; i++)
			brat.add("'" + getNETag(i) + "', [[" + (offset + range[2 * i]) + ", " + (offset + range[2 * i + 1]) + "]]");
		return brat;
	}

	/** The morphs with their tags (lexical/POS, and /PLOT tag inside an entity), then the entities. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lexical.length; i++)
			sb.append(i == 0 ? "" : " ").append(lexical[i]).append('/').append(morTag[i]).append("O".equals(ploTag[i]) ? "" : "/" + ploTag[i]);
		sb.append("\nNE:");
		for (int i = 0; i < neNum; i++)
			sb.append(' ').append(ne[i]).append('[').append(range[2 * i]).append(',').append(range[2 * i + 1]).append(']');
		return sb.toString();
	}
}

/* Stand-in for the maker's PLOT named-entity recogniser (cannot be had): finds the entries of a category's
 * dictionary (and COMMON's) in a line, has JIANA keep each as one morph, and fills a PLOTResult; adds words
 * to a category's meaning dictionary and lists its entity tags. */
package com.seldatix.plot;

import com.seldatix.disa.dic.DisaDictionary;
import com.seldatix.disa.dic.DisaDictionary.Match;
import com.seldatix.jiana.Jiana;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.Morph;
import com.seldatix.jiana.core.result.Word;
import com.seldatix.jiana.result.JianaResult;
import com.seldatix.plot.result.PLOTResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PLOT {
	private final Jiana jiana;

	public PLOT(String resourceDir, String lang) {
		jiana = new Jiana(resourceDir, lang);
	}

	/** The dictionaries of a category: its own, then COMMON's. */
	public static List<DisaDictionary> dictionaries(String category) {
		List<DisaDictionary> dics = new ArrayList<DisaDictionary>();
		if (!DisaDictionary.COMMON.equals(category))
			dics.add(DisaDictionary.get(category));
		dics.add(DisaDictionary.get(DisaDictionary.COMMON));
		return dics;
	}

	/** JIANA's analysis of a text, each found entry kept as one morph (NNP, an SA expression VA). */
	public JianaResult jiana(char[] text, List<Match> found) {
		List<int[]> spans = new ArrayList<int[]>();
		List<String> tags = new ArrayList<String>();
		for (Match m : found) {
			spans.add(new int[] { m.start, m.end });
			tags.add(DisaDictionary.SA.equals(m.entry.kind) ? "VA" : "NNP");
		}
		return jiana.analyze(text, spans, tags);
	}

	/** The line with each entity marked <lexical:TAG>. */
	public String tag(char[] line, String category) {
		StringBuilder sb = new StringBuilder();
		int p = 0;
		for (Match m : DisaDictionary.find(line, 0, line.length, false, dictionaries(category))) {
			sb.append(line, p, m.start - p).append('<').append(line, m.start, m.end - m.start).append(':').append(m.entry.tag).append('>');
			p = m.end;
		}
		return sb.append(line, p, line.length - p).toString();
	}

	public PLOTResult analyze(char[] line, String category) {
		List<Match> found = DisaDictionary.find(line, 0, line.length, false, dictionaries(category));
		JianaResult jr = jiana(line, found);
		Morph morph = jr.getMorph();
		Eoj eoj = jr.getEoj();
		int n = morph.getCount();
		String[] lex = new String[n], ploTag = new String[n], morTag = new String[n];
		for (int i = 0; i < n; i++) {
			lex[i] = new String(morph.getData(i));
			morTag[i] = Jiana.tagName(jr.getTag().getTagByWord(i));
			ploTag[i] = "O";
			for (Match m : found)
				if (morph.getFrom(i) >= m.start && morph.getTo(i) <= m.end)
					ploTag[i] = m.entry.tag;
		}
		int k = found.size();
		String[] ne = new String[k], pattern = new String[3 * k];
		int[] eojs = new int[k], pos = new int[3 * k], size = new int[3 * k], eojRange = new int[2 * k], range = new int[2 * k];
		for (int i = 0; i < k; i++) {
			Match m = found.get(i);
			ne[i] = new String(line, m.start, m.end - m.start) + "/" + m.entry.tag;
			range[2 * i] = m.start;
			range[2 * i + 1] = m.end;
			int first = -1, last = -1;
			for (int j = 0; j < n; j++)
				if (morph.getFrom(j) >= m.start && morph.getTo(j) <= m.end) {
					first = first < 0 ? j : first;
					last = j;
				}
			for (int j = 0; j < eoj.getCount(); j++) {
				if (eoj.getFrom(j) <= m.start && m.start < eoj.getTo(j))
					eojs[i] = eojRange[2 * i] = j;
				if (eoj.getFrom(j) < m.end && m.end <= eoj.getTo(j))
					eojRange[2 * i + 1] = j;
			}
			pattern[3 * i] = first > 0 ? lex[first - 1] + "/" + morTag[first - 1] : "";
			pos[3 * i] = first - 1;
			size[3 * i] = first > 0 ? 1 : 0;
			pattern[3 * i + 1] = ne[i];
			pos[3 * i + 1] = first;
			size[3 * i + 1] = last - first + 1;
			pattern[3 * i + 2] = last + 1 < n ? lex[last + 1] + "/" + morTag[last + 1] : "";
			pos[3 * i + 2] = last + 1 < n ? last + 1 : -1;
			size[3 * i + 2] = last + 1 < n ? 1 : 0;
		}
		PLOTResult result = new PLOTResult() {
			/** JIANA's words are the entities. */
			@Override
			protected void setJianaNeeds() {
				if (neNum == 0)
					return;
				int[] from = new int[neNum], to = new int[neNum];
				for (int i = 0; i < neNum; i++) {
					from[i] = range[2 * i];
					to[i] = range[2 * i + 1];
				}
				Word word = new Word(line);
				word.setAll(line, line.length, neNum, from, to);
				jianaResult.setWord(word);
			}

			@Override
			public int getPatEojStart(int index) {
				return patternRange[2 * index];
			}

			@Override
			public int getPatEojEnd(int index) {
				return patternRange[2 * index + 1];
			}
		};
		result.setAll(k, lex, ploTag, morTag, ne, eojs, pattern, pos, size, eojRange, range);
		result.setJianaResult(jr);
		return result;
	}

	/**
	 * Adds a word with its meaning tag to the category's meaning dictionary (and, when userDicOption is Y or
	 * true, to JIANA's user words); 0 added, 1 already there, -1 a missing category, tag or word, -2 an I/O
	 * failure.
	 */
	public int addMeanDic(String category, String meanTag, String word, String userDicOption) {
		if (isBlank(category) || isBlank(meanTag) || isBlank(word))
			return -1;
		try {
			int status = DisaDictionary.addMean(category, Collections.singletonList(new String[] { word.trim(), meanTag.trim(), "" }));
			if (Arrays.asList("Y", "TRUE").contains(String.valueOf(userDicOption).toUpperCase()) && jiana.addUserWord(word.trim()))
				status = 0;
			return status;
		} catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty() || s.indexOf('\t') >= 0 || s.indexOf('\n') >= 0;
	}

	/** The entity tags of the category's own dictionary; null for an unknown category. */
	public List<String> getNETagAll(String category) {
		DisaDictionary dic = DisaDictionary.get(category);
		return dic == null ? null : dic.tags(DisaDictionary.NE);
	}
}

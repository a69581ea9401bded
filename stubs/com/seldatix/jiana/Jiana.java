/* Stand-in for the maker's JIANA morphological analyser (cannot be had): no Korean analyser, it cuts each
 * eojeol into punctuation, the spans it is told to keep (dictionary entities), user words and particles or
 * endings of jiana.dic, and tags the rest by its characters. */
package com.seldatix.jiana;

import com.seldatix.jiana.core.result.Additional;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.Morph;
import com.seldatix.jiana.core.result.MultiLRTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.result.JianaResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Jiana {
	/** The tag set; a tag's number is its place here. */
	public static final List<String> TAGS = Arrays.asList("NNG", "NNP", "NNB", "NP", "NR", "VV", "VA", "VX",
			"VCP", "VCN", "MM", "MAG", "MAJ", "IC", "JKS", "JKC", "JKG", "JKO", "JKB", "JKV", "JKQ", "JX", "JC",
			"EP", "EF", "EC", "ETN", "ETM", "XPN", "XSN", "XSV", "XSA", "XR", "SF", "SP", "SS", "SE", "SO", "SW",
			"SH", "SL", "SN");

	private final File file;
	private long stamp = -1;
	/** jiana.dic: a word or suffix and its tag; tags J* and E* are particles and endings. */
	private Map<String, String> words = new HashMap<String, String>();
	private int maxLen = 0;

	/** Reads jiana.dic for KOREAN, else jiana.<lang>.dic, from the resource folder. */
	public Jiana(String resourceDir, String lang) {
		file = new File(resourceDir, "KOREAN".equals(lang) ? "jiana.dic" : "jiana." + String.valueOf(lang).toLowerCase() + ".dic");
	}

	public static String tagName(int id) {
		return id >= 0 && id < TAGS.size() ? TAGS.get(id) : "NA";
	}

	/** Rereads jiana.dic when it changed. */
	private synchronized void load() {
		long now = file.lastModified() + file.length();
		if (now == stamp)
			return;
		Map<String, String> read = new HashMap<String, String>();
		int max = 0;
		try {
			for (String line : file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
				String[] f = line.split("\t");
				if (f.length < 2 || line.startsWith("#"))
					continue;
				read.put(f[0], f[1]);
				max = Math.max(max, f[0].length());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		words = read;
		maxLen = max;
		stamp = now;
	}

	/** Adds a user word (kept whole, tagged NNP) to the dictionary; false when it was there. */
	public synchronized boolean addUserWord(String word) throws IOException {
		load();
		if (words.containsKey(word))
			return false;
		Files.write(file.toPath(), (word + "\tNNP\n").getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.CREATE,
				java.nio.file.StandardOpenOption.APPEND);
		return true;
	}

	private static int id(String tag) {
		return Math.max(0, TAGS.indexOf(tag));
	}

	private static boolean isPunct(char c) {
		return !Character.isLetterOrDigit(c);
	}

	/** Punctuation inside an eojeol, less a point or comma between digits. */
	private static boolean isPunct(char[] s, int i) {
		return isPunct(s[i]) && !(i > 0 && i + 1 < s.length && Character.isDigit(s[i - 1]) && Character.isDigit(s[i + 1]) && ".,".indexOf(s[i]) >= 0);
	}

	private static String punctTag(char c) {
		return ".?!".indexOf(c) >= 0 ? "SF" : ",;:/".indexOf(c) >= 0 ? "SP" : "\"'()[]{}<>\u201c\u201d\u2018\u2019".indexOf(c) >= 0 ? "SS" : "SW";
	}

	private static String classTag(char[] s, int from, int to) {
		boolean digits = true, latin = true, hanja = true;
		for (int i = from; i < to; i++) {
			digits &= Character.isDigit(s[i]);
			latin &= s[i] < 0x80 && Character.isLetter(s[i]);
			hanja &= Character.UnicodeScript.of(s[i]) == Character.UnicodeScript.HAN;
		}
		return digits ? "SN" : latin ? "SL" : hanja ? "SH" : "NNG";
	}

	private static boolean isSuffixTag(String tag) {
		return tag.startsWith("J") || tag.startsWith("E");
	}

	/** The longest jiana.dic word at s[p..limit) whose tag is (or is not) a suffix tag; 0 when none. */
	private int longest(char[] s, int p, int limit, boolean suffix) {
		for (int len = Math.min(maxLen, limit - p); len > 0; len--) {
			String tag = words.get(new String(s, p, len));
			if (tag != null && isSuffixTag(tag) == suffix)
				return len;
		}
		return 0;
	}

	/**
	 * Analyses a line. spans holds [start, end) ranges, sorted and apart, each kept as one morph with the
	 * tag of the same place in spanTags.
	 */
	public JianaResult analyze(char[] line, List<int[]> spans, List<String> spanTags) {
		load();
		List<int[]> morphs = new ArrayList<int[]>();		// start, end, tag
		List<int[]> eojs = new ArrayList<int[]>();			// start, end, last morph
		List<int[]> stems = new ArrayList<int[]>();
		int sp = 0;
		for (int s = 0; s < line.length;) {
			if (Character.isWhitespace(line[s])) {
				s++;
				continue;
			}
			int e = s;
			while (e < line.length && !Character.isWhitespace(line[e]))
				e++;
			int p = s, t = e;
			while (p < e && isPunct(line[p]))
				p++;
			if (p > s)
				morphs.add(new int[] { s, p, id(punctTag(line[s])) });
			while (t > p && isPunct(line[t - 1]))
				t--;
			int stemFrom = p, stemTo = p;
			while (p < t) {
				while (sp < spans.size() && spans.get(sp)[1] <= p)
					sp++;
				int[] span = sp < spans.size() ? spans.get(sp) : null;
				int end, tag;
				if (span != null && span[0] <= p) {
					end = Math.min(span[1], t);
					tag = id(spanTags.get(sp));
				} else if (isPunct(line, p)) {
					for (end = p + 1; end < t && isPunct(line, end);)
						end++;
					tag = id(punctTag(line[p]));
				} else {
					int next = span != null && span[0] < t ? span[0] : t;
					for (int q = p + 1; q < next; q++)
						if (isPunct(line, q))
							next = q;
					int len = longest(line, p, next, false);
					int sfx = 0;
					for (int l = Math.min(maxLen, next - p); next == t && len == 0 && l > 0 && sfx == 0; l--)
						if (isSuffixTag(words.getOrDefault(new String(line, t - l, l), "N")) && (l < next - p || p > s))
							sfx = l;
					end = len > 0 ? p + len : sfx == next - p ? next : next - sfx;
					tag = id(len > 0 || sfx == next - p ? words.get(new String(line, p, end - p)) : classTag(line, p, end));
				}
				morphs.add(new int[] { p, end, tag });
				if (!isSuffixTag(TAGS.get(tag)) && !isPunct(line[p]))
					stemTo = end;
				p = end;
			}
			if (stemTo > stemFrom)
				stems.add(new int[] { stemFrom, stemTo });
			if (t < e)
				morphs.add(new int[] { t, e, id(punctTag(line[t])) });
			eojs.add(new int[] { s, e, morphs.size() - 1 });
			s = e;
		}
		JianaResult result = new JianaResult();
		Eoj eoj = new Eoj(line);
		byte[] prefer = new byte[eojs.size()];
		for (int i = 0; i < eojs.size(); i++) {
			eoj.setMorphOfEojEnd(i, eojs.get(i)[2]);
			for (int[] span : spans)
				if (span[0] == eojs.get(i)[0])
					prefer[i] = 1;
		}
		eoj.setAll(line, line.length, eojs.size(), column(eojs, 0), column(eojs, 1));
		eoj.setEojPrcPrefer(prefer);
		result.setEoj(eoj);

		Morph morph = new Morph();
		MultiLRTag tags = new MultiLRTag();
		for (int[] m : morphs)
			tags.add((short) m[2], (short) m[2]);
		morph.setAll(line, line.length, morphs.size(), column(morphs, 0), column(morphs, 1), column(morphs, 0));
		result.setMorph(morph);
		result.setTag(tags);

		// compounds: a kept span over more than one morph, with the morphs it covers
		Additional add = new Additional();
		List<int[]> comps = new ArrayList<int[]>();
		for (int[] span : spans) {
			int first = -1, last = -1;
			for (int i = 0; i < morphs.size(); i++)
				if (morphs.get(i)[0] >= span[0] && morphs.get(i)[1] <= span[1]) {
					first = first < 0 ? i : first;
					last = i;
				}
			if (last > first && first >= 0) {
				add.setMorphStart(comps.size(), first);
				add.setMorphEnd(comps.size(), last);
				comps.add(span);
			}
		}
		add.setAll(line, line.length, comps.size(), column(comps, 0), column(comps, 1));
		add.setAddTags(new byte[comps.size()]);
		result.setAdditional(add);

		if (stems.size() > 0) {
			Stem stem = new Stem();
			stem.setAll(line, line.length, stems.size(), column(stems, 0), column(stems, 1));
			result.setStem(stem);
		}
		return result;
	}

	private static int[] column(List<int[]> rows, int c) {
		int[] col = new int[rows.size()];
		for (int i = 0; i < col.length; i++)
			col[i] = rows.get(i)[c];
		return col;
	}
}

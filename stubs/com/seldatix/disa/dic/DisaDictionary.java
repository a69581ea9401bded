/* Stand-in for the maker's DISA engine (cannot be had): a category's dictionary. The text dictionaries
 * <home>/resources/disa/dic/<CATEGORY>/*.dic (lexical TAB tag [TAB role [TAB synonym,synonym...]]; sa.dic holds
 * the expressions that decide a relation (SA), every other file named entities (NE); syn.dic holds
 * term TAB synonym,synonym...) are compiled into <home>/resources/disa/dcd/<CATEGORY>.dcd
 * (surface TAB lemma TAB kind TAB tag TAB role), which the analysers read, and read again when it changes. */
package com.seldatix.disa.dic;

import com.seldatix.frame.util.common.IrProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class DisaDictionary {
	public static final String NE = "NE";
	public static final String SA = "SA";
	public static final String COMMON = "COMMON";

	public static class Entry {
		public final String kind, tag, role;

		Entry(String kind, String tag, String role) {
			this.kind = kind;
			this.tag = tag;
			this.role = role;
		}
	}

	/** An entry found in a text at [start, end). */
	public static class Match {
		public final int start, end;
		public final Entry entry;

		Match(int start, int end, Entry entry) {
			this.start = start;
			this.end = end;
			this.entry = entry;
		}
	}

	private static final Map<String, DisaDictionary> loaded = new LinkedHashMap<String, DisaDictionary>();

	private final Map<String, Entry> exact = new LinkedHashMap<String, Entry>();
	private final Map<String, Entry> lower = new LinkedHashMap<String, Entry>();
	private int maxLen = 0;
	private long stamp;

	private static boolean isName(String category) {
		return category != null && category.length() > 0 && !category.startsWith(".") && category.indexOf('/') < 0 && category.indexOf('\\') < 0;
	}

	/** The text dictionary folder of a category under a home. */
	public static File txtDir(String home, String category) {
		return new File(new File(home, DISADicConst.getTxtDicFolder()), category);
	}

	private static File dcdFile(String category) {
		return new File(new File(IrProperties.getHome(), DISADicConst.getBinDicFolder()), category + ".dcd");
	}

	/** The category's compiled dictionary, compiled first if it never was; null for an unknown category. */
	public static synchronized DisaDictionary get(String category) {
		if (!isName(category))
			return null;
		File dcd = dcdFile(category);
		try {
			if (!dcd.exists()) {
				if (!txtDir(IrProperties.getHome(), category).isDirectory())
					return null;
				compile(category);
			}
			DisaDictionary dic = loaded.get(dcd.getPath());
			long now = dcd.lastModified() * 31 + dcd.length();
			if (dic == null || dic.stamp != now) {
				dic = new DisaDictionary();
				dic.stamp = now;
				for (String line : Files.readAllLines(dcd.toPath(), StandardCharsets.UTF_8)) {
					String[] f = line.split("\t", -1);
					if (f.length >= 5)
						dic.put(f[0], new Entry(f[2], f[3], f[4]));
				}
				loaded.put(dcd.getPath(), dic);
			}
			return dic;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void put(String surface, Entry entry) {
		exact.put(surface, entry);
		lower.put(lower(surface), entry);
		maxLen = Math.max(maxLen, surface.length());
	}

	private static String lower(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++)
			c[i] = Character.toLowerCase(c[i]);
		return new String(c);
	}

	/** The categories that have a text dictionary folder. */
	public static List<String> categories() {
		String[] names = new File(IrProperties.getHome(), DISADicConst.getTxtDicFolder()).list();
		List<String> list = new ArrayList<String>();
		for (String name : names == null ? new String[0] : names)
			if (txtDir(IrProperties.getHome(), name).isDirectory())
				list.add(name);
		return list;
	}

	/**
	 * Compiles a category's text dictionaries into its .dcd file; files are read by name, mean.dic (the
	 * meaning dictionary) last, and a later line wins; a meaning word without a role takes the kind and role that
	 * its tag has in the other files.
	 */
	public static synchronized void compile(String category) throws IOException {
		if (!isName(category))
			throw new IOException("bad category: " + category);
		File dir = txtDir(IrProperties.getHome(), category);
		String[] names = dir.list();
		if (names == null)
			throw new IOException("no dictionary folder: " + dir);
		Arrays.sort(names, (a, b) -> (a.equals("mean.dic") ? "~" : a).compareTo(b.equals("mean.dic") ? "~" : b));
		Map<String, String[]> lines = new LinkedHashMap<String, String[]>();
		List<String[]> syns = new ArrayList<String[]>();
		Map<String, String[]> tagKinds = new HashMap<String, String[]>(); // a tag's kind and role in the other files
		for (String name : names) {
			if (!name.endsWith(".dic"))
				continue;
			for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t");
				if (line.startsWith("#") || f.length < 2 || f[0].trim().isEmpty())
					continue;
				if (name.equals("syn.dic")) {
					syns.add(f);
					continue;
				}
				String[] entry = { f[0].trim(), f[0].trim(), name.equals("sa.dic") ? SA : NE, f[1].trim(), f.length > 2 ? f[2].trim() : "" };
				String[] kind = tagKinds.get(entry[3]);
				if (!name.equals("mean.dic"))
					tagKinds.putIfAbsent(entry[3], new String[] { entry[2], entry[4] });
				else if (kind != null && entry[4].isEmpty()) {	// a meaning word takes its tag's kind and role
					entry[2] = kind[0];
					entry[4] = kind[1];
				}
				lines.put(entry[0], entry);
				for (String syn : f.length > 3 ? f[3].split(",") : new String[0])
					if (!syn.trim().isEmpty())
						syns.add(new String[] { entry[0], syn });
			}
		}
		for (String[] syn : syns) {
			String[] term = lines.get(syn[0].trim());
			for (String s : syn[1].split(","))
				if (term != null && !s.trim().isEmpty() && !lines.containsKey(s.trim()))
					lines.put(s.trim(), new String[] { s.trim(), term[1], term[2], term[3], term[4] });
		}
		StringBuilder sb = new StringBuilder();
		for (String[] entry : lines.values())
			sb.append(String.join("\t", entry)).append('\n');
		File dcd = dcdFile(category);
		dcd.getParentFile().mkdirs();
		File tmp = new File(dcd.getPath() + ".tmp");
		Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), dcd.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		loaded.remove(dcd.getPath());
	}

	/**
	 * Writes words with their meaning tags (and synonyms, comma-separated) into the category's mean.dic,
	 * a word's line replaced, and compiles the category; 1 when nothing changed, else 0.
	 */
	public static synchronized int addMean(String category, List<String[]> words) throws IOException {
		if (!isName(category))
			throw new IOException("bad category: " + category);
		File file = new File(txtDir(IrProperties.getHome(), category), "mean.dic");
		Map<String, String> lines = new LinkedHashMap<String, String>();
		if (file.exists())
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				lines.put(line.split("\t")[0], line);
		boolean changed = false;
		for (String[] w : words) {
			String line = w[0] + "\t" + w[1] + (w[2] == null || w[2].isEmpty() ? "" : "\t\t" + w[2]);
			changed |= !line.equals(lines.put(w[0], line));
		}
		if (!changed)
			return 1;
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), lines.values(), StandardCharsets.UTF_8);
		compile(category);
		return 0;
	}

	/** The distinct tags of this dictionary's entries of a kind, sorted. */
	public List<String> tags(String kind) {
		TreeSet<String> tags = new TreeSet<String>();
		for (Entry entry : exact.values())
			if (entry.kind.equals(kind))
				tags.add(entry.tag);
		return new ArrayList<String>(tags);
	}

	private static boolean latinOrDigit(char c) {
		return c < 0x80 && Character.isLetterOrDigit(c);
	}

	/** The longest entry that begins at text[p] and ends before limit, not inside a Latin word or number. */
	private Match longest(char[] text, int p, int limit, boolean ignoreCase) {
		for (int len = Math.min(maxLen, limit - p); len > 0; len--) {
			int end = p + len;
			if (end < limit && latinOrDigit(text[end - 1]) && latinOrDigit(text[end]))
				continue;
			String key = new String(text, p, len);
			Entry entry = ignoreCase ? lower.get(lower(key)) : exact.get(key);
			if (entry != null)
				return new Match(p, end, entry);
		}
		return null;
	}

	/**
	 * The entries found in text[from, to), with offsets from 'from'. An entry may begin only where a word
	 * begins (after a space or punctuation); the first dictionary wins a tie of lengths.
	 */
	public static List<Match> find(char[] text, int from, int to, boolean ignoreCase, List<DisaDictionary> dics) {
		List<Match> found = new ArrayList<Match>();
		for (int p = from; p < to; p++) {
			if (!Character.isLetterOrDigit(text[p]) || (p > from && Character.isLetterOrDigit(text[p - 1])))
				continue;
			Match best = null;
			for (DisaDictionary dic : dics) {
				Match m = dic == null ? null : dic.longest(text, p, to, ignoreCase);
				if (m != null && (best == null || m.end > best.end))
					best = m;
			}
			if (best != null) {
				found.add(new Match(best.start - from, best.end - from, best.entry));
				p = best.end - 1;
			}
		}
		return found;
	}
}

/* Stand-in for the maker's DISA engine (cannot be had): analyses a document sentence by sentence. The
 * entities are the entries of the category's dictionary (and COMMON's) found in a sentence; a sentence with
 * entities that take a role gets one relation of them, decided by the tag of its last SA expression (NONE
 * without one). JIANA and PLOT results come from the same dictionaries. */
package com.seldatix.disa.runner;

import com.seldatix.disa.dic.DisaDictionary;
import com.seldatix.disa.dic.DisaDictionary.Match;
import com.seldatix.disa.result.DisaDocBuffer;
import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disa.result.DisaEntity;
import com.seldatix.disa.result.DisaRelation;
import com.seldatix.disa.result.DisaSenResult;
import com.seldatix.disa.result.NeEntity;
import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.plot.PLOT;
import com.seldatix.plot.result.PLOTResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DisaAnalyzer {
	public static final String DEFAULT_PLOT_LANG = "KOREAN";

	private String category;
	private PLOT plot;

	/**
	 * Either (resource folder, category) or (category, language): a first argument that names a folder is
	 * the resource folder, else the resources are <home>/resources/disa.
	 */
	public DisaAnalyzer(String first, String second) {
		boolean dir = first != null && new File(first).isDirectory();
		category = dir ? second : first;
		plot = new PLOT(dir ? first : IrProperties.getHome() + "/resources/disa", dir ? DEFAULT_PLOT_LANG : second);
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public PLOT getPLOT() {
		return plot;
	}

	public void fine() {
		plot = null;
	}

	public DisaDocResult analyze(char[] input) throws IOException {
		return analyze(input, true, category);
	}

	public DisaDocResult analyze(char[] input, boolean allowUpperCase) throws IOException {
		return analyze(input, allowUpperCase, category);
	}

	/** allowUpperCase false matches the dictionary without regard to case. */
	public DisaDocResult analyze(char[] input, boolean allowUpperCase, String category) throws IOException {
		if (plot == null)
			throw new IOException("analyzer is closed");
		List<DisaDictionary> dics = PLOT.dictionaries(category);
		DisaDocResult doc = new DisaDocResult();
		DisaDocBuffer buffer = new DisaDocBuffer();
		buffer.init(input, 0);
		for (char[] sentence; (sentence = buffer.readLine()) != null;) {
			List<NeEntity> entities = new ArrayList<NeEntity>();
			List<DisaEntity> roles = new ArrayList<DisaEntity>();
			String decision = "NONE";
			for (Match m : DisaDictionary.find(sentence, 0, sentence.length, !allowUpperCase, dics)) {
				String lexical = new String(sentence, m.start, m.end - m.start);
				entities.add(new NeEntity(m.entry.tag, lexical, m.start, m.end));
				if (!m.entry.role.isEmpty())
					roles.add(new DisaEntity(lexical, m.entry.tag, m.entry.role, m.start, m.end));
				if (DisaDictionary.SA.equals(m.entry.kind))
					decision = m.entry.tag;
			}
			List<DisaRelation> relations = new ArrayList<DisaRelation>();
			if (!roles.isEmpty())
				relations.add(new DisaRelation(decision, roles));
			int start = buffer.getLineStart();
			doc.add(new DisaSenResult(sentence, entities, relations), start, start + sentence.length);
		}
		return doc;
	}

	/** JIANA's analysis of the text, one line per eojeol. */
	public String getJianaResultStr(char[] input) {
		return plot.jiana(input, DisaDictionary.find(input, 0, input.length, false, PLOT.dictionaries(category))).toString();
	}

	public PLOTResult getPloResult(char[] line) {
		return plot.analyze(line, category);
	}

	/** The text with each entity marked <lexical:TAG>. */
	public String getPloResultStr(char[] input) {
		return plot.tag(input, category);
	}

	/** The SA (decision) tags of the category's own dictionary; null for an unknown category. */
	public List<String> getSATagAll(String category) {
		DisaDictionary dic = DisaDictionary.get(category);
		return dic == null ? null : dic.tags(DisaDictionary.SA);
	}
}

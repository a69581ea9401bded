/* Stand-in for the maker's DISA engine (cannot be had): the result of a document, its sentence results with
 * their places in the document, and its wire form. */
package com.seldatix.disa.result;

import com.seldatix.frame.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DisaDocResult {
	private final List<DisaSenResult> sentences = new ArrayList<DisaSenResult>();
	private final List<int[]> spans = new ArrayList<int[]>();

	public void add(DisaSenResult sentence, int start, int end) {
		sentences.add(sentence);
		spans.add(new int[] { start, end });
	}

	public int size() {
		return sentences.size();
	}

	public DisaSenResult get(int i) {
		return sentences.get(i);
	}

	public int getSenStart(int i) {
		return spans.get(i)[0];
	}

	/** Exclusive. */
	public int getSenEnd(int i) {
		return spans.get(i)[1];
	}

	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, size());
		for (int i = 0; i < size(); i++) {
			DisaSenResult s = get(i);
			ByteUtil.writeInt(os, getSenStart(i));
			ByteUtil.writeInt(os, getSenEnd(i));
			ByteUtil.writeChars(os, s.inputSentence);
			ByteUtil.writeInt(os, s.getEntitySize());
			for (int j = 0; j < s.getEntitySize(); j++) {
				NeEntity e = s.getEntity(j);
				ByteUtil.writeString(os, e.type);
				ByteUtil.writeString(os, e.lexical);
				ByteUtil.writeInt(os, e.start);
				ByteUtil.writeInt(os, e.end);
			}
			ByteUtil.writeInt(os, s.getRelationSize());
			for (DisaRelation r : s.relations) {
				ByteUtil.writeString(os, r.getDecision());
				ByteUtil.writeInt(os, r.size());
				for (int k = 0; k < r.size(); k++) {
					DisaEntity e = r.getEntity(k);
					ByteUtil.writeString(os, e.lexical);
					ByteUtil.writeString(os, e.neTag);
					ByteUtil.writeString(os, e.role);
					ByteUtil.writeInt(os, e.start);
					ByteUtil.writeInt(os, e.end);
				}
			}
		}
	}

	public void deserialize(InputStream is) throws IOException {
		sentences.clear();
		spans.clear();
		for (int i = ByteUtil.readInt(is); i > 0; i--) {
			int start = ByteUtil.readInt(is), end = ByteUtil.readInt(is);
			char[] sentence = ByteUtil.readChars(is);
			List<NeEntity> entities = new ArrayList<NeEntity>();
			for (int j = ByteUtil.readInt(is); j > 0; j--)
				entities.add(new NeEntity(ByteUtil.readString(is), ByteUtil.readString(is), ByteUtil.readInt(is), ByteUtil.readInt(is)));
			List<DisaRelation> relations = new ArrayList<DisaRelation>();
			for (int j = ByteUtil.readInt(is); j > 0; j--) {
				String decision = ByteUtil.readString(is);
				List<DisaEntity> args = new ArrayList<DisaEntity>();
				for (int k = ByteUtil.readInt(is); k > 0; k--)
					args.add(new DisaEntity(ByteUtil.readString(is), ByteUtil.readString(is), ByteUtil.readString(is), ByteUtil.readInt(is), ByteUtil.readInt(is)));
				relations.add(new DisaRelation(decision, args));
			}
			add(new DisaSenResult(sentence, entities, relations), start, end);
		}
	}

	/** Per sentence: [start,end) and the sentence, then its entities and relations. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size(); i++)
			sb.append('[').append(getSenStart(i)).append(',').append(getSenEnd(i)).append(") ").append(get(i));
		return sb.toString();
	}
}

/* Stand-in for the maker's DISA engine (cannot be had): the result of one sentence, its entities and relations. */
package com.seldatix.disa.result;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisaSenResult {
	private static final Pattern SPAN = Pattern.compile("\\[\\[(\\d+), (\\d+)\\]\\]");

	public char[] inputSentence;
	public DisaRelation[] relations;
	private final NeEntity[] entities;

	public DisaSenResult(char[] inputSentence, List<NeEntity> entities, List<DisaRelation> relations) {
		this.inputSentence = inputSentence;
		this.entities = entities.toArray(new NeEntity[0]);
		this.relations = relations.toArray(new DisaRelation[0]);
	}

	public int getEntitySize() {
		return entities.length;
	}

	public NeEntity getEntity(int i) {
		return entities[i];
	}

	public int getRelationSize() {
		return relations.length;
	}

	public DisaRelation getRelation(int i) {
		return relations[i];
	}

	/**
	 * The relations in brat form, "DECISION", [["ROLE", "Tn"], ...], where Tn numbers the entity of the
	 * sentence's brat entity list ('TAG', [[start, end]], offsets in the sentence) with the same span,
	 * counted on from entityCnt.
	 */
	public List<String> getRelationBrat(List<String> entityBratList, int entityCnt) {
		List<String> brat = new ArrayList<String>();
		for (DisaRelation relation : relations) {
			StringBuilder sb = new StringBuilder("\"" + relation.getDecision() + "\", [");
			for (int k = 0; k < relation.size(); k++) {
				DisaEntity entity = relation.getEntity(k);
				for (int t = 0; t < entityBratList.size(); t++) {
					Matcher m = SPAN.matcher(entityBratList.get(t));
					if (m.find() && Integer.parseInt(m.group(1)) == entity.start && Integer.parseInt(m.group(2)) == entity.end) {
						sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ", ");
						sb.append("[\"" + entity.role + "\", \"T" + (entityCnt + t + 1) + "\"]");
						break;
					}
				}
			}
			brat.add(sb.append(']').toString());
		}
		return brat;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(new String(inputSentence)).append('\n');
		for (NeEntity entity : entities)
			sb.append("\tENTITY ").append(entity.lexical).append('/').append(entity.type).append('[').append(entity.start).append(',').append(entity.end).append("]\n");
		for (DisaRelation relation : relations)
			sb.append("\tRELATION ").append(relation).append('\n');
		return sb.toString();
	}
}

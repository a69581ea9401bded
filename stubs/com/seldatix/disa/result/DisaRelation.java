/* Stand-in for the maker's DISA engine (cannot be had): a relation of a sentence, its role entities and its decision. */
package com.seldatix.disa.result;

import java.util.List;

public class DisaRelation {
	private final String decision;
	private final DisaEntity[] entities;

	public DisaRelation(String decision, List<DisaEntity> entities) {
		this.decision = decision;
		this.entities = entities.toArray(new DisaEntity[0]);
	}

	public int size() {
		return entities.length;
	}

	public DisaEntity getEntity(int i) {
		return entities[i];
	}

	public String getDecision() {
		return decision;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(decision);
		for (DisaEntity entity : entities)
			sb.append(' ').append(entity);
		return sb.toString();
	}
}

/*
 * Analyzes the request text with the shared analyzer and wraps each entity of each relation in an
 * entity tag that carries its NE tag and role. The Highlighter collects the positions and tags,
 * then inserts them into the original characters when highlight is called. The result always has
 * code 0, and the text is still returned after an I/O error.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disa.result.DisaEntity;
import com.seldatix.disa.result.DisaRelation;
import com.seldatix.disa.result.DisaSenResult;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.tool.Highlighter;

import java.io.IOException;

public class DisaHighlightService extends DisaWorkerService {
	
	Highlighter highlighter = new Highlighter();

	@Override
	public DisaResultT provide(DisaRequestT reqT) {
		highlighter = new Highlighter(); // the ranges of an earlier request on this worker are not kept
		String category = reqT.getCategory();

		DisaDocResult disaResult;
		try {
			disaResult = disa.analyze(reqT.txtInput.toCharArray(), reqT.allowUpperCase(), category);
			
			for(int i=0; disaResult != null && i<disaResult.size(); i++) {
				DisaSenResult			senResult = disaResult.get(i);
				int						senStart  = disaResult.getSenStart(i);
				int						senEnd    = disaResult.getSenEnd(i);
				
				for(int j=0; j<senResult.getRelationSize(); j++) {
					DisaRelation	relation = senResult.relations[j];
					
					for(int k=0; k<relation.size(); k++) {
						DisaEntity	entity = relation.getEntity(k);
																		
						String		stag = "<entity netag="+entity.neTag+" role="+entity.role+">";
						String		etag = "</entity>";
						// Entity offsets are relative to their sentence, so adding senStart maps
						// them onto the whole input. For example, an entity at 3–7 in a sentence
						// starting at 40 is marked at 43–47.
						highlighter.putPosition(senStart+entity.start, senStart+entity.end, stag, etag);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String retVal = highlighter.highlight(reqT.txtInput.toCharArray());
		
		return	new DisaResultT(0, retVal);
	}
}

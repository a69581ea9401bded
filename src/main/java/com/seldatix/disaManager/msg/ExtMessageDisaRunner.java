package com.seldatix.disaManager.msg;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.server.DisaWorker;
import com.seldatix.disaManager.server.DisaWorkerPool;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.msg.ExtFailOverRunnable;
import com.seldatix.frame.framework.msg.external.ExtNetMessage;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.ArrayT;
import com.seldatix.frame.util.msg.type.DataT;

/**
 * Runs a batch of DISA requests received as one array and replies with one array of results.
 * One request received in a DataT is answered in a DataT.
 */
public class ExtMessageDisaRunner extends ExtNetMessage {

	DisaWorkerPool disaPool = DisaWorkerPool.getInstance();

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				//recv disaRequestT (requestNew sends one in a DataT keyed DisaRequestT)
				boolean single = m_ExtRequest instanceof DataT;
				ArrayT array = single ? new ArrayT(new Transmitable[] {
						((DataT) m_ExtRequest).get("DisaRequestT") })
						: (ArrayT) m_ExtRequest;

				// Every element must be a DisaRequestT, or the cast below throws
				// ClassCastException.
				Transmitable[] msgs = (Transmitable[]) array.value;

				DisaRequestT[] requests = new DisaRequestT[ msgs.length ];
				
				for (int i = 0; i < msgs.length; i++) {
					requests[i] = (DisaRequestT) msgs[i];
				}

				//run disa search

				DisaResultT[] replies = new DisaResultT[requests.length];				
				
				// One pooled worker serves the whole batch in order, so replies[i] is the result
				// of requests[i].
				DisaWorker searcher = disaPool.getWorker();
				
				try {
					for (int i = 0; i < requests.length; i++) {
						// a text command (DisaCommander: commandName, protocol 0) goes to runCommand
						if (requests[i].commandName != null) {
							replies[i] = searcher.runCommand(requests[i]);
							continue;
						}
						replies[i] = searcher.runCommand2(requests[i]);
					}
				} finally {
					disaPool.putWorker(searcher);
				}
				
				/*
				 * reply disaResultT (one request in a DataT keyed DisaResultT)
				 */
				if (single) {
					DataT reply = new DataT();
					reply.put("DisaResultT", replies[0]);
					send(new ExtResponse(0, reply));
					return;
				}
				array = new ArrayT(replies);
				// Code 0 is sent with the replies in request order.
				send (new ExtResponse (0, array));
				
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDisaRunner();
	}

}

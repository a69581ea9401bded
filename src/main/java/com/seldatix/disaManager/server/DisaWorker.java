/*
 * Serves DISA analysis requests, with one analyzer per worker. runCommand takes requests by
 * command name: it handles simple commands directly and passes INDEXING on to runCommand2.
 * runCommand2 takes requests by numeric protocol, looks up the service keyed by that protocol,
 * hands it this worker's analyzer and then calls it. The service map is filled once in the
 * constructor, after the analyzer is created, because the collection services receive that
 * analyzer directly. A static flag shared by all workers allows only one dictionary renewal at a
 * time.
 */
package com.seldatix.disaManager.server;

import com.seldatix.disa.communication.DISASyncRenewer;
import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.disa.result.DisaEntity;
import com.seldatix.disa.result.DisaRelation;
import com.seldatix.disa.result.DisaSenResult;
import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.protocol.DisaProtocol;
import com.seldatix.disaManager.protocol.DisaProtocol.Command;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.protocol.service.AddMeanDicListService;
import com.seldatix.disaManager.protocol.service.AddMeanDicService;
import com.seldatix.disaManager.protocol.service.ApplyInfoSynsDicService;
import com.seldatix.disaManager.protocol.service.CollectionAnalysisService;
import com.seldatix.disaManager.protocol.service.DisaDicApplyService;
import com.seldatix.disaManager.protocol.service.DisaHighlightService;
import com.seldatix.disaManager.protocol.service.DisaResultAPI;
import com.seldatix.disaManager.protocol.service.DisaResultService;
import com.seldatix.disaManager.protocol.service.DisaWorkerService;
import com.seldatix.disaManager.protocol.service.GetNEListService;
import com.seldatix.disaManager.protocol.service.GetSAListService;
import com.seldatix.disaManager.protocol.service.JianaService;
import com.seldatix.disaManager.protocol.service.PLOTService;
import com.seldatix.disaManager.tool.Highlighter;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.util.common.IrProperties;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

public class DisaWorker {
	DisaAnalyzer _disaAnalyzer = null;
	/**
	 * Static, so every worker in the JVM shares it; it is tested and set under the DisaWorker
	 * class lock in the UPDIC branch.
	 */
	public static boolean isUpdicRunning = false;

	/**
	 * Keys are protocol values: the command sits in the low 16 bits and, for text analysis, the
	 * option is shifted into the upper 16 bits.
	 */
	private HashMap<Integer, DisaWorkerService> protocolService = new HashMap<Integer, DisaWorkerService>();

	public DisaWorker() {
		this(DisaAnalyzer.DEFAULT_PLOT_LANG);
	}

	public DisaWorker(String lang) {
		// The analyzer must exist before initializeServices runs, because that method passes it to
		// the collection services.
		_disaAnalyzer = new DisaAnalyzer("COMMON", lang);
		initializeServices();
	}

	private void initializeServices() {
		protocolService.put(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.JIANA << 16),
				new JianaService());
		protocolService.put(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.PLOT << 16),
				new PLOTService());
		protocolService.put(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.DISA << 16),
				new DisaResultService());
		protocolService.put(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.DISA_HIGHLIGHT << 16),
				new DisaHighlightService());

		// Collection analysis and repair use separate instances of the same service class, both
		// built on this worker's analyzer.
		protocolService.put(Command.ANALYZE_COLL,
				new CollectionAnalysisService(_disaAnalyzer));
		protocolService.put(Command.APPLY_DIC, new DisaDicApplyService());
		protocolService.put(Command.REPAIR_COLL,
				new CollectionAnalysisService(_disaAnalyzer));
		protocolService.put(Command.ADD_MEAN_DIC, new AddMeanDicService());
		protocolService.put(Command.ADD_MEAN_DIC_LIST,
				new AddMeanDicListService());
		protocolService.put(Command.GET_NE_LIST, new GetNEListService());
		protocolService.put(Command.GET_SA_LIST, new GetSAListService());
		protocolService.put(Command.APPLY_INFO_SYNS_DIC,
				new ApplyInfoSynsDicService());
		protocolService.put(Command.RESULT_API, new DisaResultAPI());

	}

	/**
	 * For the listed commands the upper 16 bits are dropped, e.g. 0x50004 maps to key 4. Any other
	 * protocol is looked up whole, so a key such as 0x10002 (JIANA text) must match exactly.
	 */
	public DisaWorkerService getService(int protocol) {
		DisaWorkerService service = null;

		// The low 16 bits hold the command; the branches below decide how much of the upper half
		// stays in the lookup key.
		int opCommand = protocol & 0xFFFF;
		int tmpProtocol = 0;
		if (opCommand == Command.ANALYZE_COLL) {
			// keep the option bits 0x3000 in the upper half of the key
			tmpProtocol = (protocol & 0xFFFF)
					| ((protocol & 0x3000) << 16);
		} else if (opCommand == Command.APPLY_DIC) {
			tmpProtocol = protocol & 0xFFFF;
		} else if (opCommand == Command.REPAIR_COLL) {
			tmpProtocol = protocol & 0xFFFF;
		} else if (opCommand == Command.ADD_MEAN_DIC) {
			tmpProtocol = protocol & 0xFFFF;
		} else if (opCommand == Command.ADD_MEAN_DIC_LIST) {
			tmpProtocol = protocol & 0xFFFF;
		} else if (opCommand == Command.GET_NE_LIST) {
			tmpProtocol = protocol & 0xFFFF;
		} else if (opCommand == Command.GET_SA_LIST) {
			tmpProtocol = protocol & 0xFFFF;
		} else if (opCommand == Command.APPLY_INFO_SYNS_DIC) {
			tmpProtocol = protocol & 0xFFFF;
		} else {
			// Text-analysis protocols keep their option bits, which is how the four ANALYZE_TEXT
			// services are told apart.
			tmpProtocol = protocol;
		}
		service = protocolService.get(tmpProtocol);
		return service;
	}

	public DisaResultT runCommand2(DisaRequestT request) throws IRException {
		System.out.print("DisaWorker: runCommand: ");
		System.out.println("command = " + request.getCommand());

		int protocol = request.getProtocol();
		// A protocol that DisaProtocol does not accept returns null without any lookup.
		if (!DisaProtocol.accept(protocol))
			return null;

		DisaWorkerService service = getService(protocol);
		// The analyzer is set on every call, so services built without one, such as the text
		// services, still run on this worker's analyzer.
		service.setDisaAnalyzer(_disaAnalyzer);
		DisaResultT ret = service.provide(request);

		return ret;
	}

	public DisaResultT runCollectionAnalysis(String categoryID,
			String collectionID, int disaOption) throws IRException {
		DisaRequestT disaReq = new DisaRequestT();
		// The option value becomes the whole protocol, so it picks the service through getService.
		disaReq.setProtocol(disaOption);
		disaReq.setCategory(categoryID);
		disaReq.setFrom(collectionID);
		return runCommand2(disaReq);
	}

	public void close() {
		_disaAnalyzer.fine();
	}

	public DisaResultT getDisaResult(String category, String input,
			boolean allowCase) {
		String result = "";

		try {
			DisaDocResult disaResult = _disaAnalyzer.analyze(
					input.toCharArray(), allowCase, category);

			// On IOException, or when the analysis returns null, the reply is still code 0 with an
			// empty string.
			if (disaResult != null)
				result = disaResult.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new DisaResultT(0, result);
	}

	public DisaResultT disaHighlight(String category, char[] input,
			boolean allowCase) {
		String retVal = "";
		try {
			Highlighter highlighter = new Highlighter();
			DisaDocResult disaResult = _disaAnalyzer.analyze(input, allowCase,
					category);
			for (int i = 0; disaResult != null && i < disaResult.size(); i++) {
				DisaSenResult senResult = disaResult.get(i);
				// Entity offsets are relative to their sentence, so the sentence start is added;
				// e.g. a sentence starting at 10 with an entity from 2 to 5 is tagged at 12 to 15
				// in the whole input.
				int senStart = disaResult.getSenStart(i);
				for (int j = 0; j < senResult.getRelationSize(); j++) {
					DisaRelation relation = senResult.relations[j];
					for (int k = 0; k < relation.size(); k++) {
						DisaEntity entity = relation.getEntity(k);
						String stag = "<entity netag=" + entity.neTag
								+ " role=" + entity.role + ">";
						String etag = "</entity>";
						highlighter.putPosition(senStart + entity.start,
								senStart + entity.end, stag, etag);
					}
				}
			}

			retVal = highlighter.highlight(input);
		} catch (IOException e) {
			// The exception text becomes the reply body, still with code 0.
			retVal = e.toString();
		}
		return new DisaResultT(0, retVal);
	}

	public DisaResultT runCommand(DisaRequestT request) throws IRException {
		DisaResultT reply = null;
		// Commands are matched by exact, case-sensitive name.
		if (request.commandName.equals("PING")) {

			reply = new DisaResultT(0, "OK");
		} else if (request.commandName.equals("JIANA")) {

			String jianaResult = _disaAnalyzer
					.getJianaResultStr(request.commandInput.toCharArray());

			reply = new DisaResultT(0, jianaResult);
		} else if (request.commandName.equals("PLOT")) {

			String ploResult = _disaAnalyzer
					.getPloResultStr(request.commandInput.toCharArray());
			reply = new DisaResultT(0, ploResult);
		} else if (request.commandName.equals("DISA")) {

			reply = getDisaResult(request.commandCategory,
					request.commandInput, request.allowUpperCase());
		} else if (request.commandName.equals("HIGHLIGHT")) {

			reply = disaHighlight(request.commandCategory,
					request.commandInput.toCharArray(),
					request.allowUpperCase());
		} else if (request.commandName.equals("UPDIC")) {
			try {
				boolean start;
				// The test and the set happen under one lock, so only one caller across all
				// workers starts a renewal; any other caller gets code -2 while it runs.
				synchronized (DisaWorker.class) {
					start = !isUpdicRunning;
					isUpdicRunning = true;
				}
				if (start) {
					System.out.println("[INFO] DisaWorker: DISASyncRenewer: renew start");
					DISASyncRenewer.renew(DisaProperty.getPropertiesFile(),
							request.commandOption);

					System.out.println("[INFO] DisaWorker: DISASyncRenewer: renew end");
					reply = new DisaResultT(0, "OK");
					// The flag is cleared here only after a successful renew; the catch blocks
					// below clear it on SQL or IO failures.
					isUpdicRunning = false;
				} else {
					reply = new DisaResultT(-2,
							"Fail to apply konwledge."
									+ "\nKnowledge appliement is running.");
				}
			} catch (SQLException e) {
				e.printStackTrace();
				isUpdicRunning = false; // a failed renew does not block the next one
				reply = new DisaResultT(-1,
						e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				isUpdicRunning = false;
				reply = new DisaResultT(-2,
						e.toString());
			}
		} else if (request.commandName.equals("INDEXING")) {
			// The reply carries only the service's return code, or -1 when runCommand2 returns
			// null, together with the text OK; the service's own result string is dropped.
			int ret = -1;
			String msg = "OK";
			try {
				reply = runCommand2(request);
				if (reply != null)
					ret = reply.returnCode;
			} finally {
				// If runCommand2 throws, this assignment still runs, but the exception propagates
				// and the reply is never returned.
				reply = new DisaResultT(ret, msg);
			}
		} else if (request.commandName.equals("INTERVAL")) {
			long interval = DisaProperty.MONITORING_PERIOD;

			if (request.commandInput == null
					|| request.commandInput.equals("")) {
				// keep the current period
			} else {
				// A non-numeric input throws NumberFormatException out of this method; an empty or
				// missing input writes the current period back unchanged.
				interval = Integer.parseInt(request.commandInput);
			}

			DisaProperty.setMonitorPeriod(interval);
			reply = new DisaResultT(0, "OK");

		} else
			// Reserved Setting Command
			if (request.commandName.equals("REGSET")
					|| request.commandName.equals("GETSTATUS")
					|| request.commandName.equals("STATUSALL")) {
				// Nothing
			} else if (request.commandName.equals("MONSTART")) {
				// MONSTART and MONSTOP only set the static monitoring flag; the reserved setting
				// commands above leave reply null, so their caller gets null.
				DisaProperty.MONITORING_ACTIVE = true;
				
				reply = new DisaResultT(0, "OK");
				
			
			} else if (request.commandName.equals("MONSTOP")) {
				DisaProperty.MONITORING_ACTIVE = false;
				reply = new DisaResultT(0, "OK");
			
			} else {

			// ERROR
			reply = new DisaResultT(-1, "UNKNOWN COMMAND = ["
					+ request.commandName + "]");
		}

		return reply;
	}

	public static void main(String[] args) throws IRException {
		IrProperties.setHomeEnv("DISA_HOME");
		String input = "그랜저는 디자인이 이뻐요.";
		DisaWorker worker = new DisaWorker();
		DisaRequestT request = new DisaRequestT();
		request.setInput(input);
		request.setCategory("PRODUCT");

		// The option selects the highlight service through runCommand2 and getService.
		request.setAnalyzeTextOption(Command.AnalyzeTextOption.DISA_HIGHLIGHT);

		DisaResultT reply = worker.runCommand2(request);

		System.out.println(reply.resultString);
		worker.close();
	}
}

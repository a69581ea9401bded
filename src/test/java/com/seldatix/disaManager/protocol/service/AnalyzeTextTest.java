/*
 * Starts one server for the class and sends it text analyses over the test port. They go either as
 * DisaRequestT objects through CommandDisaRequest or as named text commands through DisaCommander,
 * and both routes must give the same output. The option given to analyze picks the analysis the
 * tests name: 1 for morphs, 2 for PLOT entity tags, 4 for DISA relations and 8 for highlighting.
 * The last test uses the result API, which returns structured DISA and PLOT objects, and runs the
 * client and worker mains, capturing what they print with TestSupport.run.
 */
package com.seldatix.disaManager.protocol.service;

import static com.seldatix.disaManager.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.TestSupport;
import com.seldatix.disaManager.command.CommandDisaRequest;
import com.seldatix.disaManager.command.DisaCommander;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.protocol.JianaResultT;
import com.seldatix.disaManager.protocol.PLOTResultT;
import com.seldatix.disaManager.server.DisaWorker;
import com.seldatix.frame.server.servers.irserver.AbstractServer;
import com.seldatix.jiana.Jiana;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The text analyses, the result API and the analysis text commands, sent to a running server on the sample dictionary. */
class AnalyzeTextTest {
	static final String IP = "127.0.0.1";
	/**
	 * Unboxing a missing testPort property throws, so the class cannot load unless the build sets
	 * it.
	 */
	static final int PORT = Integer.getInteger("testPort");
	static final String TEXT = "그랜저는 디자인이 이뻐요. 쏘나타 연비가 좋다\n서울에 갔다.";
	/**
	 * Shared by all tests, so whatever state a worker carries from one request to the next becomes
	 * part of what is tested.
	 */
	static AbstractServer server;

	@BeforeAll
	static void start() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stopComponent();
	}

	static DisaResultT analyze(int option, String category, String input) throws Exception {
		DisaRequestT req = new DisaRequestT();
		req.setAnalyzeTextOption(option);
		req.setCategory(category);
		req.setInput(input);
		// Each call opens its own client on the fixed port and returns the decoded DisaResultT.
		return new CommandDisaRequest(IP, PORT).requestResultT(req);
	}

	static String command(String name, String category, String input) {
		// In the text command form the answer comes back as a plain string, which is compared
		// against resultString from the object form.
		return DisaCommander.runDisaCommand(IP, PORT, name, category, input, 0);
	}

	@Test
	void jianaCutsEojeolsIntoTaggedMorphs() throws Exception {
		// One line per eojeol: its surface form, a tab, then its morphs as form/tag joined by '+'.
		String jiana = "디자인이\t디자인/NNP+이/JKS\n정말\t정말/NNG\n좋아요.\t좋아요/VA+./SF\n";
		assertEquals(jiana, analyze(1, "PRODUCT", "디자인이 정말 좋아요.").resultString);
		assertEquals(jiana, command("JIANA", null, "디자인이 정말 좋아요."));
	}

	@Test
	void plotNumbersEntitiesAndDisaRelatesThemByThoseNumbers() throws Exception {
		DisaResultT plot = analyze(2, "PRODUCT", TEXT);
		assertEquals("<그랜저:$PRODUCT>는 <디자인:$ATTRIBUTE>이 <이뻐요:POSITIVE>.\n<쏘나타:$PRODUCT> <연비:$ATTRIBUTE>가 <좋다:POSITIVE>\n"
				+ "<서울:$LOCATION>에 갔다.\n", plot.resultString);
		// Offsets count characters of TEXT across sentences, with the end excluded: 그랜저 is [0, 3),
		// and 서울 starts at 26, just after the newline at 25.
		assertEquals("['T1', '$PRODUCT', [[0, 3]]], ['T2', '$ATTRIBUTE', [[5, 8]]], ['T3', 'POSITIVE', [[10, 13]]], ['T4', '$PRODUCT', [[15, 18]]], "
				+ "['T5', '$ATTRIBUTE', [[19, 21]]], ['T6', 'POSITIVE', [[23, 25]]], ['T7', '$LOCATION', [[26, 28]]]", plot.bratString);
		// the third sentence has an entity without a role, so no relation
		DisaResultT disa = analyze(4, "PRODUCT", TEXT);
		// Relations point at entities by the T numbers of the PLOT output, one relation per
		// sentence holding its object, attribute and opinion.
		assertEquals("[\"R1\", \"POSITIVE\", [[\"OBJECT\", \"T1\"], [\"ATTRIBUTE\", \"T2\"], [\"OPINION\", \"T3\"]]], "
				+ "[\"R2\", \"POSITIVE\", [[\"OBJECT\", \"T4\"], [\"ATTRIBUTE\", \"T5\"], [\"OPINION\", \"T6\"]]]", disa.bratString);
		// The sentence span is on TEXT, [26,33) for the seven characters of 서울에 갔다., while entity
		// spans are relative to their sentence.
		assertTrue(disa.resultString.contains("[26,33) 서울에 갔다.\n\tENTITY 서울/$LOCATION[0,2]\n"), disa.resultString);
		assertEquals(disa.resultString, command("DISA", "PRODUCT", TEXT));
		// the PLOT command reads no category: the worker's last one and COMMON
		assertEquals("<디자인:$ATTRIBUTE>이 <예뻐요:POSITIVE>", command("PLOT", null, "디자인이 예뻐요"));
		// A text without entities gives an empty brat string for both PLOT and DISA, not null.
		assertEquals("", analyze(2, "PRODUCT", "정말 갔다.").bratString);
		assertEquals("", analyze(4, "PRODUCT", "정말 갔다.").bratString);
	}

	@Test
	void highlightMarksTheEntitiesOfEachSentenceOnce() throws Exception {
		String first = analyze(8, "PRODUCT", TEXT).resultString;
		// Only sentences whose entities have roles are tagged; the third sentence comes back
		// unchanged at the end.
		assertTrue(first.startsWith("<entity netag=$PRODUCT role=OBJECT>그랜저</entity>는 "), first);
		assertTrue(first.endsWith("<entity netag=POSITIVE role=OPINION>좋다</entity>\n서울에 갔다."), first);
		// the same worker answers the next request: nothing of the first is left in it
		String second = "모하비는 <entity netag=$ATTRIBUTE role=ATTRIBUTE>디자인</entity>이 <entity netag=POSITIVE role=OPINION>예뻐요</entity>";
		// Another category and another text: the expected string holds only this text's two
		// entities, and no OBJECT tag appears.
		assertEquals(second, analyze(8, "핸드폰", "모하비는 디자인이 예뻐요").resultString);
		assertEquals(second, command("HIGHLIGHT", "핸드폰", "모하비는 디자인이 예뻐요"));
		// Without entities the input comes back as it was.
		assertEquals("정말 갔다.", analyze(8, "PRODUCT", "정말 갔다.").resultString);

		// DisaWorker.main is run with DISA_HOME set to the test home, and its printed output is
		// captured by run.
		System.setProperty("DISA_HOME", System.getProperty("DQ_HOME"));
		String main = run("", () -> DisaWorker.main(new String[0]));
		assertTrue(main.contains("<entity netag=$PRODUCT role=OBJECT>그랜저</entity>는 <entity netag=$ATTRIBUTE role=ATTRIBUTE>디자인</entity>이 "
				+ "<entity netag=POSITIVE role=OPINION>이뻐요</entity>.\n"), main);
	}

	@Test
	void resultApiBringsTheDisaResultAndThePlotResultWithItsJiana() throws Exception {
		DisaRequestT req = new DisaRequestT();
		req.setCategory("감정범주추출");
		req.setInput("싫어요 좋아요");
		// Asks for the structured DISA and PLOT results rather than text.
		req.setDisaResultOption();
		DisaResultT r = new CommandDisaRequest(IP, PORT).requestResultT(req);
		assertEquals(1, r.resultDisa.size());
		assertEquals("LIKE", r.resultDisa.get(0).getRelation(0).getDecision());
		// The one relation is LIKE and holds both emotion words of the input, as the printed
		// RELATION line below also shows.
		assertEquals(2, r.resultDisa.get(0).getRelation(0).size());
		PLOTResultT plot = r.resultPlot;
		assertEquals(2, plot.getNENum());
		// Both words are PLOT entities; the first is tagged DISLIKE, and the lexical form at index
		// 1 is 좋아요.
		assertEquals("DISLIKE", plot.getNETag(0));
		assertEquals("좋아요", plot.getLexical()[1]);
		// Under the PLOT result lies the morph analysis: two eojeols, with the word data at index
		// 1 stored as bytes and turned back into text by new String.
		assertEquals(2, plot.getPlotResult().getJianaResult().getEoj().getCount());
		assertEquals("좋아요", new String(plot.getPlotResult().getJianaResult().getWord().getData(1)));
		// the client reads the morphs' tags
		assertEquals("VA", Jiana.tagName(new JianaResultT(plot.getPlotResult().getJianaResult()).getMorphTag(1)));
		assertEquals(1, new JianaResultT(plot.getPlotResult().getJianaResult()).getEojMorphCount(0));
		// an empty text is answered, without a PLOT result
		req.setInput("");
		assertEquals(0, new CommandDisaRequest(IP, PORT).requestResultT(req).returnCode);

		// its port, 5555, is the test server's by default
		String main = run("", () -> CommandDisaRequest.main(new String[] { IP }));
		// The main prints each relation with its roles' words, tags and offsets, then the tagged
		// morph line and the NE list.
		assertTrue(main.contains("RELATION LIKE EMOTION=싫어요/DISLIKE[0,3] EMOTION=좋아요/LIKE[4,7]\n"), main);
		assertTrue(main.contains("싫어요/VA/DISLIKE 좋아요/VA/LIKE\nNE: 싫어요/DISLIKE[0,3] 좋아요/LIKE[4,7]"), main);
	}
}

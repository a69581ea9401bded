/*
 * Sends dictionary and tag-list requests to one server started for the class. Before the start it
 * rebuilds the management schema and empties emo_feature, so that only the words uploaded here are
 * known. Each dictionary change is checked by a later DISA analysis (option 4) that finds or
 * misses the word. The renew test holds a write lock on emo_feature from its own connection, which
 * keeps one renew waiting inside its database read. That shows an overlapping renew is refused
 * with -2, and a renew that fails on the database answers -1.
 */
package com.seldatix.disaManager.protocol.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.TestSupport;
import com.seldatix.disaManager.command.CommandDisaRequest;
import com.seldatix.disaManager.command.DisaCommander;
import com.seldatix.disaManager.database.exporter.DisaSchemaExporter;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.disaManager.tool.DicUploader;
import com.seldatix.frame.server.servers.irserver.AbstractServer;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Knowledge renew, the meaning dictionary, tag lists and info synonyms, sent to a running server. */
class DictionaryRequestTest {
	static final String IP = "127.0.0.1";
	static final int PORT = Integer.getInteger("testPort");
	/**
	 * createDatabaseIfNotExist lets the first connection create the per-run database named by
	 * testDb.
	 */
	static final String URL = "jdbc:mysql://127.0.0.1:3307/" + System.getProperty("testDb") + "?createDatabaseIfNotExist=true";
	static AbstractServer server;

	@BeforeAll
	static void start() throws Exception {
		DisaSchemaExporter.main(new String[0]);
		try (Connection conn = DriverManager.getConnection(URL, "root", ""); Statement stmt = conn.createStatement()) {
			// Emptying emo_feature makes the renew test start from a dictionary without the
			// uploaded law words.
			stmt.execute("delete from emo_feature");
		}
		server = TestSupport.startServer();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stopComponent();
	}

	static DisaResultT send(DisaRequestT req) throws Exception {
		return new CommandDisaRequest(IP, PORT).requestResultT(req);
	}

	static DisaRequestT request(String category, String input) {
		DisaRequestT req = new DisaRequestT();
		req.setCategory(category);
		req.setInput(input);
		return req;
	}

	static String disa(String category, String input) throws Exception {
		DisaRequestT req = request(category, input);
		req.setAnalyzeTextOption(4);
		return send(req).resultString;
	}

	static DisaRequestT applyDic(String category) {
		// The request has no input; the category alone picks what is renewed.
		DisaRequestT req = request(category, null);
		req.setApplyDicOption(0x1F);
		return req;
	}

	@Test
	void renewBringsTheUploadedWordsIntoTheAnalysis() throws Exception {
		// DicUploader.main reads this fixed path, which on a system without drive letters is a
		// plain file name in the working directory, written here in MS949.
		Files.writeString(Path.of("d:\\work\\법제명.txt.sort"), "상법\n증권거래법\n", Charset.forName("ms949"));
		DicUploader.main(new String[0]);
		// Uploading alone does not change the analysis; the words only reach it through the renew
		// below.
		assertFalse(disa("PRODUCT", "상법이 바뀌었다").contains("ENTITY"));

		DisaResultT applied = send(applyDic("PRODUCT"));
		assertEquals(0, applied.returnCode);
		assertEquals("OK", applied.resultString);
		assertTrue(disa("PRODUCT", "상법이 바뀌었다").contains("\tENTITY 상법/@law_economy[0,2]\n"));
		// The UPDIC text command renews too, and after it the uploaded word is also found when
		// analysing category 핸드폰.
		assertEquals("OK", DisaCommander.runDisaCommand(IP, PORT, "UPDIC", null, null, -1));
		assertTrue(disa("핸드폰", "증권거래법은").contains("\tENTITY 증권거래법/@law_economy[0,5]\n"));
		// A category the server does not know answers -2.
		assertEquals(-2, send(applyDic("없는범주")).returnCode);
	}

	@Test
	void aRenewWhileOneRunsAnswersMinusTwo() throws Exception {
		try (Connection lock = DriverManager.getConnection(URL, "root", ""); Statement stmt = lock.createStatement()) {
			// While this write lock is held, the first renew's SELECT on emo_feature blocks, which
			// keeps that renew running.
			stmt.execute("lock tables emo_feature write");
			CompletableFuture<DisaResultT> first = CompletableFuture.supplyAsync(() -> {
				try {
					return send(new DisaRequestT("UPDIC", null, null, -1));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// Polls the processlist until the renew's SELECT shows as waiting, or the renew ends,
			// so the second request surely overlaps the first.
			for (int waiting = 0; waiting == 0 && !first.isDone(); Thread.sleep(50))
				try (ResultSet rs = stmt.executeQuery("select count(*) from information_schema.processlist where info like 'SELECT word, tag, synonym FROM emo_feature%'")) {
					rs.next();
					waiting = rs.getInt(1);
				}
			assertEquals(-2, send(new DisaRequestT("UPDIC", null, null, -1)).returnCode);
			stmt.execute("unlock tables");
			// Once the lock is released, the first renew finishes normally and answers 0.
			assertEquals(0, first.get().returnCode);
			// a renew that fails on the database answers -1 and does not block the next one
			stmt.execute("rename table emo_feature to emo_feature_off");
			try {
				assertEquals(-1, send(new DisaRequestT("UPDIC", null, null, -1)).returnCode);
			} finally {
				stmt.execute("rename table emo_feature_off to emo_feature");
			}
		}
		assertEquals("OK", DisaCommander.runDisaCommand(IP, PORT, "UPDIC", null, null, -1));
	}

	@Test
	void meaningDictionaryWordsAreFoundByTheNextAnalysis() throws Exception {
		DisaRequestT add = request("PRODUCT", "아반떼");
		add.setAddMeanDicOption();
		add.setMeanTag("$PRODUCT");
		add.setUserDicOption("Y");
		// The answers come as strings: "0" when a word is added, "1" when the same word is added
		// again, and "-1" for an empty word; the next analysis finds the word without a renew.
		assertEquals("0", send(add).resultString);
		String avante = disa("PRODUCT", "아반떼 디자인이 예뻐요");
		assertTrue(avante.contains("\tENTITY 아반떼/$PRODUCT[0,3]\n"), avante);
		assertEquals("1", send(add).resultString);
		add.setInput("");
		assertEquals("-1", send(add).resultString);

		DisaRequestT list = request("핸드폰", null);
		list.setAddMeanDicListOption(true);
		list.setMeanTagList(Arrays.asList("$PHONE", "$ATTRIBUTE"));
		list.setWordList(Arrays.asList("픽셀", "카메라"));
		// The lists match by position: 픽셀 gets $PHONE and the synonym pixel, the empty synonym
		// leaves 카메라 without one, and the analysis then finds the synonym form.
		list.setSynList(Arrays.asList("pixel", ""));
		assertEquals(0, send(list).returnCode);
		String found = disa("핸드폰", "pixel 카메라가 좋아요");
		assertTrue(found.contains("\tENTITY pixel/$PHONE[0,5]\n\tENTITY 카메라/$ATTRIBUTE[6,9]\n"), found);
		list.setMeanTagList(null);
		// Without the tag list the same request answers -1.
		assertEquals(-1, send(list).returnCode);
	}

	@Test
	void tagListsOfACategoryAndOfAnUnknownOne() throws Exception {
		DisaRequestT ne = request("PRODUCT", null);
		ne.setNEListGetOption(true);
		DisaResultT neList = send(ne);
		// The NE list request answers 1, unlike the 0 of the other successful requests.
		assertEquals(1, neList.returnCode);
		assertEquals(List.of("$ATTRIBUTE", "$PRODUCT"), neList.neList);
		DisaRequestT sa = request("감정범주추출", null);
		sa.setSAListGetOption(true);
		assertEquals(List.of("ANGER", "DISLIKE", "FEAR", "JOY", "LIKE", "SADNESS", "SURPRISE"), send(sa).saList);

		ne.setCategory("없는범주");
		sa.setCategory("없는범주");
		// An unknown category answers -1 for both list requests.
		assertEquals(-1, send(ne).returnCode);
		assertEquals(-1, send(sa).returnCode);
	}

	@Test
	void infoSynonymsAreWrittenUnderTheDirectoryTheServiceNames() throws Exception {
		// The test database name in the category keeps the folders of separate runs apart.
		String category = "syn_" + System.getProperty("testDb");
		// the highest folder below /home/sampleuser that the service makes
		Path made = Path.of("/home/sampleuser/DISA3/resources/disa/dic", category);
		// Walks up to the highest ancestor that does not exist yet, so cleanup removes only the
		// folders the service creates and nothing that was there before.
		while (!made.getParent().equals(Path.of("/home/sampleuser")) && !Files.exists(made.getParent()))
			made = made.getParent();
		DisaRequestT req = request(category, null);
		req.setApplyInfoSynsDicOption(true);
		try {
			assertEquals(0, send(req).returnCode);
			// syn.dic holds one line per word: the word, a tab, then its synonyms joined by
			// commas.
			assertEquals(List.of("홍길동\tHong Gil Dong,hgd,HGD", "에이비씨랩\tabclab,AL,에이랩,에이비"),
					Files.readAllLines(Path.of("/home/sampleuser/DISA3/resources/disa/dic", category, "syn.dic")));
			req.setCategory(null);
			// A null category answers -1.
			assertEquals(-1, send(req).returnCode);
		} finally {
			if (Files.exists(made))
				Files.walk(made).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}

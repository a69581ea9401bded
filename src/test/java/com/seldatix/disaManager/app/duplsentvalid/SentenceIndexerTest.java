/*
 * Exercises duplicate-sentence detection. SentenceIndexer searches a document's sentences in a
 * sentence DB, reports a document whose sentences match an earlier one, and inserts the others.
 * SentenceDB maps a sentence, with its spaces removed, to the ids of the documents that hold it.
 * Once a sentence is already held by more than Property.MAX_DUP_SEN documents, later ids go to a
 * delete DB, and documents after that ignore the sentence.
 */
package com.seldatix.disaManager.app.duplsentvalid;

import static com.seldatix.disaManager.TestSupport.run;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Duplicate sentences, run in the test home (index/, mysql_blog_f.0000.UTF-8, test.txt). */
class SentenceIndexerTest {
	/**
	 * Opens the DB file, looks up the sentence as a char array, and closes the DB before returning
	 * the ids.
	 */
	static int[] idsOf(String dbFile, String sentence) throws Exception {
		SentenceDB db = new SentenceDB(dbFile, false);
		int[] ids = db.get(sentence.toCharArray());
		db.close();
		return ids;
	}

	@Test
	void mainFindsTheRepeatedDocumentAndIndexesTheRest() throws Exception {
		// Document 3 is reported as a duplicate of [1]. Document 4 shares a sentence with document
		// 2 but is not reported.
		String out = run("", () -> SentenceIndexer.main(new String[0]));
		assertTrue(out.contains("duplicate: 3 = [1]"), out);
		assertFalse(out.contains("duplicate: 4"), out);
		// the files survive: document 3 was not indexed, document 4 was (sentences are kept without spaces)
		assertArrayEquals(new int[] {1}, idsOf("index/test.sen.db", "오늘은날씨가맑고따뜻했다."));
		assertArrayEquals(new int[] {2, 4}, idsOf("index/test.sen.db", "영화가생각보다재미있었다."));
	}

	@Test
	void frequentSentencesGoToTheDeleteDbAndAreIgnoredThen() throws Exception {
		// MAX_DUP_SEN is static, so the finally block restores it for the other tests.
		int max = Property.MAX_DUP_SEN;
		Property.MAX_DUP_SEN = 1;
		try {
			SentenceIndexer indexer = new SentenceIndexer("index");
			indexer.init("freq", true);
			String[] docs = { "광고 문의는 여기로.\n첫째 글이다.", "광고 문의는 여기로.\n둘째 글이다.", "광고 문의는 여기로.\n셋째 글이다.", "광고 문의는 여기로.\n넷째 글이다." };
			DocumentInfo doc = new DocumentInfo();
			for(int i=0;i<docs.length;i++) {
				doc.init("freq", i+1, docs[i].toCharArray());
				// Each document has a second line of its own, so search finds no duplicate (-1)
				// even though the first line repeats.
				assertEquals(-1, indexer.search(doc));
				indexer.insert(doc);
			}
			// The same DocumentInfo is reused, so after the loop it holds document 4; ignore[0] is
			// 1 for its first sentence. With a limit of 1, ids 1 and 2 go to sen.db, and 3
			// overflows into del.db.
			assertEquals(1, doc.ignore[0], "document 4 finds it in the delete DB");
			indexer.close();
			assertArrayEquals(new int[] {1, 2}, idsOf("index/freq.sen.db", "광고문의는여기로."));
			assertArrayEquals(new int[] {3}, idsOf("index/freq.del.db", "광고문의는여기로."));
		} finally {
			Property.MAX_DUP_SEN = max;
		}
	}

	@Test
	void sentenceDbMainListsTheIdsOfATypedLine() throws Exception {
		// SentenceDB.main looks up each typed line until "quit" and prints the ids, each followed
		// by a comma.
		String out = run("오늘은 날씨가 맑다\nquit\n", () -> SentenceDB.main(new String[0]));
		assertTrue(out.contains("0,2,"), out);
	}
}

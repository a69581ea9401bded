/*
 * Covers two DBLoader classes over the sample collection that SampleCollection.load creates. The
 * index loader runs the collection's query from the management tables, and the document loader
 * follows ./conf/collection.test.conf. Both mains print every document newest first, as id:date:
 * followed by its content columns. The index loader is also used directly: next moves to a row,
 * getID, getDate and getContents read it, and getTotalSize counts the rows.
 */
package com.seldatix.disaManager.index;

import static com.seldatix.disaManager.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.database.handler.DbSettingDB;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.DataSourceInfo;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** Both loaders' mains list the sample documents, newest first; the analysis loader's order and count. */
class DBLoaderTest {

	@Test
	void repositoryAndConfFileCollectionsAreListed() throws Exception {
		SampleCollection.load();
		SampleCollection.dist();
		assertEquals("d3:2024-01-03:\n쏘나타 가격\n쏘나타는 가격이 비싸요.\nd2:2024-01-02:\n모하비 후기\n모하비는 성능이 좋아요.\n"
				+ "d1:2024-01-01:\n그랜저 시승기\n그랜저는 디자인이 이뻐요. 연비는 나빠요.\n", run("", () -> DBLoader.main(new String[0])));
		// ./conf/collection.test.conf: the content columns joined, one a line
		assertEquals("d3:2024-01-03:쏘나타 가격\n쏘나타는 가격이 비싸요.\n\nd2:2024-01-02:모하비 후기\n모하비는 성능이 좋아요.\n\n"
				+ "d1:2024-01-01:그랜저 시승기\n그랜저는 디자인이 이뻐요. 연비는 나빠요.\n\n", run("", () -> com.seldatix.disaManager.document.DBLoader.main(new String[0])));
	}

	@Test
	void analysisLoaderPutsTheNewestFirstBeforeTheQueryOrderAndCounts() throws Exception {
		SampleCollection.load();
		CollectionInfo ci = CollectionDB.getListCollection(SampleCollection.conn, "test");
		// The query asks for DID order and leaves out d2. The loader still returns d3, the newest,
		// before d1, and counts 2.
		ci.setQuery("select DID, PUBDATE, TITLE, BODY\nfrom SAMPLE_DOC where DID <> 'd2' order by DID");
		DBLoader loader = new DBLoader(DbSettingDB.select(SampleCollection.conn, "sample"), ci);
		assertEquals(2, loader.getTotalSize());
		String read = "";
		while (loader.next())
			read += loader.getID() + " " + loader.getDate() + " " + loader.getContents()[0] + ";";
		assertEquals("d3 2024-01-03 쏘나타 가격;d1 2024-01-01 그랜저 시승기;", read);
		// close ends the read once next has returned false.
		loader.close();
	}

	@Test
	void aRefusedConnectionAndAReadErrorAreThrown() throws Exception {
		SampleCollection.load();
		CollectionInfo ci = CollectionDB.getListCollection(SampleCollection.conn, "test");
		DataSourceInfo refused = DbSettingDB.select(SampleCollection.conn, "sample");
		// Nothing listens on port 1, so the constructor throws SQLException instead of returning a
		// loader.
		refused.url = "jdbc:mysql://127.0.0.1:1/none";
		assertThrows(SQLException.class, () -> new DBLoader(refused, ci));
		// read row by row; the subquery fails on the second document
		ci.setFetchSize(-1);
		// The scalar subquery returns one row for d1, because the union of 1 and 1 collapses, but
		// two rows for d2, which makes the query fail on that row.
		ci.setQuery("select DID, PUBDATE, TITLE, BODY, (select 1 union select if(DID = 'd2', 2, 1)) X from SAMPLE_DOC");
		DBLoader loader = new DBLoader(DbSettingDB.select(SampleCollection.conn, "sample"), ci);
		assertTrue(loader.next());
		// The failure surfaces from next on the second row, because rows are read one at a time as
		// next advances.
		assertThrows(SQLException.class, () -> loader.next());
		loader.close();
	}
}

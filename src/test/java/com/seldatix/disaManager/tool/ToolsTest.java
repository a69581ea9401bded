/*
 * Runs each tool's main against the test database and checks the rows or files it leaves behind.
 * tables() rebuilds the management schema and grants the account the mains use. It also empties
 * emo_feature, emo_grammar and disa_example and recreates Appeal and summary, so each test reads
 * only its own rows. rows opens a root connection for each call, and write creates a file together
 * with its parent folders.
 */
package com.seldatix.disaManager.tool;

import static org.junit.jupiter.api.Assertions.*;

import com.seldatix.disaManager.database.exporter.DisaSchemaExporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tools on tables of the management schema (and two that the test makes) and on files that the
 * test makes in the home; the Windows paths coded in the mains are plain file names there.
 */
class ToolsTest {
	static final String URL = "jdbc:mysql://127.0.0.1:3307/" + System.getProperty("testDb") + "?createDatabaseIfNotExist=true&characterEncoding=UTF-8";
	static final Charset MS949 = Charset.forName("ms949");

	@BeforeAll
	static void tables() throws Exception {
		DisaSchemaExporter.main(new String[0]);
		rows("grant all on *.* to 'dbuser'@'localhost' identified by 'YOUR_PASSWORD'",	// the account that the mains name
				"grant all on *.* to 'dbuser'@'127.0.0.1' identified by 'YOUR_PASSWORD'", "delete from emo_feature", "delete from emo_grammar", "delete from disa_example", "drop table if exists Appeal", "drop table if exists summary",
				"create table Appeal (docID varchar(16), URI varchar(255), category varchar(64), filename varchar(255), bodytext text, date varchar(8))",
				"create table summary (category varchar(64), filename varchar(255), bodytext text, memo varchar(255))");
	}

	/** Runs the statements; the rows of the last, a query, with their columns joined by '|'. */
	static List<String> rows(String... sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try(Connection conn = DriverManager.getConnection(URL, "root", ""); Statement stmt = conn.createStatement()) {
			// All but the last statement run only for their effects; when the last one returns
			// false from execute it was an update, so no rows are returned.
			for(int i=0;i<sql.length-1;i++) stmt.execute(sql[i]);
			if(!stmt.execute(sql[sql.length-1])) return rows;
			ResultSet rs = stmt.getResultSet();
			while(rs.next()) {
				StringBuilder sb = new StringBuilder(rs.getString(1));
				// Columns are joined with '|', and a NULL in a later column is appended as the
				// word null.
				for(int c=2;c<=rs.getMetaData().getColumnCount();c++) sb.append('|').append(rs.getString(c));
				rows.add(sb.toString());
			}
		}
		return rows;
	}

	static void write(String file, String text, Charset cs) throws Exception {
		// Made absolute against the working directory, so a Windows-style name becomes a plain
		// file there, and its parent folder is created first.
		Path p = Path.of(file).toAbsolutePath();
		Files.createDirectories(p.getParent());
		Files.writeString(p, text, cs);
	}

	@Test
	void dicUploaderAndDbConnectorFillTheToolTables() throws Exception {
		write("d:\\work\\법제명.txt.sort", "상법\n증권거래법\n", MS949);
		DicUploader.main(new String[0]);
		// Each line of the sorted file becomes one word of type 법률 with tag @law_economy and an
		// empty synonym.
		assertEquals(List.of("상법|법률|@law_economy|", "증권거래법|법률|@law_economy|"), rows("select word, type, tag, synonym from emo_feature order by word"));

		String dir = "D:\\프로젝트\\개발프로젝트\\법제정보추출기\\한국증권법학회/";
		write(dir + "2008______원문수집_판례1.txt", "첫 줄\n둘째 줄\n", MS949);
		// The 목차 file gives no row; only 판례1.txt is stored, with its lines joined without the
		// newlines.
		write(dir + "2008______원문수집_목차.txt", "..PAGE: 1\n", MS949);
		DBConnector.main(new String[0]);
		assertEquals(List.of("판례1.txt|첫 줄둘째 줄"), rows("select filename, bodytext from disa_example"));
	}

	@Test
	void summaryUploaderUploadsListsAndDirsAndMakesIds() throws Exception {
		// Only the first list line gives a row. It holds the id, the URI, the category and file
		// name taken from the quoted path, the text of the matching .summary file, and the last
		// field, taken from the folder name.
		write("d:\\프로젝트\\법무부\\20081205\\AppealURI.ms949.sort", "101\thttp://court/101\t\"민사\\2008가합1\"\nno\tpath\n", MS949);
		write("d:\\프로젝트\\법무부\\20081205/민사\\2008가합1.txt.summary", "요지\n", MS949);
		SummaryUploader.main(new String[] {URL});
		assertEquals(List.of("101|http://court/101|민사|민사\\2008가합1|요지\n|20081205"), rows("select * from Appeal"));

		// uploadDir reads only the .summary file under the subfolder; its row name keeps the part
		// before the ______원문수집_ marker and the part after it, dropping the marker and the ending.
		write("summaries/sub/x______원문수집_사건1.txt.summary", "본문\n", MS949);
		write("summaries/skipped.txt", "x", MS949);
		SummaryUploader uploader = new SummaryUploader(URL, "root", "");
		uploader.setQuery("summary", new String[] {"category", "filename", "bodytext", "memo"});
		uploader.uploadDir("판례", "summaries");
		write("did.in", "doc_12\t제목\nplain\tx\n", MS949);
		// makeDID puts in front of each line the digits after the underscore in its first field,
		// or the whole field when there is no underscore.
		uploader.makeDID("did.in", "did.out");
		uploader.close();
		assertEquals(List.of("판례|x사건1|본문\n|"), rows("select * from summary"));
		assertEquals("12\tdoc_12\t제목\nplain\tplain\tx\n", Files.readString(Path.of("did.out"), MS949));
	}

	@Test
	void grammarTunnerAndResultAnalyzer() throws Exception {
		// The double space in the pattern stays in word; obj gathers the $ variables, each
		// followed by a space, and stays empty when there are none.
		rows("insert into emo_grammar (word) values ('$A 는  $B 를 좋아한다'), ('없음')");
		GrammarTunner.main(new String[] {URL});
		assertEquals(List.of("$A 는  $B 를 좋아한다|$A $B ", "없음|"), rows("select word, obj from emo_grammar order by id"));

		// Tab-separated fields: collection, document, an unused column, type, lexical form and
		// sentence; nothing from the broken line onward appears in the output.
		write("d:\\work\\추출문장분석.csv", "c1\td1\tx\t감정\t좋다\t문장1\nc1\td1\tx\t감정\t싫다\t문장2\nc2\td2\tx\tt\tl\t문장3\nbroken\nc3\td3\tx\tt\tl\t안 읽힘\n", StandardCharsets.UTF_8);
		ResultAnalyzer.main(new String[0]);
		// The rows of one collection and document share one header, with a blank line before each
		// header, and the report is read back as MS949.
		assertEquals("\n##########[c1|d1]##########\n[감정|좋다]문장1\n[감정|싫다]문장2\n\n##########[c2|d2]##########\n[t|l]문장3\n",
				Files.readString(Path.of("d:\\work\\추출문장분석.txt"), MS949));
	}
}

/*
 * Checks the small helpers in two ways: their mains, by capturing what they print through
 * TestSupport.run with a prepared stdin, and the static methods of DisaUtil and RoleUtil, by their
 * return values and thrown messages. The first test reads DQ_HOME before calling DisaProperty.main
 * and puts it back in a finally block, so tests that run later in the same JVM see the value they
 * started with.
 */
package com.seldatix.disaManager;

import static com.seldatix.disaManager.TestSupport.run;
import static org.junit.jupiter.api.Assertions.*;

import com.seldatix.disaManager.tool.Highlighter;
import com.seldatix.disaManager.util.RoleUtil;
import com.seldatix.disaManager.util.SimpleEncoder;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The small calls and their mains. */
class SmallCallsTest {
	@Test
	void mainsPrintTheirResults() throws Exception {
		// Highlighter.main needs no input; the expected line fixes which digit runs of 0-9 it
		// wraps in bold tags.
		assertTrue(run("", () -> Highlighter.main(new String[0])).contains("OUTPUT = <b>012</b>34<b>5</b>67<b>89</b>\n"));

		// SimpleEncoder.main reads the line to encode, and "quit" ends its input loop.
		String enc = run("비밀 번호\nquit\n", () -> SimpleEncoder.main(new String[0]));
		// The regex keeps the first non-space run after "Encode Key: ", and (?s) lets .* cross the
		// newlines around it, so the encoded value must contain no whitespace.
		String encoded = enc.replaceAll("(?s).*Encode Key: (\\S+)\n.*", "$1");
		assertNotEquals("비밀 번호", encoded);
		assertTrue(enc.contains("Decode Key: 비밀 번호\n"), enc);
		// decrypt must reverse what main printed; for an empty string it returns null.
		assertEquals("비밀 번호", SimpleEncoder.decrypt(encoded));
		assertNull(SimpleEncoder.decrypt(""));

		// System.setProperty throws on a null value, so the restore in finally expects DQ_HOME to
		// be set for the test run.
		String home = System.getProperty("DQ_HOME");
		try {
			// Splitting on "\n" works because run already dropped every "\r". The first path uses
			// forward slashes, while the second starts with dist and the platform separator.
			String[] paths = run("", () -> DisaProperty.main(new String[0])).split("\n");
			assertEquals("dist/servers/adminServer", paths[0]);
			assertTrue(paths[1].startsWith("dist" + File.separator), paths[1]);
		} finally {
			System.setProperty("DQ_HOME", home);
		}
	}

	@Test
	void disaUtilParsesAndFilters() {
		assertEquals(42, DisaUtil.parseInt("42".toCharArray()));
		// A null array parses as 0 instead of throwing.
		assertEquals(0, DisaUtil.parseInt(null));
		// Traced: &lt; and &gt; become < and >, &nbsp; becomes a space, &bull; becomes "-", while
		// &amp; and the unterminated trailing &lt stay as they are.
		assertEquals("a<b> -&amp;&lt", new String(DisaUtil.filterContent("a&lt;b&gt;&nbsp;&bull;&amp;&lt".toCharArray())));
		// From offset 0 of "Hi!! ok" the length is 4: the run of "!" closes the sentence "Hi!!",
		// and the space after it is not counted.
		assertEquals(4, DisaUtil.getSentenceLength("Hi!! ok".toCharArray(), 0));
		assertTrue(DisaUtil.isCommentLine("# note"));
		assertFalse(DisaUtil.isCommentLine("word"));
	}

	@Test
	void roleUtilReadsRolesAndRefusesAWrongFormat() throws Exception {
		// Each symbol is taken after "$ROLE:", and spaces around commas are dropped; the overload
		// with a char appends that char to every symbol.
		assertArrayEquals(new String[] {"A", "B"}, RoleUtil.getRoleSymbols("$ROLE:A , $ROLE:B"));
		assertArrayEquals(new String[] {"A_", "B_"}, RoleUtil.getRoleSymbols("$ROLE:A,$ROLE:B", '_'));
		// An entry with no colon, the second "$ROLE" here, throws, and the message names that
		// entry.
		Exception e = assertThrows(Exception.class, () -> RoleUtil.getRoleSymbols("$ROLE:A,$ROLE"));
		assertTrue(e.getMessage().contains("Role Format is wrong, $ROLE"));
		// A "$ROLE:" with nothing after the colon also throws.
		assertThrows(Exception.class, () -> RoleUtil.getRoleSymbols("$ROLE:", '_'));
	}
}

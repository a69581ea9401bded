/*
 * Round-trips DisaRequestT and DisaResultT through their own serialize and deserialize over
 * in-memory streams, then compares the fields that are read back. roundTrip also asserts that no
 * bytes are left over. A field that is written but never read therefore fails the test even when
 * the other values match. The cases cover nulls inside string lists, empty strings, lists that
 * were never set, and null top-level strings.
 */
package com.seldatix.disaManager.protocol;

import static org.junit.jupiter.api.Assertions.*;

import com.seldatix.frame.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The wire format of every remote job: the project's requests and results written and read back. */
class WireFormatTest {

	/** Writes t, reads it into empty and checks that the whole stream was read. */
	private static <T extends Transmitable> T roundTrip(Transmitable t, T empty) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		t.serialize(bos);
		ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());
		empty.deserialize(in);
		// Zero bytes left means the reader and the writer agree on how many fields and list
		// entries there are.
		assertEquals(0, in.available());
		return empty;
	}

	@Test
	void requestWithListsAndNullStrings() throws IOException {
		DisaRequestT req = new DisaRequestT();
		req.setAnalyzeTextOption(DisaProtocol.Command.AnalyzeTextOption.DISA);
		req.setInput("모하비는 디자인이 예뻐요");
		req.setCategory("PRODUCT");
		req.setAllowUpperCase(false);
		req.setCompLen(6);
		req.setSynOption(1);
		req.setMeanTagList(Arrays.asList("PS", "LC"));
		req.setWordList(Arrays.asList("홍길동", null));
		req.setSynList(Arrays.asList("", "서울"));
		DisaRequestT r = roundTrip(req, new DisaRequestT());
		assertEquals(req.getProtocol(), r.getProtocol());
		// The protocol code is the ANALYZE_TEXT command combined with the DISA option, which is
		// what setAnalyzeTextOption set.
		assertEquals(req.getProtocol(), DisaProtocol.getProtocol(DisaProtocol.Command.ANALYZE_TEXT, DisaProtocol.Command.AnalyzeTextOption.DISA));
		assertEquals("모하비는 디자인이 예뻐요", r.getInput());
		assertEquals("PRODUCT", r.getCategory());
		// Neither commandName nor the sender was set, and both read back as null rather than as
		// empty strings.
		assertNull(r.commandName);
		assertNull(r.getFrom());
		assertFalse(r.allowUpperCase());
		assertEquals(6, r.getCompLen());
		assertEquals(1, r.getSynOption());
		assertEquals(Arrays.asList("PS", "LC"), r.getMeanTagList());
		// A null element inside a list survives the trip as null, kept apart from the empty string
		// in the synonym list.
		assertEquals(Arrays.asList("홍길동", null), r.getWordList());
		assertEquals(Arrays.asList("", "서울"), r.getSynList());

		// The constructor form carries the name PING, a null category and option 3; a tag list
		// that was never set reads back as null.
		DisaRequestT plain = roundTrip(new DisaRequestT("PING", null, null, 3), new DisaRequestT());
		assertEquals("PING", plain.commandName);
		assertNull(plain.commandCategory);
		assertEquals(3, plain.commandOption);
		assertNull(plain.getMeanTagList());
	}

	@Test
	void resultsWithListsAndNullStrings() throws IOException {
		DisaResultT full = new DisaResultT(0, "결과", "T1\tPS 0 3\t홍길동");
		full.setNEList(Arrays.asList("PS", "LC"));
		full.setSAList(Arrays.asList("POS"));

		DisaResultT f = roundTrip(full, new DisaResultT());
		assertEquals("결과", f.resultString);
		assertEquals("T1\tPS 0 3\t홍길동", f.bratString);
		assertEquals(Arrays.asList("PS", "LC"), f.neList);
		assertEquals(Arrays.asList("POS"), f.saList);
		// PLOT and DISA results were never set and stay null.
		assertNull(f.resultPlot);
		assertNull(f.resultDisa);
		// With a null text the text stays null, but the brat string reads back as empty and the NE
		// list as an empty list.
		DisaResultT b = roundTrip(new DisaResultT(-1, null), new DisaResultT());
		assertEquals(-1, b.returnCode);
		assertNull(b.resultString);
		assertEquals("", b.bratString);
		assertTrue(b.neList.isEmpty());
	}
}

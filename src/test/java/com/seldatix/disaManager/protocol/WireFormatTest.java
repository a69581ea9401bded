package com.seldatix.disaManager.protocol;

import static org.junit.jupiter.api.Assertions.*;

import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.ArrayT;
import com.seldatix.frame.util.msg.type.DataT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The wire format of every remote job: requests and results written and read back as the clients and the server do. */
class WireFormatTest {

	/** Writes t as a client or server does, reads it into empty and checks that the whole stream was read. */
	private static <T extends Transmitable> T roundTrip(Transmitable t, T empty) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		t.serialize(bos);
		ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());
		empty.deserialize(in);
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
		DataT data = new DataT();
		data.put("DisaRequestT", req);
		data.put("plain", new DisaRequestT("PING", null, null, 3));

		ExtRequest back = roundTrip(new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", data), new ExtRequest());
		assertEquals("com.seldatix.disaManager.msg.ExtMessageDisaRunner", back.getMessageClassName());
		DisaRequestT r = (DisaRequestT) ((DataT) back.getData()).get("DisaRequestT");
		assertEquals(req.getProtocol(), r.getProtocol());
		assertEquals("모하비는 디자인이 예뻐요", r.getInput());
		assertEquals("PRODUCT", r.getCategory());
		assertNull(r.commandName);
		assertNull(r.getFrom());
		assertFalse(r.allowUpperCase());
		assertEquals(6, r.getCompLen());
		assertEquals(1, r.getSynOption());
		assertEquals(Arrays.asList("PS", "LC"), r.getMeanTagList());
		assertEquals(Arrays.asList("홍길동", null), r.getWordList());
		assertEquals(Arrays.asList("", "서울"), r.getSynList());

		DisaRequestT plain = (DisaRequestT) ((DataT) back.getData()).get("plain");
		assertEquals("PING", plain.commandName);
		assertNull(plain.commandCategory);
		assertEquals(3, plain.commandOption);
		assertNull(plain.getMeanTagList());
	}

	@Test
	void resultsInArray() throws IOException {
		DisaResultT full = new DisaResultT(0, "결과", "T1\tPS 0 3\t홍길동");
		full.setNEList(Arrays.asList("PS", "LC"));
		full.setSAList(Arrays.asList("POS"));
		DisaResultT bare = new DisaResultT(-1, null);

		ExtResponse back = roundTrip(new ExtResponse(0, new ArrayT(new DisaResultT[] { full, bare, null })), new ExtResponse());
		assertEquals(0, back.getErrorCode());
		Transmitable[] results = (Transmitable[]) ((ArrayT) back.getData()).value;
		assertEquals(3, results.length);
		DisaResultT f = (DisaResultT) results[0];
		assertEquals("결과", f.resultString);
		assertEquals("T1\tPS 0 3\t홍길동", f.bratString);
		assertEquals(Arrays.asList("PS", "LC"), f.neList);
		assertEquals(Arrays.asList("POS"), f.saList);
		assertNull(f.resultPlot);
		assertNull(f.resultDisa);
		DisaResultT b = (DisaResultT) results[1];
		assertEquals(-1, b.returnCode);
		assertNull(b.resultString);
		assertEquals("", b.bratString);
		assertTrue(b.neList.isEmpty());
		assertNull(results[2]);
	}
}

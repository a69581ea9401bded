/*
 * Runs text commands against one standalone server, which is started once for the class and
 * stopped after all its tests; the port comes from the testPort system property. DisaCommander
 * sends a command name with a parameter and returns the server's reply text. CommandDisaRequest
 * sends a DisaRequestT and returns either the reply string or the whole DisaResultT. The server
 * runs in this JVM, so the effects of INTERVAL, MONSTART and MONSTOP can be checked directly on
 * DisaProperty's static fields.
 */
package com.seldatix.disaManager.command;

import static com.seldatix.disaManager.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.TestSupport;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.client.network.ExternalClientPool;
import com.seldatix.frame.server.servers.irserver.AbstractServer;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.ArrayT;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The text commands and the single-request form against a running standalone server. */
class DisaCommanderTest {
	static final String IP = "127.0.0.1";
	/**
	 * Integer.getInteger returns null when testPort is not set, and unboxing that into an int
	 * fails while the class loads.
	 */
	static final int PORT = Integer.getInteger("testPort");
	static AbstractServer server;

	@BeforeAll
	static void start() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stopComponent();
	}

	@Test
	void textCommands() {
		// The fourth argument stays null for these commands, and the parameter is the fifth; an
		// accepted command answers OK.
		assertEquals("OK", DisaCommander.runDisaCommand(IP, PORT, "PING", null, null, 0));
		assertEquals("OK", DisaCommander.runDisaCommand(IP, PORT, "INTERVAL", null, "600000", 0));
		// The period set by INTERVAL is visible as soon as the reply arrives, because the server
		// shares this JVM.
		assertEquals(600000, DisaProperty.MONITORING_PERIOD);
		assertEquals("OK", DisaCommander.runDisaCommand(IP, PORT, "MONSTART", null, null, 0));
		assertTrue(DisaProperty.MONITORING_ACTIVE);
		assertEquals("OK", DisaCommander.runDisaCommand(IP, PORT, "MONSTOP", null, null, 0));
		assertFalse(DisaProperty.MONITORING_ACTIVE);
	}

	@Test
	void batchInOneRequestAndAnEmptyIntervalKeepsThePeriod() {
		// Both parameters travel in one request and get one reply each, in order. The empty second
		// one is accepted but leaves the period at 420000, the value set by the first.
		String[] replies = DisaCommander.runDisaCommands(IP, PORT, "INTERVAL", null, new String[] { "420000", "" }, 0);
		assertArrayEquals(new String[] { "OK", "OK" }, replies);
		assertEquals(420000, DisaProperty.MONITORING_PERIOD);
	}

	@Test
	void unknownCommandAnswersMinusOneWithItsName() throws Exception {
		// An unknown name does not raise an exception: it comes back as returnCode -1, with the
		// name in brackets in resultString.
		DisaResultT result = new CommandDisaRequest(IP, PORT).requestResultT(new DisaRequestT("NOSUCH", null, null, 0));
		assertEquals(-1, result.returnCode);
		assertEquals("UNKNOWN COMMAND = [NOSUCH]", result.resultString);
	}

	@Test
	void reservedCommandsAnswerNoResult() {
		DisaRequestT[] reserved = { new DisaRequestT("REGSET", null, null, 0), new DisaRequestT("GETSTATUS", null, null, 0), new DisaRequestT("STATUSALL", null, null, 0) };
		// Sends a raw ExtRequest naming the server-side runner class, with an array of three
		// requests. Each reserved command answers null, so the reply array has three empty slots.
		ExtResponse response = ExternalClientPool.getInstance(IP, PORT).invoke(new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", new ArrayT(reserved)));
		assertArrayEquals(new Transmitable[3], (Transmitable[]) ((ArrayT) response.getData()).value);
	}

	@Test
	void serverSideExceptionComesBackAsItsText() throws Exception {
		// A parameter that is not a number makes the server throw. The reply is the exception's
		// text, which starts with its class name and holds the bad value, and the batch form
		// returns that same text as its only element.
		String reply = DisaCommander.runDisaCommand(IP, PORT, "INTERVAL", null, "soon", 0);
		assertTrue(reply.startsWith("java.lang.NumberFormatException") && reply.contains("soon"), reply);
		assertArrayEquals(new String[] { reply }, DisaCommander.runDisaCommands(IP, PORT, "INTERVAL", null, new String[] { "soon" }, 0));
		// the worker of the failed requests went back to the pool
		assertFalse(run("", () -> DisaCommander.runDisaCommand(IP, PORT, "PING", null, null, 0)).contains("Create New Worker"));
	}

	@Test
	void aRequestWaitsOnlyItsTimeout() throws Exception {
		// Port 0 picks a free port. Nothing ever reads from or writes to this socket, so each
		// request below can only end through its 500 ms timeout, returning null.
		ServerSocket silent = new ServerSocket(0);
		try {
			CommandDisaRequest client = new CommandDisaRequest(IP, silent.getLocalPort());
			// The 10-second bound fails the test if either call ignores its own timeout and
			// blocks.
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
				assertNull(client.request(new DisaRequestT("PING", null, null, 0), 500));
				assertNull(client.requestResultT(new DisaRequestT("PING", null, null, 0), 500));
			});
		} finally {
			silent.close();
		}
	}

	@Test
	void requestNewIsAnsweredInTheSingleForm() throws Exception {
		// requestNew uses the single-request form with a 60000 ms timeout, and PING still answers
		// OK.
		assertEquals("OK", new CommandDisaRequest(IP, PORT).requestNew(new DisaRequestT("PING", null, null, 0), 60000));
	}
}

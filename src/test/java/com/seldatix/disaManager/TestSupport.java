package com.seldatix.disaManager;

import com.seldatix.disaManager.server.DisaServer;
import com.seldatix.frame.server.servers.irserver.AbstractServer;
import com.seldatix.frame.util.common.IrProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** What the tests share: a main run on a given input, and the standalone server of the test home. */
public class TestSupport {
	public interface Main {
		void run() throws Exception;
	}

	/** What the call prints (without \r) while it reads stdin. */
	public static String run(String stdin, Main main) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		System.setIn(new ByteArrayInputStream(stdin.getBytes()));
		try {
			main.run();
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return buf.toString().replace("\r", "");
	}

	/** A started standalone server, as `DisaServer standalone` makes it. */
	public static AbstractServer startServer() throws Exception {
		AbstractServer server = DisaServer.createInstance("adminServer", IrProperties.getServerRepository(), null, new String[] { DisaServer.STANDALONE });
		server.startComponent();
		return server;
	}
}

/* Stand-in for the maker's server framework (cannot be had): the TCP client of a server. A call writes one
 * ExtRequest (serialize, flush) and reads one ExtResponse (deserialize) on its connection. invoke makes one
 * call on a connection of its own, closed after, and answers null when nothing answers (no connection, closed
 * or timed out); the pool (ExternalClientPool) keeps a worker's connection for the next call. */
package com.seldatix.frame.client.network;

import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ExternalClientWorker {
	static final int DEFAULT_TIMEOUT = 5 * 60 * 1000;

	private final String ip;
	private final int port;
	private Socket socket;
	private InputStream in;
	private OutputStream out;

	public ExternalClientWorker(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** timeout in ms for connecting and for the answer (0: none). */
	public ExtResponse invoke(ExtRequest request, int timeout) {
		try {
			return call(request, timeout);
		} catch (IOException e) {
			return null;
		} finally {
			close();
		}
	}

	/** One call on the kept connection, opened when there is none; a failure closes it. */
	ExtResponse call(ExtRequest request, int timeout) throws IOException {
		try {
			if (socket == null) {
				socket = new Socket();
				socket.connect(new InetSocketAddress(ip, port), timeout);
				in = new BufferedInputStream(socket.getInputStream());
				out = new BufferedOutputStream(socket.getOutputStream());
			}
			socket.setSoTimeout(timeout);
			request.serialize(out);
			out.flush();
			ExtResponse response = new ExtResponse();
			response.deserialize(in);
			return response;
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	boolean isConnected() {
		return socket != null;
	}

	void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}
}

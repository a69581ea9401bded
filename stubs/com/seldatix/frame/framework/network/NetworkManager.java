/* Stand-in for the maker's server framework (cannot be had): the server's TCP side. It listens on the port
 * of the selected server setting; per connection it reads ExtRequests until the client closes, creates the
 * ExtNetMessage that each names (no-arg constructor), hands it the request's data and writes back the
 * ExtResponse it sends (a failure: -1 with an ErrorMessage of its text). */
package com.seldatix.frame.framework.network;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.frame.framework.msg.GlobalIdentifier;
import com.seldatix.frame.framework.msg.external.ExtNetMessage;
import com.seldatix.frame.framework.setting.client.SettingManagerClient;
import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class NetworkManager {
	private static final NetworkManager instance = new NetworkManager();
	private ServerSocket serverSocket;
	private Thread listener;

	public static NetworkManager getInstance() {
		return instance;
	}

	/** This server. */
	public GlobalIdentifier getMyGid() {
		return new GlobalIdentifier();
	}

	public synchronized void startNetwork() throws IRException {
		if (serverSocket != null)
			return;
		int port = Integer.parseInt(SettingManagerClient.getInstance().getServerSetting().getAttribute("port"));
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			throw new IRException((byte) 1, "Cannot listen on port " + port, e);
		}
		final ServerSocket listening = serverSocket;
		listener = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					Socket socket = listening.accept();
					Thread connection = new Thread(() -> serve(socket), "connection " + socket.getRemoteSocketAddress());
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					// closed by stopNetwork
				}
			}
		}, "listener :" + port);
		listener.start();
		System.out.println("[NETWORK] listening on port " + port);
	}

	/** Returns when the port is closed (the listener has left accept). */
	public synchronized void stopNetwork() throws InterruptedException {
		if (serverSocket == null)
			return;
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		listener.join();
		serverSocket = null;
	}

	private void serve(Socket socket) {
		try (Socket s = socket; InputStream is = new BufferedInputStream(s.getInputStream());
				OutputStream os = new BufferedOutputStream(s.getOutputStream())) {
			while (true) {
				ExtRequest request = new ExtRequest();
				try {
					request.deserialize(is);
				} catch (EOFException e) {
					return;
				}
				ExtResponse response;
				try {
					ExtNetMessage message = (ExtNetMessage) Class.forName(request.getMessageClassName()).getDeclaredConstructor().newInstance();
					response = message.answer(request.getData());
				} catch (Exception e) {
					response = new ExtResponse(-1, new ErrorMessage(e.toString()));
				}
				response.serialize(os);
				os.flush();
			}
		} catch (IOException e) {
			System.out.println("[NETWORK] connection ended: " + e);
		}
	}
}

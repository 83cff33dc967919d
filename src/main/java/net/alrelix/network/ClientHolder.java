/*
 * Accepts incoming TCP connections on a server socket and keeps them as ClientConnection objects,
 * while also holding this side's ServerChannels by name. open must supply the socket first; until
 * then each run of the accept task does nothing.
 */
package net.alrelix.network;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.alrelix.network.channel.ChannelHolder;
import net.alrelix.network.channel.ServerChannel;
import net.alrelix.network.server.ClientConnection;

public abstract class ClientHolder extends ChannelHolder<ServerChannel> {
	protected final Timer thread = new Timer("ClientHolder Timer");
	private ServerSocket socket;
	private final List<ClientConnection> clients = new ArrayList<ClientConnection>();

	@Override
	public ServerChannel createChannel(String name) {
		ServerChannel newChannel = new ServerChannel(this, name, this);
		// Registers the channel under its name, replacing any channel already stored with that
		// name.
		getChannels().put(name, newChannel);
		return newChannel;
	}

	protected void runClientCatch() {
		// Starts at once and reruns 1 ms after each run ends, so the timer thread keeps waiting in
		// accept and adds one client per run.
		thread.schedule(new TimerTask() {

			public void run() {
				try {
					if (socket != null) {
						if (!socket.isClosed()) {
							Socket newClient = socket.accept();
							if (newClient != null) {
								ClientConnection cc = new ClientConnection(newClient);
								clients.add(cc);
							}
						}
					}
				} catch (Exception e) {
					// Closing the server socket while accept waits ends the wait with this
					// message, so that case is not printed.
					if (!"Socket closed".equals(e.getMessage())) {
						e.printStackTrace();
					}
				}
			}
		}, 0l, 1l);
	}

	/**
	 * A chained function used to open the server with the specified socket.
	 * 
	 * @param socket The socket.
	 */
	public ClientHolder open(ServerSocket socket) {
		this.socket = socket;
		return this;
	}

	public ServerSocket getSocket() {
		return socket;
	}

	public List<ClientConnection> getClients() {
		return clients;
	}
}

package net.alrelix.network.server;

import java.net.Socket;

/**
 * A client connected to a {@link Server}.
 */
public class ClientConnection {

    private final Socket socket;

    public ClientConnection(Socket socket) {this.socket = socket;}

    public Socket getSocket() {return socket;}
}

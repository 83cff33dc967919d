/*
 * Runs a TCP server that polls every connected client on a java.util.Timer and turns
 * length-prefixed JSON frames into packets for named channels. open creates the ServerSocket,
 * starts the poll task, calls runClientCatch and only then hands the socket to ClientHolder.open.
 * Each poll reads a 4-byte length and the body, decodes the text and checks the api version. It
 * then builds a packet with the PacketHandler named by "enc" and passes it to each channel whose
 * name equals "c". The client list, channels and handlers come from ClientHolder and are shared
 * with its other code.
 */
package net.alrelix.network.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.alrelix.Std;
import net.alrelix.network.ClientHolder;
import net.alrelix.network.channel.ServerChannel;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.packet.PacketHandler;
import net.alrelix.util.Handler;
import net.alrelix.utils.JSONUtil;

import org.json.JSONObject;

public class Server extends ClientHolder {

    /**
     * A single Timer thread runs every poll in turn. A cancelled java.util.Timer cannot schedule
     * again, so after close or a failed open this Server cannot start polling again.
     */
    private final Timer timer = new Timer("Server Timer");

    private final int                    port;
    private       ServerSocket           socket;

    public Server(int port) {this.port = port;}

    /**
     * The order matters: polling and the client-accepting step start before ClientHolder.open gets
     * the socket, and none of them run if the port cannot be bound.
     */
    public Server open() {
        try {
            socket = new ServerSocket(port);
            run();
            runClientCatch();
        } catch (Exception e) {
            // On any failure both background tasks are stopped before the exception is rethrown,
            // so no poll runs against a half-opened server.
            new Handler().exception("", "", e);
            timer.cancel();
            thread.cancel();
            throw new IllegalStateException("Could not open the server on port " + port, e);
        }

        super.open(socket);
        return this;
    }

    public Server close() {
        try {
            // Both background tasks are stopped before the socket is closed; any exception here is
            // printed and not rethrown, so close always returns this.
            timer.cancel();
            thread.cancel();
            socket.close();
        } catch (Exception e) {e.printStackTrace();}
        return this;
    }


    // Polls every connected client for length-prefixed packets and dispatches them to the matching channel
    private void run() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Everything is caught here, because an exception escaping a TimerTask ends the
                // Timer's thread and with it all further polling.
                try {
                    if (getClients() == null) {return;}
                    // The size is re-read on each pass and removal uses i--, so the client that
                    // moves into index i after a removal is still checked.
                    for (int i = 0; i < getClients().size(); i++) {
                        ClientConnection cc = getClients().get(i);
                        if (cc == null) {continue;}
                        if (cc.getSocket().isConnected() && !cc.getSocket().isClosed()) {
                            DataInputStream dis = new DataInputStream(cc.getSocket().getInputStream());
                            int length;
                            try {
                                // wait for a packet only as long as it takes to see that the client sent none
                                cc.getSocket().setSoTimeout(1);
                                int first = dis.read();
                                // Once a first byte has arrived, the timeout goes back to 0 (no
                                // timeout) so the rest of the frame blocks until it arrives.
                                cc.getSocket().setSoTimeout(0);
                                // read returns -1 at end of stream, which is sent down the
                                // IOException path to drop the client.
                                if (first < 0) {throw new EOFException();}
                                // The four bytes form a big-endian int: bytes 0x00 0x00 0x01 0x2C
                                // give 0<<24 | 0<<16 | 300 = 300. A first byte of 128 or more
                                // makes the length negative.
                                length = (first << 24) | (dis.readUnsignedByte() << 16) | dis.readUnsignedShort();
                            } catch (SocketTimeoutException e) {continue;} catch (IOException e) {getClients().remove(i--); cc.getSocket().close(); continue;}
                            // A zero or negative length reads no body, so the frame is just its
                            // 4-byte header.
                            if (length > 0) {
                                byte[] bytes = readBytes(dis, length);
                                // new String(bytes) decodes with the platform default charset
                                // before the text is passed through Std.enc.translateFrom.
                                String readString = Std.enc.translateFrom(new String(bytes));
                                if (JSONUtil.isValidJSONObject(readString)) {
                                    JSONObject obj = new JSONObject(readString);
                                    // Both keys are required. If "api" is present but "bytes" is
                                    // missing, the frame is dropped without a log entry.
                                    if (obj.has("api") && obj.has("bytes")) {
                                        // The version must match this exact string; any other
                                        // value is logged and dropped.
                                        if (obj.getString("api").equals("PPU:1.0.3")) {

                                            // The loop does not stop at the first match, so each
                                            // channel with the name in "c" gets its own freshly
                                            // built packet.
                                            for (Map.Entry<String, ServerChannel> set : getChannels().entrySet()) {
                                                if (obj.getString("c").equals(set.getValue().getName())) {
                                                    if (hasHandler(obj.getString("enc"))) {
                                                        PacketHandler<?, ?> handler = getHandler(obj.getString("enc"));
                                                        // The handler named by "enc" builds the packet from
                                                        // the channel's info and the translated "bytes"
                                                        // field. handlePacket also receives the raw frame
                                                        // bytes and the whole decoded string.
                                                        Packet<?> packet = handler.build(set.getValue().info(), Std.enc.translateFrom(obj.getString("bytes")));

                                                        set.getValue().handlePacket(cc, packet, obj.getString("enc"), bytes, readString);
                                                    } else {
                                                        new Handler().err("NETWORK:INPUT", "Packet was not recognized: " + obj.getString("enc"));
                                                    }
                                                }

                                            }

                                        } else {
                                            new Handler().warn("NETWORK:INPUT", "Received Packet's API version was not recognized: " + obj.getString("api"));
                                        }
                                    } else {
                                        if (!obj.has("api")) {new Handler().warn("NETWORK:READ", "Read JSONObject does not have a api version");}
                                    }
                                } else {
                                    new Handler().warn("NETWORK:READ", "Read String is not a valid JSONObject");
                                }
                            }
                        } else {
                            // Clients whose socket is closed or not connected are removed from the
                            // list without a close call.
                            getClients().remove(i--);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        }, 0L, 1);
    }

    // Reads exactly length bytes, growing the buffer only as data actually arrives
    private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop continues until remaining is 0.
            // For example, a length of 10000 takes at least two reads: up to 8192 bytes, then the
            // remaining 1808 or fewer.
            int read = dis.read(buffer, 0, Math.min(buffer.length, remaining));
            // If the stream ends before length bytes arrive, an EOFException is thrown and no
            // partial array is returned.
            if (read < 0) {throw new EOFException();}
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

    public Timer getTimer() {return timer;}
    public int getPort() {return port;}
    @Override
    public ServerSocket getSocket() {return socket;}
}

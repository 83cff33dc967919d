/*
 * Connects to a host and port, then reads framed messages on a timer thread and routes them to
 * named channels. Each frame is a length-prefixed text that decodes to a JSON envelope naming the
 * API version, channel, encoding and payload. The encoding picks the inherited handler that
 * rebuilds the packet. connect also makes the default channel disconnect on a string packet
 * reading SHUTDOWN_DISCONNECT, and disconnect cancels the timer and closes the socket. A cancelled
 * timer takes no new tasks, so connect can succeed only once per Client.
 */
package net.alrelix.network.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.alrelix.Std;
import net.alrelix.network.channel.CIL;
import net.alrelix.network.channel.ChannelHolder;
import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.network.channel.ClientChannel;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.packet.PacketHandler;
import net.alrelix.network.server.ClientConnection;
import net.alrelix.util.Handler;
import net.alrelix.utils.JSONUtil;

import org.json.JSONObject;

public class Client extends ChannelHolder<ClientChannel> {

  private final Timer timer = new Timer("Client Timer");
  private Socket socket;
  private final String address;
  private final int port;

  public Client(String address, int port) {
    this.address = address;
    this.port = port;
  }

  public Client connect() {

    try {

      socket = new Socket(address, port);

      run();
      getDefaultChannel().addHandle(new CIL() {

        @Override
        public void handle(ChannelInfo info, Packet<?> packet, String enc) {
          if (enc.equals("string")) {
            if (packet.getData().equals("SHUTDOWN_DISCONNECT")) {
              Client.this.disconnect();
            }
          }
        }

        @Override
        public void handleRaw(byte[] bytes, String enc) {}

      });

    } catch (Exception e) {
      e.printStackTrace();
      // Cancels a read loop that may already be scheduled; the timer stays unusable afterwards.
      timer.cancel();
      throw new IllegalStateException("Could not connect to " + address + ":" + port, e);
    }

    return this;

  }

  public Client disconnect() {

    try {

      // If connect never got as far as opening the socket, it is null, so this throws and the
      // error is only printed.
      timer.cancel();
      socket.close();

    } catch (Exception e) {
      e.printStackTrace();
    }

    return this;

  }

  private void run() {

    // Starts at once and runs again 1 ms after each run ends; each run blocks in readInt, so
    // frames are read one after another.
    timer.schedule(new TimerTask() {

      @Override
      public void run() {

        try {

          DataInputStream dis = new DataInputStream(socket.getInputStream());

          // Four-byte big-endian length; a length of zero or less reads no body and skips the
          // frame.
          int length = dis.readInt();

          if (length > 0) {

            byte[] bytes = readBytes(dis, length);

            // Decoded with the platform charset and then through Std.enc; the bytes field goes
            // through Std.enc again below.
            String readString = Std.enc.translateFrom(new String(bytes));

            if (JSONUtil.isValidJSONObject(readString)) {

              JSONObject obj = new JSONObject(readString);

              if (obj.has("api") && obj.has("bytes")) {

                if (obj.getString("api").equals("PPU:1.0.3")) {

                  // The channel whose name equals the c field gets the packet. A missing c or enc
                  // key throws JSONException, caught below, which drops the frame but keeps the
                  // connection.
                  for (Map.Entry<String, ClientChannel> entry : getChannels().entrySet()) {

                    if (obj.getString("c").equals(entry.getKey())) {

                      if (hasHandler(obj.getString("enc"))) {

                        PacketHandler<?, ?> handler = getHandler(obj.getString("enc"));

                        Packet<?> packet = handler.build(entry.getValue().info(), Std.enc.translateFrom(obj.getString("bytes")));

                        entry.getValue().handlePacket(packet, obj.getString("enc"), bytes, readString);

                        // Skips the unrecognized-encoding error.
                        continue;

                      }
                      new Handler().err("NETWORK:INPUT", "Packet was not recognized: " + obj.getString("enc"));

                    }

                  }

                } else {
                  new Handler().warn("NETWORK:INPUT", "Received Packet's API version was not recognized: " + obj.getString("api"));
                }

              } else {
                if (!obj.has("api")) {
                  new Handler().warn("NETWORK:READ", "Read JSONObject does not have a api version");
                } else {
                  new Handler().warn("NETWORK:READ", "Read JSONObject does not have a byes JSONObject");
                }
              }

            } else {
              new Handler().warn("NETWORK:READ", "Read String is not a valid JSONObject");
            }

          }

        } catch (Exception e) {
          // A read cut short when disconnect closes the socket reports this message, so that
          // expected case is not printed.
          if (!"Socket closed".equals(e.getMessage())) {
            e.printStackTrace();
          }
          // the connection is gone or out of step: stop reading it
          if (e instanceof IOException) {
            Client.this.disconnect();
          }
        }

      }

    }, 0L, 1L);

  }

  /**
   * Reads exactly length bytes in chunks of at most 8192 and throws EOFException if the stream
   * ends first; e.g. 20000 takes at least three reads, of 8192, 8192 and 3616.
   */
  private static byte[] readBytes(DataInputStream in, int length) throws IOException {
    byte[] buffer = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
    int remaining = length;
    while (remaining > 0) {
      int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
      if (read < 0) {
        throw new EOFException();
      }
      out.write(buffer, 0, read);
      remaining -= read;
    }
    return out.toByteArray();
  }

  @Override
  public ClientChannel createChannel(String name) {
    // Replaces any channel already stored under the same name.
    ClientChannel newChannel = new ClientChannel(this, name, this);
    getChannels().put(name, newChannel);
    return newChannel;
  }

  public Socket getSocket() {
    return socket;
  }

  public ClientConnection toClientConnection() {
    return new ClientConnection(socket);
  }

}

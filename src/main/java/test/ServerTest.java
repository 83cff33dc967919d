/*
 * Runs a server and a client in one process on localhost port 80 and checks that a string packet
 * sent by the server reaches the client's default channel, where it is printed.
 */
package test;

import net.alrelix.network.channel.CIL;
import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.network.channel.ServerChannel;
import net.alrelix.network.client.Client;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.packet.StringPacket;
import net.alrelix.network.server.Server;

public class ServerTest {

    public static void main(String[] args) {
        Server server = new Server(80).open();
        Client client = new Client("localhost", 80).connect();
        client.getDefaultChannel().addHandle(new CIL() {
            @Override
            public void handle(ChannelInfo info, Packet<?> packet, String enc) {
                // Prints whatever getData returns for each handled packet; handleRaw below does
                // nothing with raw bytes.
                System.out.println(packet.getData());
            }

            @Override
            public void handleRaw(byte[] bytes, String enc) {
            }
        });
        // the server takes the client on its own thread: wait until it has
        while (server.getClients().isEmpty()) {
            // This busy-wait has no timeout, so if no client is ever listed, main never reaches
            // the send.
            Thread.onSpinWait();
        }
        ServerChannel channel = server.getDefaultChannel();
        StringPacket packet = new StringPacket(channel.info(), ":-)");
        channel.sendPacketGlobally(packet);
    }

}

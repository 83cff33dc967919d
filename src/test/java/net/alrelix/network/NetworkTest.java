/*
 * Tests Server and Client over local sockets. Each test gets a new Server whose default channel
 * puts every received packet into atServer. connect adds a Client whose default channel feeds a
 * given queue, then waits until the server lists it, so tests can reach it through getClients().
 */
package net.alrelix.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.alrelix.network.channel.CIL;
import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.network.channel.SCIL;
import net.alrelix.network.client.Client;
import net.alrelix.network.packet.BooleanPacket;
import net.alrelix.network.packet.ByteArrayPacket;
import net.alrelix.network.packet.DoublePacket;
import net.alrelix.network.packet.FloatPacket;
import net.alrelix.network.packet.IntPacket;
import net.alrelix.network.packet.JSONPacket;
import net.alrelix.network.packet.LongPacket;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.packet.StringPacket;
import net.alrelix.network.packet.UIElementPacket;
import net.alrelix.network.server.ClientConnection;
import net.alrelix.network.server.Server;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.render.alignment.Alignment;
import net.alrelix.world.render.alignment.AlignmentType;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkTest {

    private Server server;
    /**
     * A blocking queue, so tests can wait for a packet with a timed poll.
     */
    private final BlockingQueue<Packet<?>> atServer = new LinkedBlockingQueue<>();

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeEach
    void open() throws Exception {
        server = new Server(freePort()).open();
        // Handlers go on the default channel, which exists without createChannel.
        server.getDefaultChannel().addHandle(new SCIL() {
            public void handle(ClientConnection cc, ChannelInfo c, Packet<?> pkt, String enc) { atServer.add(pkt); }
            public void handleRaw(byte[] rawData, String rawEnc) { }
        });
    }

    @AfterEach
    void close() {
        server.close();
    }

    /**
     * Records the client count first so the wait below can tell when this client has been added.
     */
    private Client connect(BlockingQueue<Packet<?>> received) throws Exception {
        int before = server.getClients().size();
        Client client = new Client("127.0.0.1", server.getPort()).connect();
        client.getDefaultChannel().addHandle(new CIL() {
            public void handle(ChannelInfo channel, Packet<?> pkt, String enc) { received.add(pkt); }
            public void handleRaw(byte[] rawBytes, String rawData) { }
        });
        // Waits at most 500 × 10 ms = 5 s for the server's client list to grow, and returns even
        // if it did not.
        for (int i = 0; i < 500 && server.getClients().size() == before; i++) {
            Thread.sleep(10);
        }
        return client;
    }

    /**
     * Reduces packet data to a comparable value: a JSONObject by its text, as it has no value
     * equality, and a BoxUIElement by a list of its fields.
     */
    private static Object value(Packet<?> packet) {
        if (packet.getData() instanceof JSONObject json) {
            return json.toString();
        }
        if (packet.getData() instanceof BoxUIElement box) {
            return List.of(box.getX(), box.getY(), box.getWidth(), box.getHeight(), box.getColor(), box.isFilled(), box.getAlpha(),
                    box.getAlphaComposite(), box.getRotation(), box.getAlignment().isAligned(), box.getAlignment().getType());
        }
        return packet.getData();
    }

    @Test
    void everyPacketKindArrivesEqualBothWays() throws Exception {
        BlockingQueue<Packet<?>> atClient = new LinkedBlockingQueue<>();
        Client client = connect(atClient);
        ChannelInfo info = client.getDefaultChannel().info();
        // The string holds quotes and a line break, and the long 1L << 40 = 1099511627776 lies
        // beyond int range.
        @SuppressWarnings("deprecation")
        List<Packet<?>> packets = List.of(new StringPacket(info, "hi \"you\"\n"), new JSONPacket(info, new JSONObject().put("k", "v")),
                new IntPacket(info, -7), new BooleanPacket(info, true), new FloatPacket(info, 1.5f), new DoublePacket(info, 2.25),
                new LongPacket(info, 1L << 40), new UIElementPacket(info, new BoxUIElement(1, 2, 30, 40, new Color(1, 2, 3), true)
                        .setAlpha(0.5f).setAlphaComposite(2).setRotation(30).setAlignment(new Alignment(true, AlignmentType.CENTER))));

        for (Packet<?> packet : packets) {
            client.getDefaultChannel().sendPacket(packet);
            // poll returns null after 5 s without a packet, and value(null) then throws
            // NullPointerException, failing the test.
            assertEquals(value(packet), value(atServer.poll(5, TimeUnit.SECONDS)));
            // The same packet object goes back from the server to the only client, index 0.
            server.getDefaultChannel().sendPacket(server.getClients().get(0), packet);
            assertEquals(value(packet), value(atClient.poll(5, TimeUnit.SECONDS)));
        }

        // Arrays have identity equality, so byte data is checked with assertArrayEquals, including
        // negative bytes and an empty array.
        byte[] bytes = {1, -2, 127};
        client.getDefaultChannel().sendPacket(new ByteArrayPacket(info, bytes));
        assertArrayEquals(bytes, (byte[]) atServer.poll(5, TimeUnit.SECONDS).getData());
        // sendPacketGlobally sends to every connected client; here that is only this one.
        server.getDefaultChannel().sendPacketGlobally(new ByteArrayPacket(info, new byte[0]));
        assertArrayEquals(new byte[0], (byte[]) atClient.poll(5, TimeUnit.SECONDS).getData());
        client.disconnect();
    }

    @Test
    void aClientThatLeavesDoesNotStopTheServerServingTheOthers() throws Exception {
        Client first = connect(new LinkedBlockingQueue<>());
        first.getDefaultChannel().sendPacket(new StringPacket(first.getDefaultChannel().info(), "first"));
        assertEquals("first", atServer.poll(5, TimeUnit.SECONDS).getData());
        first.disconnect();

        Client second = connect(new LinkedBlockingQueue<>());
        second.getDefaultChannel().sendPacket(new StringPacket(second.getDefaultChannel().info(), "second"));
        assertEquals("second", atServer.poll(5, TimeUnit.SECONDS).getData());
        // Only the second client is listed, so a client that disconnects is removed from the list.
        assertEquals(1, server.getClients().size());
        second.disconnect();
    }

    @Test
    void anIdleOrBrokenClientDoesNotStopTheServerServingTheOthers() throws Exception {
        // A bare socket that connects and never sends; the loop waits until the server lists it,
        // making it the first listed client.
        try (Socket idle = new Socket("127.0.0.1", server.getPort())) {
            for (int i = 0; i < 500 && server.getClients().isEmpty(); i++) {
                Thread.sleep(10);
            }
            BlockingQueue<Packet<?>> atClient = new LinkedBlockingQueue<>();
            Client client = connect(atClient);
            ChannelInfo info = client.getDefaultChannel().info();
            client.getDefaultChannel().sendPacket(new StringPacket(info, "busy"));
            assertEquals("busy", atServer.poll(5, TimeUnit.SECONDS).getData());

            // Shutting down output of the server's socket to the idle client makes writes to it
            // fail; the global send must still reach the real client.
            server.getClients().get(0).getSocket().shutdownOutput();
            server.getDefaultChannel().sendPacketGlobally(new StringPacket(info, "all"));
            assertEquals("all", atClient.poll(5, TimeUnit.SECONDS).getData());
            client.disconnect();
        }
    }

    @Test
    void aClientDisconnectsWhenTheServerGoesAway() throws Exception {
        try (ServerSocket gone = new ServerSocket(0)) {
            Client client = new Client("127.0.0.1", gone.getLocalPort()).connect();
            // Accepting and closing at once drops the connection; the client must notice and close
            // its socket within about 5 s.
            gone.accept().close();
            for (int i = 0; i < 500 && !client.getSocket().isClosed(); i++) {
                Thread.sleep(10);
            }
            assertTrue(client.getSocket().isClosed());
        }
    }

    @Test
    void aServerOnAPortInUseDoesNotOpen() {
        // The port is still held by this test's server, so a second open must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new Server(server.getPort()).open());
    }
}

package net.alrelix.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.net.ServerSocket;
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

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkTest {

    private Server server;
    private final BlockingQueue<Packet<?>> atServer = new LinkedBlockingQueue<>();

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeEach
    void open() throws Exception {
        server = new Server(freePort()).open();
        server.getDefaultChannel().addHandle(new SCIL() {
            public void handle(ClientConnection cc, ChannelInfo c, Packet<?> pkt, String enc) { atServer.add(pkt); }
            public void handleRaw(byte[] rawData, String rawEnc) { }
        });
    }

    @AfterEach
    void close() {
        server.close();
    }

    private Client connect(BlockingQueue<Packet<?>> received) throws Exception {
        int before = server.getClients().size();
        Client client = new Client("127.0.0.1", server.getPort()).connect();
        client.getDefaultChannel().addHandle(new CIL() {
            public void handle(ChannelInfo channel, Packet<?> pkt, String enc) { received.add(pkt); }
            public void handleRaw(byte[] rawBytes, String rawData) { }
        });
        for (int i = 0; i < 500 && server.getClients().size() == before; i++) {
            Thread.sleep(10);
        }
        return client;
    }

    private static Object value(Packet<?> packet) {
        if (packet.getData() instanceof JSONObject json) {
            return json.toString();
        }
        if (packet.getData() instanceof BoxUIElement box) {
            return List.of(box.getX(), box.getY(), box.getWidth(), box.getHeight(), box.getColor(), box.isFilled());
        }
        return packet.getData();
    }

    @Test
    void everyPacketKindArrivesEqualBothWays() throws Exception {
        BlockingQueue<Packet<?>> atClient = new LinkedBlockingQueue<>();
        Client client = connect(atClient);
        ChannelInfo info = client.getDefaultChannel().info();
        @SuppressWarnings("deprecation")
        List<Packet<?>> packets = List.of(new StringPacket(info, "hi \"you\"\n"), new JSONPacket(info, new JSONObject().put("k", "v")),
                new IntPacket(info, -7), new BooleanPacket(info, true), new FloatPacket(info, 1.5f), new DoublePacket(info, 2.25),
                new LongPacket(info, 1L << 40), new UIElementPacket(info, new BoxUIElement(1, 2, 30, 40, new Color(1, 2, 3), true)));

        for (Packet<?> packet : packets) {
            client.getDefaultChannel().sendPacket(packet);
            assertEquals(value(packet), value(atServer.poll(5, TimeUnit.SECONDS)));
            server.getDefaultChannel().sendPacket(server.getClients().get(0), packet);
            assertEquals(value(packet), value(atClient.poll(5, TimeUnit.SECONDS)));
        }

        byte[] bytes = {1, -2, 127};
        client.getDefaultChannel().sendPacket(new ByteArrayPacket(info, bytes));
        assertArrayEquals(bytes, (byte[]) atServer.poll(5, TimeUnit.SECONDS).getData());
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
        assertEquals(1, server.getClients().size());
        second.disconnect();
    }
}

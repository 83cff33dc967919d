/*
 * Tests DataStore over local sockets. A store built with true serves, holds and saves the data,
 * and stores built with false connect to it as clients. A plain Server on the store's channel
 * checks how a client finds its answer. Files are named datastore-<name>.json in the working
 * directory.
 */
package net.alrelix.datastore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import net.alrelix.Std;
import net.alrelix.network.channel.CIL;
import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.network.channel.SCIL;
import net.alrelix.network.channel.ServerChannel;
import net.alrelix.network.client.Client;
import net.alrelix.network.packet.BooleanPacket;
import net.alrelix.network.packet.JSONPacket;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.packet.StringPacket;
import net.alrelix.network.server.ClientConnection;
import net.alrelix.network.server.Server;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class DataStoreTest {

    /**
     * The process id keeps store files of parallel runs in one working directory apart.
     */
    private static final String NAME = "test-" + ProcessHandle.current().pid();

    @AfterAll
    static void removeFiles() {
        new File("datastore-" + NAME + ".json").delete();
        new File("datastore-" + NAME + "-new.json").delete();
    }

    /**
     * Port 0 lets the system pick a free port, which is read and released for the test to use.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void clientsSetAndGetKeysAndTheServerSavesAndLoadsThem() throws Exception {
        int port = freePort();
        DataStore server = new DataStore(NAME, true);
        server.connect("127.0.0.1", port);
        DataStore first = new DataStore(NAME, false);
        first.connect("127.0.0.1", port);
        // another client on the store's channel gets none of the answers to the first
        AtomicInteger overheard = new AtomicInteger();
        Client other = new Client("127.0.0.1", port).connect();
        // A plain Client on the store's channel name counts every packet it gets; the count must
        // stay at zero, so answers go only to the asking connection.
        other.createChannel("data_store-channel").addHandle(new CIL() {
            public void handle(ChannelInfo info, Packet<?> packet, String enc) { overheard.incrementAndGet(); }
            public void handleRaw(byte[] bytes, String enc) { }
        });
        Thread.sleep(300);

        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            assertTrue(first.setAsync("a", new JSONObject().put("n", 1)));
            assertTrue(first.setAsync("b", new JSONObject().put("s", "two")));
            // Setting null is accepted and reads back like a key that was never set: as an empty
            // object.
            assertTrue(first.setAsync("none", null));
            assertEquals(1, first.getAsync("a").getInt("n"));
            assertEquals(0, first.getAsync("missing").length());
            assertEquals(0, first.getAsync("none").length());
            first.shutdown();
            Thread.sleep(200);
            assertEquals(0, overheard.get());
            other.disconnect();

            // A new client still reads what the first one set, as the data lives in the server
            // store.
            DataStore second = new DataStore(NAME, false);
            second.connect("127.0.0.1", port);
            assertEquals("two", second.getAsync("b").getString("s"));
            // reload is refused with IllegalStateException on a client store.
            assertThrows(IllegalStateException.class, () -> second.reload(true, false));
            second.shutdown();
        });

        // The test relies on reload(true, false) writing the file and reload(false, true) reading
        // it back into a fresh server store.
        server.reload(true, false);
        server.shutdown();
        DataStore loaded = new DataStore(NAME, true);
        loaded.reload(false, true);
        assertEquals(1, loaded.getAsync("a").getInt("n"));
        assertEquals("two", loaded.getAsync("b").getString("s"));
    }

    @Test
    void aNewStoreLoadsEmptyFromItsEncodedSeedFile() throws Exception {
        DataStore store = new DataStore(NAME + "-new", true);
        store.reload(false, true);
        // Here a missing key gives null from the server store itself, while a client gets an empty
        // object for it.
        assertEquals(null, store.getAsync("a"));
        String seed = Files.readString(new File("datastore-" + NAME + "-new.json").toPath());
        // The seed file is encoded with Std.enc and decodes to JSON whose keys array is empty.
        assertEquals(0, new JSONObject(Std.enc.translateFrom(seed)).getJSONArray("keys").length());
    }

    @Test
    void aClientWaitsForItsAnswerPastOtherPacketsOnTheChannel() throws Exception {
        int port = freePort();
        Server server = new Server(port).open();
        ServerChannel channel = server.createChannel("data_store-channel");
        channel.addHandle(new SCIL() {
            public void handle(ClientConnection cc, ChannelInfo info, Packet<?> packet, String enc) {
                JSONObject request = (JSONObject) packet.getData();
                // Sending an unrelated StringPacket before each answer makes the client skip
                // packets until its own answer of the right kind arrives.
                channel.sendPacket(cc, new StringPacket(channel.info(), "news"));
                // A get request is answered with a JSONPacket of type get carrying the data, and
                // any other request with BooleanPacket true.
                channel.sendPacket(cc, request.getString("type").equals("get")
                        ? new JSONPacket(channel.info(), new JSONObject().put("type", "get").put("data", new JSONObject().put("n", 5)))
                        : new BooleanPacket(channel.info(), true));
            }
            public void handleRaw(byte[] bytes, String enc) { }
        });
        DataStore client = new DataStore(NAME, false);
        client.connect("127.0.0.1", port);

        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            assertTrue(client.setAsync("n", new JSONObject()));
            assertEquals(5, client.getAsync("n").getInt("n"));
        });
        client.shutdown();
        server.close();
    }
}

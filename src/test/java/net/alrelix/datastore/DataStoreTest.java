package net.alrelix.datastore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import net.alrelix.Std;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class DataStoreTest {

    private static final String NAME = "test-" + ProcessHandle.current().pid();

    @AfterAll
    static void removeFiles() {
        new File("datastore-" + NAME + ".json").delete();
        new File("datastore-" + NAME + "-new.json").delete();
    }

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

        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            assertTrue(first.setAsync("a", new JSONObject().put("n", 1)));
            assertTrue(first.setAsync("b", new JSONObject().put("s", "two")));
            assertEquals(1, first.getAsync("a").getInt("n"));
            assertEquals(0, first.getAsync("missing").length());
            first.shutdown();

            DataStore second = new DataStore(NAME, false);
            second.connect("127.0.0.1", port);
            assertEquals("two", second.getAsync("b").getString("s"));
            assertThrows(IllegalStateException.class, () -> second.reload(true, false));
            second.shutdown();
        });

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
        assertEquals(null, store.getAsync("a"));
        String seed = Files.readString(new File("datastore-" + NAME + "-new.json").toPath());
        assertEquals(0, new JSONObject(Std.enc.translateFrom(seed)).getJSONArray("keys").length());
    }
}

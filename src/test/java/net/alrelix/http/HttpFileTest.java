/*
 * Tests HttpFile against a local HttpServer: a download writes the served bytes to the target file
 * and reports progress, and a failed one is printed to System.out instead of thrown.
 */
package net.alrelix.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpFileTest {

    @TempDir
    Path dir;

    @Test
    void downloadsTheFileAndReportsProgress() throws Exception {
        // Seeded random bytes give the same content each run, enough for more than one progress
        // report.
        byte[] content = new byte[5000];
        new Random(1).nextBytes(content);
        // Port 0 lets the system pick the port, which is read back with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        try {
            List<String> progress = new ArrayList<>();
            Path out = dir.resolve("file.bin");
            // The progress callback gets the percentage as a String and a buffer; the test expects
            // it to end at "100".
            new HttpFile("http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin", out.toFile(), (percent, buffer) -> progress.add(percent)).download();

            assertArrayEquals(content, Files.readAllBytes(out));
            assertTrue(progress.size() > 1);
            assertEquals("100", progress.get(progress.size() - 1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aFailedDownloadIsPrintedNotThrown() throws Exception {
        // A port that was just released has no listener, so the download fails to connect.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // System.out is swapped for a buffer and restored in finally, even when download throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new HttpFile("http://127.0.0.1:" + port + "/file.bin", dir.resolve("x").toFile()).download();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Failed to download file"));
    }
}

/*
 * Sends System.out into a buffer, runs ServerTest.main and polls the buffer every 10 ms, at most
 * 500 times (about 5 s), for ":-)". The old stream is restored in finally before the assertion, so
 * a failure still prints normally.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ServerDemoTest {

    @Test
    void theClientPrintsTheServersSmiley() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ServerTest.main(new String[0]);
            for (int i = 0; i < 500 && !printed.toString().contains(":-)"); i++) {
                Thread.sleep(10);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains(":-)"), printed.toString());
    }
}

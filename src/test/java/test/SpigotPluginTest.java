/*
 * Runs org.bukkit.craftbukkit.Main.main with System.out captured, then checks the printed lines
 * right after it returns. They must show an inventory titled TEST with 45 slots, the named items
 * in slots 3 and 5, a cancelled click that closes it, and a close with nothing open.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;

class SpigotPluginTest {

    @Test
    void theHostLoadsThePluginAndADiamondOpensTheDisplay() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The same UTF-8 charset is used to read the buffer back, so the § in the expected lines
        // compares equal.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String seen = printed.toString("UTF-8");
        assertTrue(seen.contains("open: \"TEST\", 45 slots"), seen);
        assertTrue(seen.contains("slot 3: STONE \"§aAEEEE\""), seen);
        assertTrue(seen.contains("slot 5: STONE \"§fgddddddddddddddddddddddddd\""), seen);
        assertTrue(seen.contains("cancelled: true, inventory closed"), seen);
        assertTrue(seen.contains("inventory closed: nothing opened"), seen);
    }
}

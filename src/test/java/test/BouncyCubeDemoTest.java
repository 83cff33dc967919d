/*
 * Starts the bouncing-cube demo and checks through the static Std.world that it draws trails,
 * moves the ball and changes its time scale on a key press.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

import net.alrelix.Std;
import net.alrelix.world.render.RenderLayer;

import org.junit.jupiter.api.Test;

class BouncyCubeDemoTest {

    @Test
    void theBoxMovesLeavingTrailsAndTheKeysChangeTheTime() throws Exception {
        Test2.main(new String[0]);
        // Test2.main leaves its world in the static Std.world, which is where the frame and layers
        // are read from.
        JFrame frame = Std.world.getRender().getFrame();
        RenderLayer trails = Std.world.getRender().getLayer("trails");
        // Waits up to about 3 seconds for the first trail.
        for (int i = 0; i < 300 && trails.getElements().isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertTrue(frame.isVisible());
        assertEquals("Demo: Bouncy Cube", frame.getTitle());
        assertTrue(trails.getElements().get(0) instanceof Trail);
        int x = Std.world.getRender().getLayer("ball").get("ball").getX();
        Thread.sleep(200);
        // Over 200 ms, either the ball's x must change or more trails must appear.
        assertTrue(x != Std.world.getRender().getLayer("ball").get("ball").getX() || trails.getElements().size() > 1);

        for (KeyListener listener : frame.getKeyListeners()) {
            // Each key listener gets an up-arrow press; the info text must then read "Time: 2x".
            listener.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        }
        Thread.sleep(50);
        String info = ((net.alrelix.world.element.TextUIElement) Std.world.getRender().getLayer("info").get("info")).getTextComponent().getText();
        assertTrue(info.contains("Time: 2x"), info);
    }
}

/*
 * Runs the physics demo's main, then drives the window's key listeners by hand and checks the
 * shared Std.world. Two objects must reach a y velocity of -10 after UP and W are pressed, and the
 * default layer must hold exactly one element.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

import net.alrelix.Std;
import net.alrelix.world.object.WorldObject;

import org.junit.jupiter.api.Test;

class PhysicsDemoTest {

    /**
     * Calls each KeyListener on the frame directly, so no focus or real keyboard is needed; only
     * the key code carries information.
     */
    private static void press(JFrame frame, int code) {
        for (KeyListener listener : frame.getKeyListeners()) {
            listener.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
    }

    @Test
    void theKeysSetTheImageObjectsVelocities() throws Exception {
        PhysicsTest.main(new String[0]);
        JFrame frame = Std.world.getRender().getFrame();
        WorldObject ball = Std.world.getWorldObjects().get("ballasdasfadfadfaedfda");
        WorldObject secondBall = Std.world.getWorldObjects().get("ball4");

        press(frame, KeyEvent.VK_UP);
        press(frame, KeyEvent.VK_W);

        assertEquals(-10, ball.getYVelocity());
        assertEquals(-10, secondBall.getYVelocity());
        assertEquals(0, Std.world.getRender().getDefaultLayer().getElements().size() - 1);
    }
}

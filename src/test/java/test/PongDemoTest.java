/*
 * Creates the demo folder, runs test.Test.main and checks the shared Std.world. It must hold
 * exactly three objects, each with a BoxCollider under component key "1", and a loaded ball image,
 * and the ball must keep moving. The folder is removed once after all tests in the class.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.alrelix.Std;
import net.alrelix.world.object.ImageWorldObject;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.component.BoxCollider;

import org.junit.jupiter.api.AfterAll;

class PongDemoTest {

    @AfterAll
    static void clean() {
        DemoFolder.removeIdea();
    }

    /**
     * Written in full because the simple name Test in this package means the demo class test.Test.
     */
    @org.junit.jupiter.api.Test
    void theBallAndBothPaddlesAreInTheWorldWithTheirColliders() throws Exception {
        DemoFolder.makeIdea();
        test.Test.main(new String[0]);

        assertEquals(3, Std.world.getObjects().size());
        for (String name : new String[] {"ball", "paddle1", "paddle2"}) {
            WorldObject object = Std.world.getWorldObjects().get(name);
            assertTrue(object.getComponent("1") instanceof BoxCollider, name);
        }
        ImageWorldObject ball = (ImageWorldObject) Std.world.getWorldObjects().get("ball");
        assertTrue(ball.getImage().getImage() != null);
        // The collider's rectangle sits 3 pixels left of the ball: a ball at x 100 gives a
        // rectangle x of 97.
        assertEquals(ball.getX() - 3, ((BoxCollider) ball.getComponent("1")).getAdjustedRectangle().x);

        // the ball keeps moving (its squeezing leaves x + y as it is)
        Thread.sleep(100);
        int before = ball.getX() + ball.getY();
        Thread.sleep(500);
        assertTrue(ball.getX() + ball.getY() > before + 20, before + " -> " + (ball.getX() + ball.getY()));
    }
}

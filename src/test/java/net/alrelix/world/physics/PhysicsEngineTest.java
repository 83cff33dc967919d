/*
 * Runs one World at 100 ticks per second for every test. The tests check collisions, touching
 * sides, gravity, friction and bouncing. Each test puts its objects far from the others' and hides
 * them afterwards. Results are read either by polling object state or through listeners on the
 * physics engine and the world thread, both of which are called from the running world.
 */
package net.alrelix.world.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.alrelix.world.World;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.tick.TickListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One running World; each test's objects are the only visible ones while it runs. */
class PhysicsEngineTest {

    private static World world;
    /**
     * A new list for each test instance, holding the objects this test added; hide switches them
     * all to invisible after the test.
     */
    private final List<WorldObject> shown = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        world = new World(World.getDefaultOptions(), 100);
        world.run();
    }

    @AfterEach
    void hide() {
        shown.forEach(object -> object.setVisible(false));
    }

    private WorldObject add(int x, int y, int width, int height) {
        WorldObject object = world.createObject(x, y, width, height);
        // The name "o" plus the current object count differs from every earlier name as long as
        // objects are only ever added.
        world.addWorldObject("o" + world.getObjects().size(), object);
        shown.add(object);
        return object;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 500 times 10 ms, or 5 seconds. It returns quietly on timeout, so the
        // assert that follows is what fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    void overlappingBoxCollidersOfTwoObjectsAreReported() throws Exception {
        WorldObject a = add(1000, 0, 10, 10);
        WorldObject b = add(1050, 0, 10, 10);
        WorldObject c = add(1200, 0, 10, 10);
        // a's collider is 60 wide, reaching from 1000 to 1060, so it overlaps b at 1050 to 1060.
        // c, at 1200, is overlapped by nothing.
        a.addComponent("box", a.createBoxCollider("a", 0, 0, 60, 10));
        b.addComponent("box", b.createBoxCollider("b", 0, 0, 10, 10));
        c.addComponent("box", c.createBoxCollider("c", 0, 0, 10, 10));
        List<String> reported = new CopyOnWriteArrayList<>();
        world.getPhysicsEngine().addListener((source, target, sourceCollider, targetCollider) -> {
            // Only the a and b pair, with the exact collider instances stored under "box", counts
            // as a report.
            if (source == a && target == b && sourceCollider == a.getComponent("box") && targetCollider == b.getComponent("box")) {
                reported.add("a-b");
            }
        });

        waitFor(() -> !reported.isEmpty());
        assertTrue(!reported.isEmpty());
        // 50 ms later a must still be colliding. A later check of a against c, which does not
        // overlap, must not clear the flag set by b.
        Thread.sleep(50);
        assertTrue(a.isColliding(), "a later pair took the collision back");
    }

    @Test
    void objectsTouchOnTheSidesWhereTheyMeet() throws Exception {
        // left spans 1000 to 1020 and right spans 1015 to 1035, a 5-pixel overlap. standing ends
        // at 480 + 20 = 500, exactly the floor's top, and sits within the floor's 1200 to 1500.
        WorldObject left = world.createObject(1000, 500, 20, 20);
        WorldObject right = world.createObject(1015, 500, 20, 20);
        WorldObject standing = world.createObject(1300, 480, 20, 20);
        WorldObject floor = world.createObject(1200, 500, 300, 20);
        // read right after each physics step: the next steps push touching objects apart
        List<String> seen = new CopyOnWriteArrayList<>();
        TickListener afterPhysics = step -> {
            seen.add("left " + sides(left.getCollision()));
            seen.add("standing " + (standing.getCollision().isBottom() ? "bottom" : ""));
        };
        // The listener is scheduled before any object is added, so the first steps that include
        // them are seen.
        world.getWorldThread().schedule(afterPhysics);
        for (WorldObject object : List.of(left, right, standing, floor)) {
            world.addWorldObject("o" + world.getObjects().size(), object);
            shown.add(object);
        }

        Thread.sleep(200);
        world.getWorldThread().removeListener(afterPhysics);
        // left must touch on its right side, where right overlaps it, and standing must touch the
        // floor below it.
        assertTrue(seen.contains("left R"), seen.toString());
        assertTrue(seen.contains("standing bottom"), seen.toString());
    }

    private static String sides(Collision collision) {
        return (collision.isLeft() ? "L" : "") + (collision.isRight() ? "R" : "");
    }

    @Test
    void gravityMakesAnObjectFallFasterAndFaster() throws Exception {
        WorldObject falling = add(50, 0, 10, 10);
        falling.setPhysics(true);
        falling.setGravity(true);

        // Positive y velocity means downward here: the speed must pass 1, then climb more than 1
        // further, and y must have grown from 0.
        waitFor(() -> falling.getYVelocity() > 1);
        double first = falling.getYVelocity();
        waitFor(() -> falling.getYVelocity() > first + 1);
        assertTrue(falling.getYVelocity() > first + 1);
        assertTrue(falling.getY() > 0);
    }

    @Test
    void frictionSlowsASlidingObjectToAStop() throws Exception {
        // Placed at 2000, 2000, away from every other test's objects, so only friction acts on it.
        WorldObject sliding = add(2000, 2000, 10, 10);
        sliding.setPhysics(true);
        sliding.setXVelocity(10);

        waitFor(() -> sliding.getXVelocity() == 0);
        int stopped = sliding.getX();
        Thread.sleep(100);
        assertEquals(0, sliding.getXVelocity());
        assertEquals(stopped, sliding.getX());
        // It slid more than 30 pixels from 2000 before stopping, and stays put once its x velocity
        // is 0.
        assertTrue(stopped > 2030);
    }

    @Test
    void aFallingObjectBouncesOnTheGroundAndTheThreadGoesOn() throws Exception {
        // objects far away come between and after: none of them hides the ground from the ball
        WorldObject ball = add(300, 100, 20, 20);
        // The ball spans 100 to 120 down and lands on the ground's top at 300. The ground spans
        // 200 to 500 across.
        add(3000, 100, 10, 10);
        WorldObject ground = add(200, 300, 300, 20);
        add(3000, 3000, 10, 10);
        ball.setPhysics(true);
        ball.setGravity(true);
        // An array, because a lambda can only assign into an effectively final variable. It is
        // written on the world thread and holds the lowest y velocity seen; a value below zero
        // means the ball moved up, which is a bounce.
        double[] lowest = {0};
        AtomicInteger ticks = new AtomicInteger();
        world.getWorldThread().schedule(step -> {
            lowest[0] = Math.min(lowest[0], ball.getYVelocity());
            ticks.incrementAndGet();
        });

        Thread.sleep(1500);
        int before = ticks.get();
        Thread.sleep(200);
        // The tick count must still rise after 1.5 seconds, showing the world thread survived the
        // bounce.
        assertTrue(ticks.get() > before, "the world thread stopped");
        assertTrue(lowest[0] < 0, "no bounce");
        // The ball's bottom, y plus 20, must not be below the ground's top at 300.
        assertTrue(ball.getY() + ball.getHeight() <= ground.getY(), "fell into the ground: " + ball.getY());
    }
}

package net.alrelix.world.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.alrelix.world.World;
import net.alrelix.world.object.WorldObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One running World; each test's objects are the only visible ones while it runs. */
class PhysicsEngineTest {

    private static World world;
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
        world.addWorldObject("o" + world.getObjects().size(), object);
        shown.add(object);
        return object;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    void overlappingBoxCollidersOfTwoObjectsAreReported() throws Exception {
        WorldObject a = add(1000, 0, 10, 10);
        WorldObject b = add(1050, 0, 10, 10);
        a.addComponent("box", a.createBoxCollider("a", 0, 0, 60, 10));
        b.addComponent("box", b.createBoxCollider("b", 0, 0, 10, 10));
        List<String> reported = new CopyOnWriteArrayList<>();
        world.getPhysicsEngine().addListener((source, target, sourceCollider, targetCollider) -> {
            if (source == a && target == b && sourceCollider == a.getComponent("box") && targetCollider == b.getComponent("box")) {
                reported.add("a-b");
            }
        });

        waitFor(() -> !reported.isEmpty());
        assertTrue(!reported.isEmpty());
    }

    @Test
    void gravityMakesAnObjectFallFasterAndFaster() throws Exception {
        WorldObject falling = add(50, 0, 10, 10);
        falling.setPhysics(true);
        falling.setGravity(true);

        waitFor(() -> falling.getYVelocity() > 1);
        double first = falling.getYVelocity();
        waitFor(() -> falling.getYVelocity() > first + 1);
        assertTrue(falling.getYVelocity() > first + 1);
        assertTrue(falling.getY() > 0);
    }

    @Test
    void frictionSlowsASlidingObjectToAStop() throws Exception {
        WorldObject sliding = add(2000, 2000, 10, 10);
        sliding.setPhysics(true);
        sliding.setXVelocity(10);

        waitFor(() -> sliding.getXVelocity() == 0);
        int stopped = sliding.getX();
        Thread.sleep(100);
        assertEquals(0, sliding.getXVelocity());
        assertEquals(stopped, sliding.getX());
        assertTrue(stopped > 2030);
    }

    @Test
    void aFallingObjectBouncesOnTheGroundAndTheThreadGoesOn() throws Exception {
        WorldObject ball = add(300, 100, 20, 20);
        WorldObject ground = add(200, 300, 300, 20);
        ball.setPhysics(true);
        ball.setGravity(true);
        double[] lowest = {0};
        AtomicInteger ticks = new AtomicInteger();
        world.getWorldThread().schedule(step -> {
            lowest[0] = Math.min(lowest[0], ball.getYVelocity());
            ticks.incrementAndGet();
        });

        Thread.sleep(1500);
        int before = ticks.get();
        Thread.sleep(200);
        assertTrue(ticks.get() > before, "the world thread stopped");
        assertTrue(lowest[0] < 0, "no bounce");
        assertTrue(ball.getY() + ball.getHeight() <= ground.getY(), "fell into the ground: " + ball.getY());
    }
}

/*
 * Checks that the world thread calls a tick listener at about the rate given to World, and stops
 * calling it once it is removed.
 */
package net.alrelix.world.tick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import net.alrelix.world.World;

import org.junit.jupiter.api.Test;

class WorldThreadTest {

    @Test
    void aListenerIsCalledAtTheTicksPerSecondUntilItIsRemoved() throws Exception {
        World world = new World(World.getDefaultOptions(), 50);
        world.run();
        AtomicInteger calls = new AtomicInteger();
        TickListener listener = step -> calls.incrementAndGet();
        world.getWorldThread().schedule(listener);

        long start = System.nanoTime();
        int first = calls.get();
        Thread.sleep(1000);
        int counted = calls.get() - first;
        // Expected ticks are 50 times the seconds actually elapsed. For example, 1.02 s gives 51,
        // and anything strictly between 30.6 and 71.4 passes.
        double expected = 50 * (System.nanoTime() - start) / 1e9;
        assertTrue(counted > expected * 0.6 && counted < expected * 1.4, counted + " ticks, expected about " + expected);
        assertFalse(world.getWorldThread().isOutOfMemory(), "out of memory with a heap of " + Runtime.getRuntime().maxMemory());

        world.getWorldThread().removeListener(listener);
        // The 50 ms lets a tick already under way finish before the baseline is taken; no calls
        // may follow in the next 200 ms.
        Thread.sleep(50);
        int after = calls.get();
        Thread.sleep(200);
        assertEquals(after, calls.get());
    }
}

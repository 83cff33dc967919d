/*
 * Checks that EffectManager runs a named effect's start, update and end in order, and that calling
 * an unknown name does not throw.
 */
package net.alrelix.world.render.effect;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EffectManagerTest {

    @Test
    void anEffectStartsUpdatesUntilDoneThenEnds() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        EffectManager effects = new EffectManager();
        effects.addEffect("fade", new Effect() {
            public void start(Object[] objects) { calls.add("start " + objects[0]); }
            // Steps count from 0, and returning true at step 2 marks the effect done, so there are
            // exactly three updates.
            public boolean update(int step, double delta, Object[] objects) { calls.add("update " + step); return step == 2; }
            public void end(Object[] objects) { calls.add("end"); ended.countDown(); }
        });

        effects.callEffect("fade", "x");

        ended.await(5, TimeUnit.SECONDS);
        // The await result is ignored; the list check catches a timeout. The extra 50 ms would let
        // any stray update after end show up.
        Thread.sleep(50);
        assertEquals(List.of("start x", "update 0", "update 1", "update 2", "end"), calls);
    }

    @Test
    void anUnknownEffectDoesNotThrow() {
        // The name was never added.
        assertDoesNotThrow(() -> new EffectManager().callEffect("missing"));
    }
}

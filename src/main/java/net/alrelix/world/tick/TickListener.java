package net.alrelix.world.tick;

/**
 * WorldThread passes steps 1 to ticksPerSecond, then restarts at 1.
 */
public interface TickListener {

    /**
     * Used for scheduling a task to the WorldThread.
     *
     * @param step the tick step (so the third tick is the number 3)
     */
    void tick(int step);

}

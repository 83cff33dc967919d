/*
 * Runs a world's tick loop on its own thread while the world reports that it is running. Each time
 * tickWaitTime milliseconds of wall-clock time pass, the listeners added with schedule are called
 * in the order they were added. On every pass the loop also samples heap use and updates a
 * nanoTime-based counter, whose total for the last window is exposed as the TPS value.
 */
package net.alrelix.world.tick;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import net.alrelix.util.Handler;
import net.alrelix.world.World;

public class WorldThread extends Thread {

    private final World world;
    private final int ticksPerSecond;
    private final int tickWaitTime;
    private final List<TickListener> listeners = new ArrayList<TickListener>();
    private int tps, tickStep;
    private boolean outOfMemory;

    public WorldThread(World world, int ticksPerSecond) {
        // Rates are limited to 1 through 1000 so that tickWaitTime, computed by integer division,
        // is at least 1 ms; for example, 70 gives 1000/70 = 14 ms.
        if(ticksPerSecond > 1000) {throw new IllegalArgumentException("Only max. 1000 ticks per second allowed!");}
        if(ticksPerSecond < 1) {throw new IllegalArgumentException("Only min. 1 tick per second allowed!");}
        this.world = world;
        this.ticksPerSecond = ticksPerSecond;
        this.tickWaitTime = 1000/ticksPerSecond;
    }

    private void tick() {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).tick(tickStep);
        }
    }

    /**
     * Schedules a listener to the game-thread.
     */
    public WorldThread schedule(TickListener listener) {
        this.listeners.add(listener);
        return this;
    }

    /**
     * Removes a listener from the game-thread.
     */
    public WorldThread removeListener(TickListener listener) {
        this.listeners.remove(listener);
        return this;
    }

    @Override
    public void run() {
        super.run();
        try {
            long lastTime = System.nanoTime();
            long timer = System.currentTimeMillis();
            final double ns = 10000000000d/ticksPerSecond;
            double delta = 0;
            int ticks = 0;
            boolean memoryWarningDisplayed = false;

            while(world.isRunning()) {
                long totalMemory = Runtime.getRuntime().totalMemory();
                long freeMemory = Runtime.getRuntime().freeMemory();
                // Used memory and the limit are whole MiB, rounded down, and the limit is the
                // maximum heap less 2048 bytes.
                long usedMemory = (totalMemory - freeMemory)/1048576;
                long maxMemory = Runtime.getRuntime().maxMemory();
                long memoryLimit = (maxMemory - 2048) / 1048576;
                this.outOfMemory = usedMemory >= memoryLimit;
                // The dialog appears once per shortage and is armed again only after usage drops
                // below the limit. showMessageDialog blocks this thread until it is closed, so no
                // ticks run meanwhile.
                if(this.outOfMemory && !memoryWarningDisplayed) {
                    memoryWarningDisplayed = true;
                    JOptionPane.showMessageDialog(null, "Out of memory!", "Memory Warning", JOptionPane.ERROR_MESSAGE);
                } else if(!this.outOfMemory && memoryWarningDisplayed) {
                    memoryWarningDisplayed = false;
                }

                long now = System.nanoTime();
                delta += (now - lastTime)/ns;
                lastTime = now;
                // Each time delta reaches 1/ticksPerSecond, one tick is counted and delta is reset
                // to -0.1, so each pass counts at most one. At 100 per second ns is 1e8, so
                // climbing from -0.1 back to 0.01 takes about 11 ms.
                while(delta >= (1f/ticksPerSecond)) {
                    delta = -0.1d;
                    ticks = ticks + 1;
                }
                // timer moves forward by exactly tickWaitTime, not to the current time, so after a
                // stall the next passes fire back-to-back until it catches up.
                if(System.currentTimeMillis() - timer > tickWaitTime) {
                    timer = timer + tickWaitTime;
                    tps = ticks;
                    ticks = 0;
                    // tickStep cycles from 1 through ticksPerSecond: at 70, step 70 is followed by
                    // step 1.
                    if(tickStep >= ticksPerSecond) {tickStep = 0;}
                    tickStep++;
                    tick();
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener, ends the loop and so the thread.
            new Handler().exception("GAME-THREAD", "An exception was thrown in a world-thread", e);
        }
    }

    public World getWorld() {
        return world;
    }

    public int getTicksPerSecond() {
        return ticksPerSecond;
    }

    public int getTickWaitTime() {
        return tickWaitTime;
    }

    public int getTPS() {
        return tps;
    }

    public int getTickStep() {
        return tickStep;
    }

    public boolean isOutOfMemory() {
        return outOfMemory;
    }
}

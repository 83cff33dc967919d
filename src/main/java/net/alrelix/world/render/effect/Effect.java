package net.alrelix.world.render.effect;

import java.util.Timer;

public interface Effect {

    /**
     * Interface fields are implicitly static final, so every effect shares this one timer thread
     * unless getTimer is overridden.
     */
    public static final Timer timer = new Timer("Effect Timer");

    /**
     * Starts the effect.
     * @param objects optionally objects
     */
    void start(Object[] objects);

    /**
     * Updates the effect.
     * @param object is the current object from the arguments
     * @return the end
     */
    boolean update(int currentStep, double delta, Object[] object);

    /**
     * Ends the effect.
     * @param objects optionally objects
     */
    void end(Object[] objects);

    /**
     * Gets a timer
     */
    default Timer getTimer() {
        return timer;
    }

}

package net.alrelix.world.render.effect;

import java.util.HashMap;
import java.util.TimerTask;

import net.alrelix.exception.NotFoundException;

public class EffectManager {

    private final HashMap<String, Effect> effects = new HashMap<>();

    /**
     * Adds an effect to the manager.
     * @param effect the effect
     * @param name the name of the effect
     */
    public void addEffect(String name, Effect effect) {
        effects.put(name, effect);
    }

    /**
     * Calls an effect
     * @param name the name of the effect
     * @param objects optionally the objects with values
     */
    public void callEffect(String name, Object ... objects) {
        try {
            Effect effect = effects.get(name);
            // An unknown name is reported through the catch below, not thrown to the caller.
            if(effect == null) {throw new NotFoundException("Effect not found");}
            effect.start(objects);
            TimerTask timerTask = new TimerTask() {
                long lastTime = System.nanoTime();
                // Nanoseconds per millisecond, so delta is in milliseconds.
                final double ns = 1000000;
                double delta = 0;
                int elapsed;
                boolean end;
                @Override
                public void run() {
                    long now = System.nanoTime();
                    delta += (now - lastTime) / ns;
                    lastTime = now;
                    // Keeps only the fraction of a millisecond: 2.3 ms since the last run leaves
                    // delta at 0.3.
                    while(delta >= 1) {
                        delta--;
                    }
                    // Runs on the timer thread, not the caller's; elapsed is 0 on the first call.
                    end = effect.update(elapsed, delta, objects);
                    if(end) {
                        effect.end(objects);
                        // Cancels only this task; the shared timer keeps serving other effects.
                        cancel();
                    }
                    elapsed++;
                }
            };
            // First run immediately, then every millisecond.
            effect.getTimer().schedule(timerTask, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

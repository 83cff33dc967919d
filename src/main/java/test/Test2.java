/*
 * Runs a bouncing-box demo: a box moves by an integer velocity scaled by a time factor, bounces
 * off the window edges and leaves fading, randomly coloured trail boxes behind. Four
 * java.util.Timer tasks share state through static fields and one-element arrays. One task moves
 * the box and fades trails, and one refreshes the info text. The other two alternate as phases: a
 * slowdown that shrinks the velocity to zero and a speedup that grows it again. moving[1] selects
 * which phase acts, and each full stop doubles the multiplier that sets the length of the next
 * speedup.
 */
package test;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.alrelix.Std;
import net.alrelix.exception.NotAllowedException;
import net.alrelix.util.KeyAction;
import net.alrelix.util.KeyActionType;
import net.alrelix.util.MouseAction;
import net.alrelix.util.ObjectValue;
import net.alrelix.utils.MathUtil;
import net.alrelix.world.World;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.TextUIElement;
import net.alrelix.world.element.UIElement;
import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.listener.UIListener;
import net.alrelix.world.render.RenderLayer;
import net.alrelix.world.render.alignment.AlignmentType;
import net.alrelix.world.render.alignment.AlignmentWithOffset;
import net.alrelix.world.text.BaseTextComponent;

public class Test2 {

    /**
     * Doubled each time a slowdown ends and then copied into ds[1], so each later speedup runs
     * roughly twice as many passes as the one before.
     */
    private static int multi = 1;
    /**
     * Time factor, changed only by keys and never below 0; it scales each move step and how fast
     * ds[0] grows and ds[1] shrinks, so at 0 the box stands still and both waits stay fixed.
     */
    private static int time = 1;

    // Randomly returns -1 (Negative 1), 1 (Positive 1) or otherwise 0
    public static int negOrPos() {
        // Used by the speedup task to give a zero velocity component a new direction; a result of
        // 0 leaves that axis at rest.
        int r = MathUtil.random(1, 3);
        if (r == 1) {
            return -1;
        } else if (r == 2) {
            return 1;
        } else {
            return 0;
        }
    }

    public static void main(String[] args) throws NotAllowedException {
        final World world = new World(World.getDefaultOptions().changeOption("window_title", new ObjectValue("Demo: Bouncy Cube")), 100);
        world.run();

        // Element 0 holds the live value; arrays let the anonymous TimerTasks change locals that
        // Java requires to be effectively final.
        final int[] xV = new int[]{1, 100};
        final int[] yV = new int[]{1, 100};
        // ds[0] is the slowdown wait in ms, starting at 1 and growing each pass; ds[1] is both the
        // speedup wait and its pass budget, shrinking by 0.5*time each pass.
        final double[] ds = new double[]{1, 1};
        // moving[0] is true while both velocity components are non-zero; moving[1] true means the
        // speedup phase is active, so the demo begins in speedup with ds[1] = 1.
        final boolean[] moving = new boolean[]{false,true};
        final BoxUIElement ball = new BoxUIElement(100, 100, 100, 100, Color.black, true);
        final TextUIElement info = new TextUIElement(0, 50, new BaseTextComponent("Multiplier: 1x", 20f));

        world.getRender().addLayer("trails", new RenderLayer("trails", 1));
        world.getRender().addLayer("ball", new RenderLayer("ball", 2));
        world.getRender().addLayer("info", new RenderLayer("info", 3));

        world.getRender().getLayer("ball").add("ball", ball);
        world.getRender().sort();
        world.getRender().getLayer("info").add("info", info)
                .add("warning", new TextUIElement(0, 80, new BaseTextComponent("BRIGHT AND FAST CHANGING COLORS!", Color.red, 30f)).setAlignment(new AlignmentWithOffset(true, AlignmentType.BOTTOM_LEFT, 0, -20)));

        // While the box moves, each world-thread step adds one trail at its current spot, and a
        // stopped box leaves none.
        world.getWorldThread().schedule((step) -> {
            if (moving[0]) {
                makeTrail(ball);
            }
        });

        // Runs every 1 ms on this timer's own thread, apart from the world thread and the other
        // timers.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The game logic
                ball.setX(ball.getX() + (xV[0] * time));
                ball.setY(ball.getY() + (yV[0] * time));

                // Reverses a component when the next step would leave the frame: with frame width
                // 800, box width 100 and xV 5, an x above 695 or below -5 flips xV to -5.
                if (ball.getX() < -xV[0] || ball.getX() > world.getRender().getFrame().getWidth()-ball.getWidth()-xV[0]) {
                    xV[0] = -xV[0];
                }
                if (ball.getY() < -yV[0] || ball.getY() > world.getRender().getFrame().getHeight()-ball.getHeight()-yV[0]) {
                    yV[0] = -yV[0];
                }
                // A box more than 10 px past the right or bottom edge is placed back at 300 on
                // that axis.
                if (ball.getX() > world.getRender().getFrame().getWidth()+10) {
                    ball.setX(300);
                }
                if (ball.getY() > world.getRender().getFrame().getHeight()+10) {
                    ball.setY(300);
                }

                for (int i = 0;i < world.getRender().getLayer("trails").getElements().size(); i++) {
                    // Trails are removed here and added from the world thread, so the list can
                    // shrink during the loop and the index is checked again before get.
                    if (!(world.getRender().getLayer("trails").getElements().size() > i)) {
                        continue;
                    }

                    UIElement object = world.getRender().getLayer("trails").getElements().get(i);

                    if (!(object == null)) {
                        if (object instanceof Trail) {
                            Trail trail = (Trail)object;
                            trail.setLifeTime(trail.getLifeTime() - 1);
                            // Starting from the 0.5 set in makeTrail, about 50 ticks bring alpha
                            // to zero; clamping at 0 lets the equality check below succeed despite
                            // float rounding.
                            float alpha = trail.getAlpha() - 0.01f;

                            if (alpha < 0f) {
                                alpha = 0f;
                            }

                            trail.setAlpha(alpha);

                            if (trail.getAlpha() == 0f) {
                                // Removes by the UUID name that makeTrail used as the layer key;
                                // lifeTime plays no part in removal.
                                world.getRender().getLayer("trails").remove(trail.getName());
                            }
                        }
                    }
                }
            }
        }, 0L, 1L);


        final int[] i = {0,0};
        final boolean[] b = {true, true};

        // Change the info text
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Rewritten every 1 ms with the current multiplier, time factor and both wait
                // values.
                info.getTextComponent().setText("Multiplier: "+multi+"x\nTime: "+time+"x\nSpeed-Slowdown: "+ds[0]+"\nSpeed-Speedup: "+ds[1]);
            }
        }, 0L, 1L);

        // Slows the ball down while it is moving and no speedup is running
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Check if the ball has x or y values that = 0.
                    // If thay do, then it stops the moving variable
                    moving[0] = xV[0] != 0 && yV[0] != 0;

                    // Acts only in the slowdown phase; while moving[1] is true the speedup task
                    // changes the velocities instead.
                    if (!moving[1]) {
                        if (moving[0]) {
                            synchronized (this) {
                                // Waits on this task's own monitor for ds[0] ms, cut down to whole
                                // ms; nothing calls notify, so only the timeout ends the wait.
                                wait((long)(1.0 * ds[0]));
                            }
                            if (i[0] == 30) {
                                // Keep track of the loops
                                i[0] = 0;

                                // Swap Boolean
                                b[0] = !b[0];
                            }

                            // Each pass moves both components one step toward zero: xV 3 and yV -2
                            // become 2 and -1.
                            if (xV[0] > 0) {
                                xV[0] = xV[0] - 1;
                            }
                            if (xV[0] < 0) {
                                xV[0] = xV[0] + 1;
                            }
                            if (yV[0] > 0) {
                                yV[0] = yV[0] - 1;
                            }
                            if (yV[0] < 0) {
                                yV[0] = yV[0] + 1;
                            }

                            // Increment i
                            i[0]++;

                            // With time 1, ds[0] goes 1, 1.5, 2, 2.5, 3, giving waits of 1, 1, 2,
                            // 2, 3 ms.
                            ds[0] = (ds[0] + (0.5 * time));
                        } else if (!(moving[0])) {
                            // Once either component is 0 the multiplier doubles, the slowdown wait
                            // resets and the speedup phase takes over.
                            multi = multi * 2;
                            ds[0] = 1;

                            moving[1] = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0L, 10L);

        // When the ball stopped moving and Speed-Speedup > 0.5
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Acts only in the speedup phase, set by the initial flags or by the slowdown
                    // task.
                    if (moving[1]) {
                        if (ds[1] > 0.5) {
                            synchronized (this) {
                                wait((long)(1.0 * ds[1]));
                            }
                            if (i[1] == 30) {
                                // Keep track of the loops
                                i[1] = 0;

                                // Swap Boolean
                                b[1] = !b[0];
                            }

                            if (xV[0] == 0) {
                                // A zero component gets -1, 0 or 1; if it stays 0, the box is
                                // still stopped when this phase ends, so the slowdown task at once
                                // doubles multi and starts another speedup.
                                xV[0] = negOrPos();
                            }
                            if (yV[0] == 0) {
                                yV[0] = negOrPos();
                            }

                            // Grows each non-zero component by one away from zero: xV -2 becomes
                            // -3 and yV 1 becomes 2.
                            if (xV[0] < 0) {
                                xV[0] = xV[0] - 1;
                            }
                            if (xV[0] > 0) {
                                xV[0] = xV[0] + 1;
                            }
                            if (yV[0] < 0) {
                                yV[0] = yV[0] - 1;
                            }
                            if (yV[0] > 0) {
                                yV[0] = yV[0] + 1;
                            }

                            // Increment i
                            i[1]++;

                            // With multi 4 and time 1, ds[1] runs 4, 3.5 and on down to 1, giving
                            // seven passes before it reaches 0.5.
                            ds[1] = ds[1] - (0.5 * time);
                        } else if (!(ds[1] > 0.5)) {
                            // Ends the speedup and stores the current multiplier as the next
                            // speedup's budget; the slowdown task acts again on its next run.
                            moving[1] = false;
                            ds[1] = multi;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0L, 10L);

        // Set after the timers start; the slowdown task recomputes it from the velocities on each
        // run.
        moving[0] = true;

        world.getRender().addUIListener(new UIListener() {
            @Override
            public void onMouseEnter(UIElementInfo info) {
            }

            @Override
            public void onMouseLeave(UIElementInfo info) {
            }

            @Override
            public void onMouseAction(UIElementInfo info, MouseAction action) {
            }

            @Override
            public void onKeyAction(UIElementInfo info, KeyAction action) {
                // Plus and minus change the time factor by 10, up and down by 1; a decrease that
                // would go below 0 is ignored, so time 5 stays 5 on minus.
                if (action.getActionType().equals(KeyActionType.PRESSED)) {
                    if (action.getKeyCode() == KeyEvent.VK_PLUS) {
                        time = time + 10;
                    } else if (action.getKeyCode() == KeyEvent.VK_MINUS) {
                        if (!(time-10 < 0)) {
                            time = time - 10;
                        }
                    } else if (action.getKeyCode() == KeyEvent.VK_UP) {
                        time = time + 1;
                    } else if (action.getKeyCode() == KeyEvent.VK_DOWN) {
                        if (!(time-1 < 0)) {
                            time = time - 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the box's current bounds into a half-transparent Trail with a random, brightened
     * colour and adds it to the trails layer of Std.world under a fresh UUID, so each layer key is
     * unique.
     */
    public static void makeTrail(BoxUIElement object) {
        final Trail trail = new Trail(object.getX(), object.getY(), object.getWidth(), object.getHeight(), new Color(MathUtil.random(0, 255), MathUtil.random(0, 255), MathUtil.random(0, 255)).brighter());
        trail.setAlpha(0.5f);
        final String name = UUID.randomUUID().toString();
        trail.setName(name);

        Std.world.getRender().getLayer("trails").add(name, trail);
    }
}

/*
 * Manual test that runs a World with a sprite ball, two paddles and two bars along the top and
 * bottom edges. Every tick the ball moves by its velocity, while a separate timer squashes and
 * stretches it. Paddle collisions, the screen bounds, key actions and a 2-second timer all change
 * the velocity, and arrow keys also nudge the ball and restart the squash animation. Shared state
 * sits in one-element arrays so the lambdas and anonymous classes can change it.
 */
package test;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.alrelix.exception.NotAllowedException;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.util.KeyAction;
import net.alrelix.util.KeyActionType;
import net.alrelix.util.MouseAction;
import net.alrelix.world.World;
import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.listener.UIListener;
import net.alrelix.world.object.ImageWorldObject;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.component.BoxCollider;

public class Test {

    public static void main(String[] args) throws NotAllowedException {
        // The test exits at once unless a file or directory named .idea exists in the working
        // directory.
        if(!new File(".idea").exists()) {
            System.exit(0);
        }
        World world = new World(World.getDefaultOptions(), 70);
        world.run();

        // leftV and rightV are never changed below, so the paddle moves in the second tick
        // listener subtract 0.
        final int[] xV = {3};
        final int[] yV = {3};
        final int[] leftV = {0};
        final int[] rightV = {0};
        final boolean[] leftCollide = {false};
        final boolean[] rightCollide = {false};
        ImageWorldObject ball = world.createImageObject((SpriteImage) world.getResourceManager().getResourceProvider("imgs").buildResource("character.png"), 100, 100, 100, 100);
        WorldObject paddle1 = world.createObject(0, 210, 25, 150);
        WorldObject paddle2 = world.createObject(1240, 210, 35, 150);
        world.createObject(0, -10, 1280, 10);
        world.createObject(0, 730, 1280, 10);

        BoxCollider ballCollider = ball.createBoxCollider("", -3, -3, 103, 103);
        BoxCollider paddle1Collider = paddle1.createBoxCollider("", 0, 0, 25, 150);
        BoxCollider paddle2Collider = paddle2.createBoxCollider("", 0, 0, 35, 150);

        ball.addComponent("1", ballCollider);
        paddle1.addComponent("1", paddle1Collider);
        paddle2.addComponent("1", paddle2Collider);

        world.addWorldObject("paddle1", paddle1).addWorldObject("paddle2", paddle2).addWorldObject("ball", ball);

        // Only objectA is compared. A paddle hit flips the sign of both velocity parts, so (3, 3)
        // becomes (-3, -3).
        world.getPhysicsEngine().addListener((objectA, objectB, colliderA, colliderB) -> {
            if(objectA.equals(paddle1) || objectA.equals(paddle2)) {
                xV[0] = -xV[0];
                yV[0] = -yV[0];
            }
        });

        final int[] i = {0};
        // b[0] picks the squash direction, and b[1] to b[4] mark right, left, up and down as held.
        // i counts squash steps, and ds is the wait in milliseconds between them.
        final boolean[] b = {true, false, false, false, false};
        final double[] ds = {1};
        // A velocity part flips when x leaves 0 to 1260 or y leaves 0 to 670. Then each held arrow
        // shifts the ball 3 pixels before the velocity is applied.
        world.getWorldThread().schedule((step) -> {
            if(ball.getX() < 0 || ball.getX() > 1280-20) {
                xV[0] = -xV[0];
            }
            if(ball.getY() < 0 || ball.getY() > 720-50) {
                yV[0] = -yV[0];
            }
            if(b[1]) {
                ball.setX(ball.getX()+3);
            }
            if(b[2]) {
                ball.setX(ball.getX()-3);
            }
            if(b[3]) {
                ball.setY(ball.getY()-3);
            }
            if(b[4]) {
                ball.setY(ball.getY()+3);
            }
            ball.setX(ball.getX() + xV[0]);
            ball.setY(ball.getY()+yV[0]);
        });
        // This listener adds the velocity a second time, so with xV at 3 the ball moves 6 pixels
        // per tick in x.
        world.getWorldThread().schedule((step) -> {
            ball.setX(ball.getX() + xV[0]);
            ball.setY(ball.getY() + yV[0]);
            paddle1.setY(paddle1.getY() - leftV[0]);
            paddle2.setY(paddle2.getY() - rightV[0]);
        });

        final boolean[] c = {false};

        (new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if(ds[0] < 40) {
                        // wait needs the task's own monitor and just pauses for ds milliseconds,
                        // so this pause, not the 1 ms schedule, paces the steps.
                        synchronized (this) {
                                this.wait((long) (1 * ds[0]));
                        }
                        // The direction flips every 30 steps. One phase widens by 2 and lowers the
                        // height by 1, the other reverses that, and x and y shift by 1, so a full
                        // 60-step cycle ends where it started.
                        if(i[0] == 30) {
                            i[0] = 0;
                            b[0] = !b[0];
                        }
                        if(b[0]) {
                            ball.setWidth(ball.getWidth() + 2);
                            ball.setX(ball.getX() - 1);
                            ball.setHeight(ball.getHeight() - 1);
                            ball.setY(ball.getY() + 1);
                        } else {
                            ball.setHeight(ball.getHeight() + 1);
                            ball.setY(ball.getY() - 1);
                            ball.setWidth(ball.getWidth() - 2);
                            ball.setX(ball.getX() + 1);
                        }
                        i[0] = i[0] + 1;
                        // After an arrow press, ds restarts at 10 and grows by 0.5 per step. After
                        // 60 steps it reaches 40, and the whole block is skipped until the next
                        // press; before any press, ds stays at 1.
                        if(c[0]) {
                            if(ds[0] < 1000) {
                                ds[0] = ds[0] + 0.5;
                            } else {
                                c[0] = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0L, 1L);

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
                // Every key action, on any key and of either type, first sets both velocities to
                // random values from 0 to 99.
                xV[0] = new Random().nextInt(100);
                yV[0] = new Random().nextInt(100);
                if(action.getActionType().equals(KeyActionType.PRESSED)) {
                    if (action.getKeyCode() == KeyEvent.VK_RIGHT) {
                        ds[0] = 10;
                        c[0] = true;
                        b[1] = true;
                    } else if (action.getKeyCode() == KeyEvent.VK_LEFT) {
                        ds[0] = 10;
                        c[0] = true;
                        b[2] = true;
                    } else if (action.getKeyCode() == KeyEvent.VK_UP) {
                        ds[0] = 10;
                        c[0] = true;
                        b[3] = true;
                    }  else if (action.getKeyCode() == KeyEvent.VK_DOWN) {
                        ds[0] = 10;
                        c[0] = true;
                        b[4] = true;
                    }
                } else if(action.getActionType().equals(KeyActionType.RELEASED)) {
                    if (action.getKeyCode() == KeyEvent.VK_RIGHT) {
                        b[1] = false;
                    } else if (action.getKeyCode() == KeyEvent.VK_LEFT) {
                        b[2] = false;
                    } else if (action.getKeyCode() == KeyEvent.VK_UP) {
                        b[3] = false;
                    }  else if (action.getKeyCode() == KeyEvent.VK_DOWN) {
                        b[4] = false;
                    }
                }
            }
        });

        (new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                // Every 2000 ms, starting at once, both velocities are replaced by random values
                // from 1 to 5, which also drops any negative sign left by a bounce.
                xV[0] = new Random().nextInt(1, 6);
                yV[0] = new Random().nextInt(1, 6);
            }
        }, 0L, 2000);

    }

}

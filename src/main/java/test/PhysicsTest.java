/*
 * Demo that opens a World window titled "Demo: Bouncy Cube" and places a green box element, two
 * draggable blue sprite objects and two draggable plain objects. The keyboard pushes the sprites
 * by setting their velocities: the arrow keys drive ball, and W, A and D drive secondBall.
 */
package test;

import java.awt.Color;
import java.awt.event.KeyEvent;

import net.alrelix.exception.NotAllowedException;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.util.KeyAction;
import net.alrelix.util.MouseAction;
import net.alrelix.util.ObjectValue;
import net.alrelix.world.World;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.listener.UIListener;
import net.alrelix.world.object.ImageWorldObject;
import net.alrelix.world.object.WorldObject;

public class PhysicsTest {

    public static void main(String[] args) throws NotAllowedException {
        // The options are World's defaults with only window_title changed, and 100 is passed as
        // the second constructor argument.
        World world = new World(
                World.getDefaultOptions().changeOption("window_title", new ObjectValue("Demo: Bouncy Cube")),
                100
        );
        world.run();
        BoxUIElement element = new BoxUIElement(500, 500, 100, 100, Color.green, true);
        world.getRender().getDefaultLayer().add("a", element);

        // Both sprites load character.png from the imgs provider; the cast throws
        // ClassCastException if the built resource is not a SpriteImage.
        ImageWorldObject ball = world.createImageObject((SpriteImage) world.getResourceManager().getResourceProvider("imgs").buildResource("character.png"), 100, 100, 100, 100)
                .draggable(true)
                .setColor(Color.blue);
        ImageWorldObject secondBall = world.createImageObject((SpriteImage) world.getResourceManager().getResourceProvider("imgs").buildResource("character.png"), 100, 100, 100, 100)
                .draggable(true)
                .setColor(Color.blue);

        WorldObject ground = world.createObject(0, 500, 500, 500)
                .draggable(true);
        WorldObject platform = world.createObject(500, 700, 500, 16)
                .draggable(true);
        // Physics is switched off for ground and platform, while the two sprites keep whatever
        // setting objects get by default.
        ground.setPhysics(false);
        platform.setPhysics(false);

        // The names are only keys, so ground is registered as ball1. platform is not passed to
        // addWorldObject here.
        world.addWorldObject("ball1", ground);
        world.addWorldObject("ball4", secondBall);
        world.addWorldObject("ballasdasfadfadfaedfda", ball);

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

            // The action type is not checked, so any action on a matching key, press or release,
            // sets the velocity again.
            @Override
            public void onKeyAction(UIElementInfo info, KeyAction action) {
                if(action.getKeyCode() == KeyEvent.VK_UP) {
                    ball.setYVelocity(-10);
                } else if(action.getKeyCode() == KeyEvent.VK_LEFT) {
                    ball.setXVelocity(-30);
                } else if(action.getKeyCode() == KeyEvent.VK_RIGHT) {
                    ball.setXVelocity(30);
                }

                if(action.getKeyCode() == KeyEvent.VK_W) {
                    secondBall.setYVelocity(-10);
                } else if(action.getKeyCode() == KeyEvent.VK_A) {
                    secondBall.setXVelocity(-30);
                } else if(action.getKeyCode() == KeyEvent.VK_D) {
                    secondBall.setXVelocity(30);
                }
            }
        });


    }

}

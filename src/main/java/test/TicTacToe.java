/*
 * Shows a 3x3 tic-tac-toe board of image buttons in a window. Sprite images are registered first,
 * then combined into three button styles, and each of the nine cells starts with the empty style.
 * A listener keeps track of whose turn it is. A mouse press on a cell still showing the empty
 * style swaps it to the current player's mark and passes the turn, and marked cells ignore later
 * presses.
 */
package test;

import java.io.File;

import net.alrelix.exception.NotAllowedException;
import net.alrelix.resource.button.ButtonStyle;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.resource.provider.ResourceProvider;
import net.alrelix.util.KeyAction;
import net.alrelix.util.MouseAction;
import net.alrelix.util.MouseActionType;
import net.alrelix.util.ObjectValue;
import net.alrelix.world.World;
import net.alrelix.world.element.ButtonUIElement;
import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.listener.UIListener;
import net.alrelix.world.render.alignment.AlignmentType;
import net.alrelix.world.render.alignment.AlignmentWithOffset;

public class TicTacToe {
    public static void main(String[] args) throws NotAllowedException {
        // Only runs when started from the project directory
        if (!(new File(".idea").exists())) {
            System.exit(0);
        }

        final World world = new World(World.getDefaultOptions().changeOption("window_title", new ObjectValue("TicTacToe")), 20);
        final ResourceProvider<SpriteImage> images = world.getResourceManager().getResourceProvider("imgs");

        // Adding the images to the provider
        images.addResource("x", images.buildResource("x.png"));
        images.addResource("o", images.buildResource("o.png"));
        images.addResource("empty", images.buildResource("empty.png"));
        images.addResource("empty_hover", images.buildResource("empty_hover.png"));

        final ResourceProvider<ButtonStyle> styles = world.getResourceManager().getResourceProvider("btnStyles");

        // Adding the button styles to the provider
        styles.addResource("xBTN", styles.buildResource(images.getResource("x"), images.getResource("x"), images.getResource("x")));
        styles.addResource("oBTN", styles.buildResource(images.getResource("o"), images.getResource("o"), images.getResource("o")));
        styles.addResource("emptyBTN", styles.buildResource(images.getResource("empty"), images.getResource("empty_hover"), images.getResource("empty")));

        // Building the nine board buttons
        final ButtonUIElement one = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, -115, -115));
        final ButtonUIElement two = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, 0, -115));
        final ButtonUIElement three = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, 115, -115));
        final ButtonUIElement four = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, -115, 0));
        final ButtonUIElement five = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, 0, 0));
        final ButtonUIElement six = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, 115, 0));
        final ButtonUIElement seven = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, -115, 115));
        final ButtonUIElement eight = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, 0, 115));
        final ButtonUIElement nine = (ButtonUIElement)new ButtonUIElement(0, 0, 100, 100, styles.getResource("emptyBTN")).setAlignment(new AlignmentWithOffset(true, AlignmentType.CENTER, 115, 115));

        // Cell names serve only as layer keys; the listener reaches cells through the event's
        // element, not by name.
        world.getRender().getDefaultLayer().add("one", one).add("two", two).add("three", three)
                .add("four", four).add("five", five).add("six", six)
                .add("seven", seven).add("eight", eight).add("nine", nine);

        world.getRender().addUIListener(new UIListener() {
            // Shared by all presses this listener handles; X moves first and each accepted press
            // flips it.
            private boolean xTurn = true;

            @Override
            public void onMouseEnter(UIElementInfo info) {

            }

            @Override
            public void onMouseLeave(UIElementInfo info) {

            }

            // A null info, an action other than PRESS, or an element that is not a button fails
            // the guard before the pattern binding is used.
            @Override
            public void onMouseAction(UIElementInfo info, MouseAction action) {
                // A press on an empty cell marks it for the player whose turn it is
                if (info != null && action.getActionType() == MouseActionType.PRESS && info.getElement().isMousePressed()
                        && info.getElement() instanceof ButtonUIElement button && button.getStyle() == styles.getResource("emptyBTN")) {
                    // The style check uses ==, so a cell counts as empty only while it holds the
                    // same object returned for emptyBTN; once it is set to xBTN or oBTN it no
                    // longer matches.
                    button.setStyle(styles.getResource(xTurn ? "xBTN" : "oBTN"));
                    xTurn = !xTurn;
                }
            }

            @Override
            public void onKeyAction(UIElementInfo info, KeyAction action) {

            }
        });

        world.run();
        world.getRender().getFrame().setResizable(false);
    }
}

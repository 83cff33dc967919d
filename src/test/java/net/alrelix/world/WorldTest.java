/*
 * Drives one live World and its window. Mouse and key events are handed straight to the frame's
 * listeners, and the tests check layers, drawing, hovering, focus, buttons and dragging. Because
 * the World, its render and the events list are static, whatever one test adds stays visible to
 * later tests. So tests remove their layers and objects in finally blocks, place elements in
 * separate areas, or filter by their own elements. Event helpers shift coordinates so that the
 * engine's window-frame correction lands on the intended point.
 */
package net.alrelix.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;

import net.alrelix.resource.button.ButtonStyle;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.resource.text.TextFieldStyle;
import net.alrelix.util.KeyAction;
import net.alrelix.util.MouseAction;
import net.alrelix.util.MouseActionType;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.ButtonUIElement;
import net.alrelix.world.element.TextFieldUIElement;
import net.alrelix.world.element.UIElement;
import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.element.UIElementRenderInfo;
import net.alrelix.world.listener.RenderListener;
import net.alrelix.world.listener.UIListener;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.component.Component;
import net.alrelix.world.render.Render;
import net.alrelix.world.render.RenderLayer;
import net.alrelix.world.render.RenderLayerType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldTest {

    /**
     * Created once in start and shared by every test.
     */
    private static World world;
    private static Render render;
    private static JFrame frame;
    /**
     * Appended to by the UI listener and read by the tests. A copy-on-write list lets it be
     * iterated while another thread adds entries.
     */
    private static final List<String> events = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // load MouseEvent before the window opens: its loading and the toolkit's first mouse event can lock each other
        MouseEvent.getMouseModifiersText(0);
        // 60 is the ticks per second, as WorldThreadTest shows with its own value.
        world = new World(World.getDefaultOptions(), 60);
        // run opens the window and starts the world, which is why render and frame are fetched
        // only after it.
        world.run();
        render = world.getRender();
        frame = render.getFrame();
        // Each entry includes the element's toString, so a test can keep only the events for its
        // own element.
        render.addUIListener(new UIListener() {
            public void onMouseEnter(UIElementInfo element) { events.add("enter " + element.getElement()); }
            public void onMouseLeave(UIElementInfo element) { events.add("leave " + element.getElement()); }
            public void onMouseAction(UIElementInfo element, MouseAction action) {
                // A mouse action can arrive with no element, for example a press on empty space;
                // only presses on an element are recorded.
                if (element != null && action.getActionType() == MouseActionType.PRESS) {
                    events.add("press " + element.getElement());
                }
            }
            public void onKeyAction(UIElementInfo element, KeyAction action) { }
        });
    }

    private static SpriteImage image() {
        // A fresh 1 by 1 image on each call, so assertSame can tell a style's normal, hover and
        // press images apart.
        return new SpriteImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), 0, 0);
    }

    /** The engine reads the mouse 8 and 30 pixels up left of the event, to make up for the window's frame. */
    private static MouseEvent mouse(int id, int x, int y) {
        // For example, mouse(MOUSE_MOVED, 125, 125) sends 133, 155, which the engine maps back to
        // 125, 125. The event uses the current time, no modifiers, one click and button 1.
        return new MouseEvent(frame, id, System.currentTimeMillis(), 0, x + 8, y + 30, 1, false, MouseEvent.BUTTON1);
    }

    private static void move(int x, int y) {
        // The listeners are called directly on the test thread rather than through the AWT event
        // queue. When the call returns, the engine has already handled the move.
        for (MouseMotionListener listener : frame.getMouseMotionListeners()) {
            listener.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, y));
        }
    }

    private static void press(int x, int y) {
        for (MouseListener listener : frame.getMouseListeners()) {
            listener.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
        }
    }

    private static void drag(int x, int y) {
        for (MouseMotionListener listener : frame.getMouseMotionListeners()) {
            listener.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x, y));
        }
    }

    /**
     * Only key presses are sent: there are no typed or released events. c is the key's character,
     * or CHAR_UNDEFINED for keys such as shift and the arrows.
     */
    private static void key(int code, char c) {
        for (KeyListener listener : frame.getKeyListeners()) {
            listener.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
        }
    }

    @Test
    void theWindowIsBuiltFromTheOptions() {
        assertTrue(frame.isVisible());
        // The title "Demo" and width 1280 come from World.getDefaultOptions.
        assertEquals("Demo", frame.getTitle());
        assertEquals(1280, frame.getWidth());
    }

    @Test
    void layersAreAddedFoundRemovedAndSorted() {
        RenderLayer a = new RenderLayer("a", 1);
        RenderLayer b = new RenderLayer("b", 2);
        RenderLayer c = new RenderLayer("c", 3);
        // addLayer returns the render, so the calls chain. The layers are added in the order c, a,
        // b, so that sort has work to do.
        render.addLayer("c", c).addLayer("a", a).addLayer("b", b);
        assertSame(b, render.getLayer("b"));

        render.sort();
        // Other layers, such as the default one and any left by other tests, are in the list too.
        // Only these three are kept, and they must follow their orders 1, 2, 3.
        List<RenderLayer> sorted = render.getLayers().stream().filter(l -> l == a || l == b || l == c).toList();
        assertEquals(List.of(a, b, c), sorted);

        render.removeLayer("b");
        assertNull(render.getLayer("b"));
        assertFalse(render.getLayers().contains(b));
        // The default layer cannot be removed. A bare UIElement is rejected by a layer, while the
        // Box, Button and TextField elements in other tests are accepted.
        assertThrows(IllegalArgumentException.class, () -> render.removeLayer("default"));
        assertThrows(IllegalArgumentException.class, () -> a.add("raw", new UIElement(0, 0, 1, 1)));
    }

    @Test
    void sortKeepsEveryLayerWhateverTheGapsBetweenTheOrders() {
        RenderLayer first = new RenderLayer("first", 1);
        // Orders 1 and 9 leave a gap. The five-second preemptive timeout makes a sort that never
        // ends fail instead of hanging the run.
        RenderLayer last = new RenderLayer("last", 9);
        render.addLayer("last", last).addLayer("first", first);

        try {
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> render.sort());
            List<RenderLayer> sorted = render.getLayers();
            // Sorting must neither drop nor add layers: the list holds exactly the values of the
            // name map, with the default layer before order 1.
            assertEquals(new HashSet<>(render.getRenderLayers().values()), new HashSet<>(sorted));
            assertTrue(sorted.indexOf(render.getDefaultLayer()) < sorted.indexOf(first));
            assertTrue(sorted.indexOf(first) < sorted.indexOf(last));
        } finally {
            // removeLayer chains, and running it in finally keeps these layers out of later tests
            // even if an assert fails.
            render.removeLayer("first").removeLayer("last");
        }
    }

    @Test
    void drawingGoesOnAfterAPaintFails() throws Exception {
        // Counts calls for the pre layer. Only the first one throws, and more than five must
        // follow within 600 ms, so one failing listener does not stop the drawing.
        AtomicInteger paints = new AtomicInteger();
        RenderListener failingOnce = new RenderListener() {
            public void onRender(RenderLayerType layer, Graphics2D graphics) {
                if (layer == RenderLayerType.pre && paints.getAndIncrement() == 0) {
                    throw new IllegalStateException("a listener failed");
                }
            }
            public void onElementRender(RenderLayerType layer, UIElementInfo element, Graphics2D graphics) { }
            public void onElementRender(RenderLayerType layer, UIElementRenderInfo element, Graphics2D graphics, ImageObserver observer) { }
        };
        render.addListener(failingOnce);
        Thread.sleep(600);
        render.removeListener(failingOnce);
        assertTrue(paints.get() > 5, paints + " paints");
    }

    @Test
    void worldObjectsAreDrawnEachInItsOwnTurnWhateverTheirComponents() {
        // The first object is turned 90 degrees and carries a plain Component. It is drawn before
        // the red one, which at 1150, 400 and 20 by 20 covers the checked pixel 1160, 410.
        WorldObject turned = world.createObject(1100, 300, 10, 10).setRotation(90);
        turned.addComponent("plain", new Component(turned));
        WorldObject red = world.createObject(1150, 400, 20, 20).setColor(Color.red);
        world.addWorldObject("turned", turned).addWorldObject("red", red);

        // The frame's first content panel is painted straight into this off-screen 1280 by 720
        // image on the test thread, so no real frame has to be waited for.
        BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        try {
            ((javax.swing.JPanel) frame.getContentPane().getComponent(0)).paint(graphics);
        } finally {
            graphics.dispose();
            // Removed in finally so the objects cannot show up in other tests' drawings.
            world.removeWorldObject("turned").removeWorldObject("red");
        }
        // The pixel is red, so the red object was still drawn after the turned object with its
        // component.
        assertEquals(Color.red.getRGB(), image.getRGB(1160, 410));
    }

    @Test
    void aRenderListenerIsToldOfEachVisibleElementDrawn() throws Exception {
        // Both boxes are red 20 by 20 boxes; only the visibility set on the next line makes them
        // differ.
        BoxUIElement shown = new BoxUIElement(700, 500, 20, 20, Color.red, true);
        BoxUIElement hidden = new BoxUIElement(700, 550, 20, 20, Color.red, false);
        hidden.setVisible(false);
        List<UIElement> drawn = new CopyOnWriteArrayList<>();
        render.addListener(new RenderListener() {
            public void onRender(RenderLayerType layer, Graphics2D graphics) { }
            public void onElementRender(RenderLayerType layer, UIElementInfo element, Graphics2D graphics) { drawn.add(element.getElement()); }
            public void onElementRender(RenderLayerType layer, UIElementRenderInfo element, Graphics2D graphics, ImageObserver observer) { }
        });
        render.getDefaultLayer().add("shown", shown).add("hidden", hidden);

        // Polls every 10 ms for up to about 3 seconds until a frame reports shown.
        for (int i = 0; i < 300 && !drawn.contains(shown); i++) {
            Thread.sleep(10);
        }
        assertTrue(drawn.contains(shown));
        // Both boxes were added in one chained call, so by the time shown was reported the hidden
        // one had had its chance to be drawn too.
        assertFalse(drawn.contains(hidden));
    }

    @Test
    void theMouseEntersAndLeavesAnElement() {
        // The box spans 100 to 150 on both axes. The moves to 125 and 126 are both inside it, and
        // the move to 400 is outside. So exactly one enter and then one leave must be recorded,
        // not an enter per move.
        BoxUIElement box = new BoxUIElement(100, 100, 50, 50, Color.blue, true);
        render.addLayer("hover", new RenderLayer("hover"));
        render.getLayer("hover").add("box", box);

        move(125, 125);
        move(126, 126);
        move(400, 125);

        assertEquals(List.of("enter " + box, "leave " + box), events.stream().filter(e -> e.endsWith(box.toString())).toList());
    }

    @Test
    void aPressedTextFieldTakesTheTypedKeys() {
        TextFieldStyle style = new TextFieldStyle(image(), image());
        // The field spans 100 to 300 across and 300 to 330 down, and starts with the text "x".
        TextFieldUIElement field = new TextFieldUIElement(100, 300, 200, 30, style, "x");
        render.addLayer("fields", new RenderLayer("fields"));
        render.getLayer("fields").add("field", field);

        // The press at 150, 310 falls inside the field, which takes focus and switches the style
        // to its focused image.
        move(150, 310);
        press(150, 310);
        assertTrue(field.isFocused());
        assertSame(style.getFocusedImage(), style.getCurrentImage());
        key(KeyEvent.VK_A, 'a');
        key(KeyEvent.VK_B, 'b');
        key(KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.VK_BACK_SPACE, '\b');
        // Typing a and b gives "xab". The expected "xa" shows that shift and left add no text and
        // that the backspace removes the b.
        assertEquals("xa", field.getText());

        move(600, 650);
        // Pressing at 600, 650, outside the field, takes its focus away, so the later c is
        // ignored.
        press(600, 650);
        assertFalse(field.isFocused());
        key(KeyEvent.VK_C, 'c');
        assertEquals("xa", field.getText());
    }

    @Test
    void aButtonShowsItsHoverThenItsPressImage() {
        ButtonStyle style = new ButtonStyle(image(), image(), image());
        ButtonUIElement button = new ButtonUIElement(400, 300, 50, 50, style);
        ButtonStyle noPressImage = new ButtonStyle(image(), image(), null);
        // The plain button has no press image; it sits at 500 to 550, clear of the first button at
        // 400 to 450.
        ButtonUIElement plain = new ButtonUIElement(500, 300, 50, 50, noPressImage);
        render.addLayer("buttons", new RenderLayer("buttons"));
        render.getLayer("buttons").add("button", button).add("plain", plain);

        move(420, 320);
        assertSame(style.getHoverImage(), style.getCurrentImage());
        press(420, 320);
        assertSame(style.getPressImage(), style.getCurrentImage());
        assertTrue(events.contains("press " + button));
        // This is checked before plain is pressed; at this point only the first button has a press
        // event.
        assertFalse(events.contains("press " + plain));

        move(520, 320);
        press(520, 320);
        // With a null press image, a pressed button keeps showing its hover image.
        assertSame(noPressImage.getHoverImage(), noPressImage.getCurrentImage());
    }

    @Test
    void aDraggableObjectFollowsTheMouse() {
        // The object covers 900 to 940 and 100 to 140. The first drag may move it into place under
        // the mouse, so its position is read only after that drag. The next drag of 30, 30 must
        // move it by exactly that much.
        WorldObject object = world.createObject(900, 100, 40, 40).draggable(true);
        world.addWorldObject("dragged", object);

        move(910, 110);
        drag(920, 110);
        int x = object.getX();
        int y = object.getY();
        drag(950, 140);
        assertEquals(x + 30, object.getX());
        assertEquals(y + 30, object.getY());

        world.removeWorldObject("dragged");
        // removeWorldObject also drops the object from getObjects.
        assertFalse(world.getObjects().contains(object));

        // without snap-drag it keeps its place under the mouse
        WorldObject loose = world.createObject(900, 300, 40, 40).draggable(true).setSnapDrag(false);
        world.addWorldObject("loose", loose);
        move(910, 310);
        drag(915, 320);
        // The drag moved the mouse by 5, 10, so the object goes from 900, 300 to 905, 310.
        assertEquals(905, loose.getX());
        assertEquals(310, loose.getY());
        world.removeWorldObject("loose");
    }
}

/*
 * Runs a Swing window and a timed thread that repaints it about 60 times a second, and turns
 * keyboard and mouse input into element state and listener events. Each pass of run calls update,
 * requests a repaint, then waits until paintComponent sets renderCompleted or one frame's time
 * passes. paintComponent draws world objects first, then the UI elements of each layer in list
 * order, and fires render listener events before, during and after. IntegratedListener, attached
 * to the frame, tracks the pointer, sets hover, press and focus state, edits focused text fields,
 * drags world objects and notifies UI listeners. enable must be called to show the frame and start
 * the loop.
 */
package net.alrelix.world.render;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.alrelix.resource.image.SpriteImage;
import net.alrelix.util.KeyAction;
import net.alrelix.util.KeyActionType;
import net.alrelix.util.MouseAction;
import net.alrelix.util.MouseActionType;
import net.alrelix.utils.MathUtil;
import net.alrelix.world.World;
import net.alrelix.world.element.AnimatedUIElement;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.ButtonUIElement;
import net.alrelix.world.element.ImageUIElement;
import net.alrelix.world.element.LineUIElement;
import net.alrelix.world.element.TextFieldUIElement;
import net.alrelix.world.element.TextUIElement;
import net.alrelix.world.element.UIElement;
import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.element.UIElementRenderInfo;
import net.alrelix.world.listener.RenderListener;
import net.alrelix.world.listener.UIListener;
import net.alrelix.world.object.ImageWorldObject;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.component.BoxCollider;
import net.alrelix.world.physics.component.Component;
import net.alrelix.world.render.alignment.AlignmentType;
import net.alrelix.world.render.alignment.AlignmentWithOffset;
import net.alrelix.world.render.effect.EffectManager;

/**
 * Extends Thread so the frame loop in run executes on its own thread once enable calls start,
 * while painting and input callbacks run on the Swing event thread; both sides read the layers,
 * the world objects and renderCompleted.
 */
public class Render extends Thread {
    private final World world;
    private final JFrame frame;
    private final GamePanel panel;
    private final IntegratedListener integratedListener;
    private final EffectManager effectManager;

    private boolean running;
    private boolean paused;
    /**
     * Cleared by the loop before each repaint request and set as the last step of paintComponent
     * on the Swing thread; volatile so the loop's wait sees that write.
     */
    private volatile boolean renderCompleted;
    /**
     * Set to zero by run on every second pass through the unpaused loop body.
     */
    private int renderDelay;
    /**
     * Number of loop frames counted during the last whole second; the FPS overlay draws it.
     */
    private int fps;
    /**
     * When true, paintComponent replaces each UI element's position and size with values fitted to
     * the frame before alignment is applied.
     */
    private boolean autoScale;

    /**
     * Same layers as the list below, keyed by name for lookup; the list, not the map, decides what
     * is drawn and which layers receive input, and in what order.
     */
    private final HashMap<String, RenderLayer> renderLayers = new HashMap<>();
    /**
     * Not final because sort swaps in a new list; until then layers keep the order they were added
     * in.
     */
    private List<RenderLayer> layers = new ArrayList<>();

    /**
     * Called in registration order by callUIEvent; a listener added twice receives each event
     * twice.
     */
    private final List<UIListener> uiListeners = new ArrayList<>();
    private final List<RenderListener> renderListeners = new ArrayList<>();

    /**
     * Constructor
     * @param world The world instance
     */
    public Render(World world) {
        // Assigned first because buildFrame reads the window title, size and close operation from
        // the world's options.
        this.world = world;

        this.panel = new GamePanel();

        this.frame = buildFrame();

        // Given this Render so handlers can be traced back to it; the handlers themselves read the
        // enclosing instance's layers and world directly.
        this.integratedListener = new IntegratedListener(this);
        this.effectManager = new EffectManager();

        // Attached to the frame rather than the panel, so event coordinates are relative to the
        // frame's top-left corner; mouseMoved and mouseDragged shift them before storing
        // mousePosition.
        frame.addKeyListener(integratedListener);
        frame.addMouseListener(integratedListener);
        frame.addMouseMotionListener(integratedListener);
        frame.addMouseWheelListener(integratedListener);

        frame.add(this.panel);

        // Every Render starts with a layer named default at order 0; removeLayer refuses to drop
        // it and getDefaultLayer fetches it by that name.
        RenderLayer layer = new RenderLayer("default", 0);

        this.renderLayers.put("default", layer);
        this.layers.add(layer);
    }

    /**
     * Adds a new RenderLayer
     * @param key The name
     * @param layer The RenderLayer instance
     * @return Itself
     */
    public Render addLayer(String key, RenderLayer layer) {
        // Adding under a key that already exists replaces the map entry, but the earlier layer
        // remains in the list and is still drawn and searched for input.
        this.renderLayers.put(key, layer);
        this.layers.add(layer);

        return this;
    }

    /**
     * Getter based on key
     * @param key The key
     * @return The RenderLayer instance
     */
    public RenderLayer getLayer(String key) {
        // Returns null for a name that was never added or has been removed.
        return this.renderLayers.get(key);
    }

    /**
     * Getter of the default render layer
     * @return The default RenderLayer
     */
    public RenderLayer getDefaultLayer() {
        return this.renderLayers.get("default");
    }

    /**
     * Remove method that checks if the key is default
     * @param key The key
     * @return Itself
     */
    public Render removeLayer(String key) {
        // A null key throws NullPointerException here before anything is removed.
        if (key.equals("default")) throw new IllegalArgumentException("Cannot remove default layer");

        // The list removal is given the map's current value for the key, so it takes out that
        // layer's first occurrence; for an unknown key the map yields null and nothing named is
        // removed.
        this.layers.remove(this.renderLayers.get(key));
        this.renderLayers.remove(key);

        return this;
    }

    public Render addUIListener(UIListener uiListener) {
        this.uiListeners.add(uiListener);

        return this;
    }

    public Render removeUIListener(UIListener uiListener) {
        this.uiListeners.remove(uiListener);

        return this;
    }

    public Render addListener(RenderListener renderListener) {
        this.renderListeners.add(renderListener);

        return this;
    }

    public Render removeListener(RenderListener renderListener) {
        this.renderListeners.remove(renderListener);

        return this;
    }

    /**
     * Sorts the RenderLayers from low to high order
     * @return Itself
     */
    public Render sort() {
        // Builds the result by counting upward through order values and placing every layer whose
        // order equals the current count, so layers with equal order keep their list order.
        RenderLayer[] sortedLayers = new RenderLayer[this.layers.size()];
        int index = 0;
        int slot = 0;

        boolean unsorted = true;
        // Example: orders 0, 5, 2 in that order; pass 0 places the order-0 layer, passes 1 and 2
        // place the order-2 layer, passes 3 and 4 place nothing, pass 5 places the order-5 layer,
        // and the filled array ends the loop.
        while (unsorted) {
            if (this.hasNull(sortedLayers)) {
                for (RenderLayer layer : this.layers) {
                    int order = layer.getOrder();

                    // Negative orders are treated as 0, so they are sorted together with the
                    // order-0 layers in their existing list order.
                    if (order < 0) order = 0;

                    if (index == order) {
                        sortedLayers[slot++] = layer;
                    }
                }
                index++;

            } else {
                unsorted = false;
            }
        }

        // The array is full at this point, so each layer appears exactly as many times as it did
        // before; an empty list skips the loop because hasNull of an empty array is false.
        this.layers = new ArrayList<>(Arrays.asList(sortedLayers));

        return this;
    }

    /**
     * Getter method of the highest order variable
     * @return The highest order
     */
    private int getHighestOrder() {
        // Starts at 1, so when every layer has order 0 the result is 1 rather than 0.
        int order = 1;

        for (RenderLayer layer : this.layers) {
            if (layer.getOrder() > order) order = layer.getOrder();
        }

        return order;
    }

    /**
     * Checks whether the array contains a null entry
     * @param array The array
     * @return True if any entry is null
     */
    private boolean hasNull(Object[] array) {
        // Stops at the first null it finds; an empty array yields false.
        boolean result = false;

        for (int i = 0; i < array.length; i++) {
            Object object = array[i];

            if (object == null) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Start method
     */
    public void enable() {
        // running is set before start so the loop condition already holds on its first check; a
        // second call makes Thread.start throw IllegalThreadStateException.
        this.running = true;
        this.frame.setVisible(true);

        this.start();
    }

    /**
     * Stop method
     * @return Itself
     */
    public Render disable() {
        // Only clears the flag; the loop leaves after the pass in progress, and the thread cannot
        // be started again.
        this.running = false;
        return this;
    }

    /**
     * Pause method
     * @return Itself
     */
    public Render pauseRender() {
        // While paused the loop keeps spinning but skips updates and repaints, and lastTime is not
        // advanced, so on resume the paused time is added to delta at once; a one-second pause
        // yields a delta near 60, giving about 60 update and repaint passes back to back.
        this.paused = true;
        return this;
    }

    /**
     * Resume method
     * @return Itself
     */
    public Render resumeRender() {
        // Takes effect on the loop's next pass; paintComponent itself does not check this flag, so
        // repaints requested by Swing still draw.
        this.paused = false;
        return this;
    }

    /**
     * Mouse and keyboard action handler
     * @param event The type
     * @param objects The variables to handle
     */
    private void callUIEvent(int event, Object... objects) {
        // Event codes are 0 mouse enter, 1 mouse leave, 2 mouse action and 3 key action, and
        // objects must match the casts for that code or a ClassCastException is thrown; other
        // codes are ignored. The first argument is null for events not tied to an element.
        for (int i = 0; i < this.uiListeners.size(); i++) {
            UIListener listener = this.uiListeners.get(i);

            switch (event) {
                case 0 -> listener.onMouseEnter((UIElementInfo) objects[0]);

                case 1 -> listener.onMouseLeave((UIElementInfo) objects[0]);

                case 2 -> listener.onMouseAction((UIElementInfo) objects[0], (MouseAction) objects[1]);

                case 3 -> listener.onKeyAction((UIElementInfo) objects[0], (KeyAction) objects[1]);
            }
        }
    }

    /**
     * Render method handler
     * @param event The event type
     * @param objects The variables
     */
    private void callRenderEvent(int event, Object... objects) {
        // Event codes are 0 for a phase callback with the layer type and graphics, 1 for an
        // element about to be drawn, wrapped with its name into UIElementInfo, and 2 for an
        // element paintComponent has no drawing for, passed with its computed point and the panel
        // as image observer.
        for (int i = 0; i < this.renderListeners.size(); i++) {
            RenderListener listener = this.renderListeners.get(i);

            switch (event) {
                case 0 -> listener.onRender((RenderLayerType) objects[0], (Graphics2D) objects[1]);

                case 1 -> listener.onElementRender((RenderLayerType) objects[0], new UIElementInfo((String) objects[1], (UIElement) objects[2]), (Graphics2D) objects[3]);

                case 2 -> listener.onElementRender((RenderLayerType) objects[0], (UIElementRenderInfo) objects[1], (Graphics2D) objects[2], (ImageObserver) objects[3]);
            }
        }
    }

    /**
     * Extended run method
     */
    public void run() {
        // The thread was created without a Runnable, so the inherited run does nothing here.
        super.run();

        try {
            /*
            Method of rendering 60 times in 1 second
             */

            long lastTime = System.nanoTime();
            long timer = System.currentTimeMillis();
            // Nanoseconds in one frame at 60 frames per second, about 16,666,667.
            double ns = 1000000000 / 60.0;
            double delta = 0;

            int frames = 0;
            int tick = 0;

            //Loop
            while (this.running) {
                // Each pass holds this object's monitor; the inner block re-enters the same
                // monitor, which Java permits.
                synchronized (this) {
                    if (!this.paused) { //If it isnt paused
                        synchronized (this) {
                            // tick runs 1, 2, then resets, so renderDelay is zeroed on every
                            // second pass after the first.
                            if (tick == 2) { //Reset the delay every second tick
                                this.renderDelay = 0;
                                tick = 0;
                            }
                            tick++;
                        }

                        //If not running, stop executing!
                        if (!this.running) continue;

                        //Accumulate the elapsed frame time
                        long now = System.nanoTime();
                        // delta counts frames owed; 25 ms since the last pass adds 25,000,000 /
                        // 16,666,667 ≈ 1.5, so one frame runs now and 0.5 carries over.
                        delta += (now - lastTime) / ns;
                        lastTime = now;

                        // One update and one repaint per whole frame owed; the fractional
                        // remainder stays in delta for later passes.
                        while (delta >= 1) {
                            this.update();

                            delta--;

                            //Update repaint
                            renderCompleted = false;
                            // repaint only queues a paint on the Swing thread; paintComponent runs
                            // later and sets renderCompleted when it finishes.
                            this.panel.repaint();

                            //Wait... for one frame at most: a paint may fail or not happen at all
                            long waited = System.nanoTime();
                            // The body is empty, so the thread checks the flag continuously until
                            // the paint sets it or about 16.7 ms pass.
                            while (!renderCompleted && System.nanoTime() - waited < ns) {
                            }

                            // Counted whether or not the paint finished within the wait, so fps
                            // reports loop frames rather than finished paints.
                            frames++;
                        }

                        // timer is advanced by exactly 1000 rather than reset to now, so a check
                        // that runs late does not push later one-second windows back.
                        if (System.currentTimeMillis() - timer > 1000) {
                            timer += 1000;
                            this.fps = frames;
                            frames = 0;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends the loop and the thread after the stack trace is printed; running
            // stays true.
            e.printStackTrace();
        }
    }

    /**
     * Update method
     */
    private void update() {
        // Re-reads the window_title option every frame, so a change to it shows in the title bar
        // within one frame; the value must be a String or the cast throws.
        this.frame.setTitle((String) this.world.getOptions().getOption("window_title").getValue().getValue());
    }


    /**
     * Getter for the BoxCollider list
     * @param object The WorldObject
     * @return The list of BoxCollider
     */
    private List<BoxCollider> getBoxColliders(WorldObject object) {
        // Collects every component of the object that is a BoxCollider, in the iteration order of
        // the components map's values; paintComponent fills each one's adjusted rectangle in cyan.
        List<BoxCollider> colliders = new ArrayList<>();

        for (Component component : object.getComponents().values()) {
            if (component instanceof BoxCollider) {
                colliders.add((BoxCollider) component);
            }
        }

        return colliders;
    }

    // ======= ======= //

    class GamePanel extends JPanel {
        boolean flag;
        int counter = 0;

        /**
         * Drawing order decides stacking: the pre callback, world objects, UI layers in list
         * order, the ui callback, the FPS and memory text, then the other callback;
         * renderCompleted is set only after all of it.
         */
        protected void paintComponent(Graphics g) {
            //Start

            super.paintComponent(g);

            // super.paintComponent, called above, fills the panel with its background color first,
            // so nothing from the previous frame remains.
            Graphics2D g2d = (Graphics2D) g;

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            //Pre event
            callRenderEvent(0, RenderLayerType.pre, g2d);

            // Saved once so each object and element can be returned to this state; otherwise one
            // item's color or rotation would carry over to the next.
            Color lastColor = g2d.getColor();
            Font lastFont = g2d.getFont();

            AffineTransform lastTransform = g2d.getTransform();

            //Objects

            for (int i = 0; i < world.getObjects().size(); i++) {
                // The list is read by index on every step and null entries are skipped, so objects
                // added to the world while painting can be reached in the same frame.
                WorldObject object = world.getObjects().get(i);

                //Invisible?

                if (object == null || !object.isVisible()) continue;

                //Base size
                int baseWidth = (int) (object.getWidth() + (world.getWorldCamera().getZoom() * 10));
                int baseHeight = (int) (object.getHeight() + (world.getWorldCamera().getZoom() * 10));

                //Base location
                int baseX = (int) (object.getX() - ((world.getWorldCamera().getXZoom() * 10) * object.getScrollSpeed()));
                int baseY = (int) (object.getY() - ((world.getWorldCamera().getYZoom() * 10) * object.getScrollSpeed()));

                //Is aligned?
                boolean aligned = object.getAlignment().isAligned();

                // Alignment replaces the camera-shifted position: HORIZONTAL in an 800-wide frame
                // centers a 100-wide object at x 350; alignment types other than the three listed
                // leave the position unchanged.
                if (aligned) {
                    switch (object.getAlignment().getType()) {
                        case HORIZONTAL -> baseX = frame.getWidth() / 2 - (object.getWidth() / 2);
                        case VERTICAL -> baseY = frame.getHeight() / 2 - (object.getHeight() / 2);
                        case CENTER -> {
                            baseX = frame.getWidth() / 2 - (object.getWidth() / 2);
                            baseY = frame.getHeight() / 2 - (object.getHeight() / 2);
                        }
                    }
                }

                //Alpha
                g2d.setComposite(AlphaComposite.getInstance(object.getAlphaComposite(), object.getAlpha()));

                //Rotation
                int[] rotateMiddle = MathUtil.rotationMiddle(object.getX(), object.getY(), object.getWidth(), object.getHeight());
                // The pivot is computed from the object's stored position and size, not from the
                // shifted or aligned position it is drawn at.
                g2d.rotate(Math.toRadians(object.getRotation()), rotateMiddle[0], rotateMiddle[1]);

                if (object instanceof ImageWorldObject) {
                    ImageWorldObject o = (ImageWorldObject) object;

                    // The image is stretched to the object's width and height; passing the panel
                    // as observer lets Swing repaint it when more of an image loads.
                    g2d.drawImage(o.getImage().getImage(), baseX, baseY, o.getWidth(), o.getHeight(), panel);

                } else {
                    g2d.setColor(object.getColor());
                    g2d.fillRect(baseX, baseY, object.getWidth(), object.getHeight());
                }

                // Colliders are filled on top of the object using their adjusted rectangles, under
                // the same rotation as the object.
                for (BoxCollider collider : getBoxColliders(object)) {
                    g2d.setColor(Color.cyan);
                    g2d.fillRect(collider.getAdjustedRectangle().x, collider.getAdjustedRectangle().y,
                            collider.getAdjustedRectangle().width, collider.getAdjustedRectangle().height);
                }

                // rotate adds to the current transform, so restoring it keeps each object's
                // rotation from stacking onto the next.
                g2d.setTransform(lastTransform);

            }

            //UI
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                // Layers are drawn in list order, so after sort lower orders are drawn first and
                // higher orders appear over them; hidden layers and null entries are skipped.
                RenderLayer layer = layers.get(layerIndex);

                if (layer == null) continue;

                if (!layer.isVisible()) continue;

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    if (element != null && element.isVisible()) {
                        // The element-render callback runs before drawing, with an empty name, for
                        // every visible element including types drawn below.
                        callRenderEvent(1, RenderLayerType.ui, "", element, g2d);

                        boolean aligned = element.getAlignment().isAligned();
                        AlignmentType alignment = element.getAlignment().getType();
                        int baseX = element.getX();
                        int baseY = element.getY();
                        int baseWidth = element.getWidth();
                        int baseHeight = element.getHeight();

                        // Example with an 800 × 600 frame: a 200 × 100 element is smaller, so
                        // offsets are 300 and 250 and the size becomes 500 × 350 at (300, 250); a
                        // 1000 × 500 element has aspect 0.5 below the window's 0.75, so it becomes
                        // 800 × 400, offsetY is 100 and the size ends as 800 × 500 at (0, 100).
                        // The scaled size is used only by filled boxes and text fields.
                        if (autoScale) {
                            int frameWidth = frame.getWidth();
                            int frameHeight = frame.getHeight();

                            double sizeAspect = (double) baseHeight / (double) baseWidth;
                            double windowAspect = (double) frameHeight / (double) frameWidth;

                            int offsetX = 0;
                            int offsetY = 0;

                            if (baseWidth < frameWidth
                                    && baseHeight < frameHeight) {

                                offsetX = (frameWidth - baseWidth) / 2;
                                offsetY = (frameHeight - baseHeight) / 2;

                                baseWidth += offsetX;
                                baseHeight += offsetY;
                            } else {

                                if (windowAspect > sizeAspect) {
                                    baseWidth = frameWidth;
                                    baseHeight = (int) (frameWidth * sizeAspect);
                                    offsetY = (frameHeight - baseHeight) / 2;
                                } else {
                                    baseWidth = (int) (frameHeight / sizeAspect);
                                    baseHeight = frameHeight;
                                    offsetX = (frameWidth - baseWidth) / 2;
                                }

                                baseWidth += offsetX;
                                baseHeight += offsetY;
                            }

                            baseX = offsetX;
                            baseY = offsetY;
                        }

                        // Runs after auto-scaling, so an aligned element's position is replaced
                        // again; centering uses the element's own width and height, not the scaled
                        // ones.
                        if (aligned) {
                            if (alignment.equals(AlignmentType.HORIZONTAL) || alignment.equals(AlignmentType.CENTER)) {
                                baseX = frame.getWidth() / 2 - (element.getWidth() / 2);
                            }

                            if (alignment.equals(AlignmentType.VERTICAL) || alignment.equals(AlignmentType.CENTER)) {
                                baseY = frame.getHeight() / 2 - (element.getHeight() / 2);
                            }

                            // drawString treats y as the text baseline, so for text the row is
                            // lifted by the font's line height; with a 600-high frame and a
                            // 15-pixel line height, y becomes 585.
                            if (alignment.equals(AlignmentType.BOTTOM_LEFT)) {
                                baseX = 0;
                                baseY = frame.getHeight() - (element.getHeight());

                                if (element instanceof TextUIElement) {
                                    TextUIElement e = (TextUIElement) element;

                                    g2d.setFont(e.getTextComponent().getFont());

                                    baseY = frame.getHeight() - g2d.getFontMetrics().getHeight();
                                }
                            }

                            // Offsets apply only when the element is aligned; for BOTTOM_LEFT only
                            // text gets the y offset and no element gets the x offset, while any
                            // other alignment adds both offsets to the aligned position.
                            if (element.getAlignment() instanceof final AlignmentWithOffset align) {
                                if (alignment.equals(AlignmentType.BOTTOM_LEFT)) {
                                    baseY = frame.getHeight() - (element.getHeight());

                                    if (element instanceof TextUIElement) {
                                        TextUIElement e = (TextUIElement) element;

                                        g2d.setFont(e.getTextComponent().getFont());

                                        baseY = (frame.getHeight() - g2d.getFontMetrics().getHeight()) + align.getYOffset();
                                    }
                                } else {
                                    baseX += align.getXOffset();
                                    baseY += align.getYOffset();
                                }
                            }
                        }

                        // Each element sets its own composite; the composite is not restored
                        // afterwards, so whatever the last drawn item set remains in effect for
                        // the overlay text.
                        g2d.setComposite(AlphaComposite.getInstance(element.getAlphaComposite(), element.getAlpha()));

                        // As with world objects, the pivot uses the element's stored position and
                        // size, not baseX and baseY.
                        int[] rotateMiddle = MathUtil.rotationMiddle(element.getX(), element.getY(), element.getWidth(), element.getHeight());
                        g2d.rotate(Math.toRadians(element.getRotation()), rotateMiddle[0], rotateMiddle[1]);

                        if (element instanceof BoxUIElement) {
                            BoxUIElement e = (BoxUIElement) element;

                            g2d.setColor(e.getColor());

                            // Filled boxes use the possibly auto-scaled size, while outlines use
                            // the element's own width and height.
                            if (e.isFilled()) {
                                g2d.fillRect(baseX, baseY, baseWidth, baseHeight);
                            } else {
                                g2d.drawRect(baseX, baseY, e.getWidth(), e.getHeight());
                            }
                        } else if (element instanceof ImageUIElement) {
                            ImageUIElement e = (ImageUIElement) element;

                            g2d.drawImage(e.getImage().getImage(), baseX, baseY, e.getWidth(), e.getHeight(), panel);
                        } else if (element instanceof AnimatedUIElement) {
                            AnimatedUIElement e = (AnimatedUIElement) element;

                            SpriteImage img = e.getAnimation().getCurrentImage();

                            if (img != null) {
                                // Horizontally aligned animations move left by half the current
                                // frame's width on top of the centering done above.
                                if (e.getAlignment().isAligned() && e.getAlignment().getType().equals(AlignmentType.HORIZONTAL)) {
                                    baseX -= img.getImage().getWidth() / 2;
                                }

                                // Sprite offsets are subtracted, so a positive offset moves the
                                // frame up and left.
                                if (img.getXOffset() != 0) baseX -= img.getXOffset();
                                if (img.getYOffset() != 0) baseY -= img.getYOffset();

                                // The drawn size is the frame's size minus the element's size; a
                                // 64 × 64 frame on a 16 × 16 element is drawn at 48 × 48. Nothing
                                // is drawn while the animation has no current image.
                                g2d.drawImage(img.getImage(), baseX, baseY, img.getImage().getWidth() - e.getWidth(), img.getImage().getHeight() - e.getHeight(), panel);
                            }
                        } else if (element instanceof TextUIElement) {
                            TextUIElement e = (TextUIElement) element;

                            g2d.setColor(e.getTextComponent().getColor());
                            g2d.setFont(e.getTextComponent().getFont());

                            // Horizontal text is recentered on its measured width; a 200-pixel
                            // string in an 800-wide frame starts at x 300.
                            if (aligned && alignment.equals(AlignmentType.HORIZONTAL))
                                baseX = frame.getWidth() / 2 - (g2d.getFontMetrics().stringWidth(e.getTextComponent().getText()) / 2);

                            int x = baseX;
                            int y = baseY;

                            // Text is drawn one character at a time so a newline can move the pen
                            // to the start of the next row; x advances by each character's width
                            // in the current font.
                            for (char c : e.getTextComponent().getText().toCharArray()) {
                                String str = String.valueOf(c);

                                if (!str.equals("\n")) {
                                    g2d.drawString(str, x, y);
                                } else {

                                    // The row step is the height of the bounds of the whole text
                                    // in the current font, not of the line just finished.
                                    double lineHeight = g2d.getFontMetrics().getStringBounds(e.getTextComponent().getText(), g2d).getHeight();

                                    y = (int) (y + lineHeight);
                                    x = baseX;
                                }

                                x += g2d.getFontMetrics().charWidth(c);
                            }
                        } else if (element instanceof ButtonUIElement) {
                            ButtonUIElement e = (ButtonUIElement) element;

                            // Draws whichever style image the mouse handlers last selected:
                            // normal, hover or pressed.
                            g2d.drawImage(e.getStyle().getCurrentImage().getImage(), baseX, baseY, e.getWidth(), e.getHeight(), panel);
                        } else if (element instanceof LineUIElement) {
                            LineUIElement e = (LineUIElement) element;

                            g2d.setColor(e.getColor());
                            // Lines use their own end points, so alignment, auto-scaling and baseX
                            // and baseY have no effect on them.
                            g2d.drawLine(e.getX(), e.getY(), e.getX2(), e.getY2());
                        } else if (element instanceof TextFieldUIElement) {
                            TextFieldUIElement e = (TextFieldUIElement) element;

                            // The background image is stretched to the possibly auto-scaled size;
                            // the text after it uses the color and font the graphics context
                            // currently holds, and rows are 1.5 line heights apart.
                            g2d.drawImage(e.getStyle().getCurrentImage().getImage(), baseX, baseY, baseWidth, baseHeight, panel);

                            int x = baseX;
                            int y = baseY;

                            for (char c : e.getText().toCharArray()) {
                                String str = String.valueOf(c);

                                if (!str.equals("\n")) {
                                    g2d.drawString(str, x, y);
                                } else {

                                    double lineHeight = g2d.getFontMetrics().getStringBounds(e.getText(), g2d).getHeight();

                                    y = (int) (y + (lineHeight * 1.5));
                                    x = baseX;
                                }

                                x += g2d.getFontMetrics().charWidth(c);
                            }
                        }else {
                            // Element types without drawing code here are handed to render
                            // listeners together with the computed position, so listeners can draw
                            // them.
                            callRenderEvent(2, RenderLayerType.ui,
                                    new UIElementRenderInfo(new UIElementInfo("", element),
                                            new Point(baseX, baseY)), g2d, panel);
                        }
                    }

                    // Runs for every entry, drawn or not; the font is not reset per element, only
                    // after all layers.
                    g2d.setColor(lastColor);
                    g2d.setTransform(lastTransform);
                }
            }

            //UI Event
            callRenderEvent(0, RenderLayerType.ui, g2d);

            //End

            g2d.setColor(lastColor);
            // Restored before the overlays so they start from the colors, font and transform saved
            // at the start.
            g2d.setFont(lastFont);
            g2d.setTransform(lastTransform);

            // The numbers are divided by 1,048,576 bytes when drawn, so 52,428,800 used bytes
            // shows as 50.
            long totalMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            long maxMemory = Runtime.getRuntime().maxMemory();
            long usedMemory = totalMemory - freeMemory;

            // The option value is unboxed to boolean, so it must hold a Boolean or the cast
            // throws.
            if ((boolean)world.getOptions().getOption("render_fps_display").getValue().getValue()) {
                g2d.setColor((Color) world.getOptions().getOption("render_fps_display_color").getValue().getValue());
                g2d.drawString("FPS: " + fps, 0, 10);
            }

            if ((boolean)world.getOptions().getOption("render_mem_display").getValue().getValue()) {
                g2d.setColor((Color) world.getOptions().getOption("render_mem_display_color").getValue().getValue());

                // The memory line turns red whenever the world thread reports running out of
                // memory, whatever the configured color.
                if (world.getWorldThread().isOutOfMemory()) {
                    g2d.setColor(new Color(255, 0, 0));
                } else {
                    g2d.setColor((Color) world.getOptions().getOption("render_mem_display_color").getValue().getValue());
                }

                // Drawn with its baseline at y 26, one line below the FPS text whose baseline is
                // at y 10.
                g2d.drawString("MEM: " + (usedMemory / 1048576) + " / " + (maxMemory / 1048576), 0, 26);
            }

            //Post Action

            callRenderEvent(0, RenderLayerType.other, g2d);
            // Set last so the loop's wait ends only after the post callbacks too have drawn.
            renderCompleted = true;
        }
    }

    // ======= ======= //

    public World getWorld() {
        return this.world;
    }

    public JFrame getFrame() {
        return this.frame;
    }

    public GamePanel getPanel() {
        return this.panel;
    }

    public IntegratedListener getIntegratedListener() {
        return this.integratedListener;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isRenderCompleted() {
        return this.renderCompleted;
    }

    /**
     * Returns the live map; removing entries from it alone does not stop a layer being drawn,
     * because painting and input use the list.
     */
    public HashMap<String, RenderLayer> getRenderLayers() {
        return this.renderLayers;
    }

    /**
     * Returns the live list that painting and input iterate; sort replaces this list, so a
     * reference taken earlier no longer tracks later changes.
     */
    public List<RenderLayer> getLayers() {
        return this.layers;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public boolean isAutoScale() {
        return this.autoScale;
    }

    /**
     * Read on every paint, so the change applies from the next frame.
     */
    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    // ======= ======= //

    /**
     * Frame builder
     * @return Frame
     */
    private JFrame buildFrame() {
        // The four window options must hold a String and Integers of the cast types, or
        // construction throws a ClassCastException.
        JFrame frame = new JFrame((String)this.world.getOptions().getOption("window_title").getValue().getValue());

        frame.setResizable(true);

        frame.setSize((int) this.world.getOptions().getOption("window_width").getValue().getValue(),
                (int) this.world.getOptions().getOption("window_height").getValue().getValue());

        // Passing null centers the window on the screen.
        frame.setLocationRelativeTo(null);

        // The option value is handed to Swing as a window close operation code.
        frame.setDefaultCloseOperation((int) this.world.getOptions().getOption("window_close_operation").getValue().getValue());

        // Kept hidden until enable shows it.
        frame.setVisible(false);

        return frame;
    }

    // ======= ======= //

    class IntegratedListener implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
        private final Render render;

        /**
         * A 1 × 1 rectangle at the last pointer position; it starts empty, and an empty rectangle
         * intersects nothing, so no element counts as touched before the first move.
         */
        private Rectangle mousePosition;

        public IntegratedListener(Render render) {
            this.mousePosition = new Rectangle(0, 0, 0, 0);
            this.render = render;
        }

        /**
         * Tests the element's adjusted rectangle, which may differ from where paintComponent drew
         * it after auto-scaling or alignment.
         */
        private boolean mouseIsIn(UIElement element) {
            return element.getAdjustedRectangle().intersects(mousePosition);
        }

        private boolean mouseIsIn(WorldObject object) {
            return object.getAdjustedRectangle().intersects(mousePosition);
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Every element the mouse is over receives its own typed event, so overlapping
            // elements each get one; if none is touched, one event goes out with null element
            // info.
            boolean called = false;
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                RenderLayer layer = layers.get(layerIndex);

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    if (element.isMouseTouching()) {
                        called = true;
                        callUIEvent(3, new UIElementInfo("",
                                element), new KeyAction(KeyActionType.TYPED, KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar())));
                    }
                }
            }

            if (!called) callUIEvent(3, null, new KeyAction(KeyActionType.TYPED, KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar())));
        }

        @Override
        public void keyPressed(KeyEvent e) {
            boolean called = false;
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                RenderLayer layer = layers.get(layerIndex);

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    // Text fields are edited here using the key's character, not in keyTyped; a
                    // field needs focus, which mousePressed gives.
                    if (element instanceof TextFieldUIElement) {
                        TextFieldUIElement el = (TextFieldUIElement) element;

                        if (el.isFocused()) {
                            StringBuilder builder = new StringBuilder(el.getText());

                            char typed = e.getKeyChar();

                            // a key that types no character (shift, an arrow...) adds nothing
                            if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
                                // Enter's newline is kept, so fields can hold several lines; other
                                // control characters such as tab or escape are dropped.
                                if (typed != KeyEvent.CHAR_UNDEFINED && (typed == '\n' || !Character.isISOControl(typed))) builder.append(typed);
                            } else {
                                // Both branches remove the final character, so "abc" becomes "ab"
                                // and "a" becomes ""; backspace on empty text changes nothing.
                                if (builder.length() > 0) {
                                    if (builder.length() > 1) builder.deleteCharAt(builder.length() - 1);
                                    else builder.deleteCharAt(0);
                                }
                            }

                            // The text is written back even when the key added nothing.
                            el.setText(builder.toString());
                        }
                    }

                    // Key events are aimed by the mouse hover flag, not by focus: a focused field
                    // gets no element event unless the pointer is over it.
                    if (element.isMouseTouching()) {
                        called = true;
                        callUIEvent(3, new UIElementInfo("",
                                element), new KeyAction(KeyActionType.PRESSED, e.getKeyCode()));
                    }
                }
            }

            // Sent only when no element was touched; otherwise listeners receive just the
            // per-element events.
            if (!called) callUIEvent(3, null, new KeyAction(KeyActionType.PRESSED, e.getKeyCode()));
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Same aiming rule as keyPressed: one released event per element under the mouse, or
            // one with null info if none.
            boolean called = false;
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                RenderLayer layer = layers.get(layerIndex);

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    if (element.isMouseTouching()) {
                        called = true;
                        callUIEvent(3, new UIElementInfo("",
                                element), new KeyAction(KeyActionType.RELEASED, e.getKeyCode()));
                    }
                }
            }

            if (!called) callUIEvent(3, null, new KeyAction(KeyActionType.RELEASED, e.getKeyCode()));
        }

        @Override
        public void mouseClicked(MouseEvent e) {

        }

        @Override
        public void mousePressed(MouseEvent e) {

            // Uses the hover flags set by mouseMoved, not this event's coordinates.
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                RenderLayer layer = layers.get(layerIndex);

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    // Each element's pressed flag is set to whether it is touched, so pressing
                    // anywhere clears it on all other elements.
                    element.setMousePressed(element.isMouseTouching());
                    // Mouse action event emitter
                    if (element.isMouseTouching()) callUIEvent(2, new UIElementInfo("",
                            element), new MouseAction(MouseActionType.PRESS, e.getButton()));

                    if (element instanceof ButtonUIElement) {
                        if (element.isMouseTouching()) {

                            // Set pressed image
                            ButtonUIElement el = (ButtonUIElement) element;

                            // Switches to the pressed image only when the style enables it;
                            // otherwise the hover image stays.
                            if (el.getStyle().isPressImageEnabled()) el.getStyle().setCurrentImage(el.getStyle().getPressImage());
                        }
                    }

                    if (element instanceof TextFieldUIElement) {
                        TextFieldUIElement el = (TextFieldUIElement) element;

                        // Focus follows the press: pressing outside a field unfocuses it and
                        // restores its normal image, and overlapping fields under the pointer can
                        // all gain focus.
                        el.setFocused(element.isMouseTouching());

                        if (element.isMouseTouching()) {
                            el.getStyle().setCurrentImage(el.getStyle().getFocusedImage());
                        } else {
                            el.getStyle().setCurrentImage(el.getStyle().getImage());
                        }
                    }
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Mouse action event emitter
            callUIEvent(2, null, new MouseAction(MouseActionType.RELEASE, e.getButton()));

            // Listeners receive the global release first, then one more release for each touched
            // button; the button goes back to its hover image because the pointer is still over
            // it.
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                RenderLayer layer = layers.get(layerIndex);

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    if (element instanceof ButtonUIElement) {
                        if (element.isMouseTouching()) {
                            ButtonUIElement el = (ButtonUIElement) element;

                            System.out.println(el.isMouseTouching());

                            el.getStyle().setCurrentImage(el.getStyle().getHoverImage());

                            // Mouse action event emitter
                            callUIEvent(2, new UIElementInfo("",
                                    el), new MouseAction(MouseActionType.RELEASE, e.getButton()));
                        }
                    }
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {

        }

        @Override
        public void mouseExited(MouseEvent e) {

        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // The previous position is kept so the drag can move objects by how far the pointer
            // travelled since the last event.
            Rectangle lastPosition = this.mousePosition;
            this.mousePosition = new Rectangle(e.getX() - 8, e.getY() - 30, 1, 1);

            // Mouse action event emitter
            callUIEvent(2, null, new MouseAction(MouseActionType.DRAG, e.getButton()));

            for (int i = 0; i < world.getObjects().size(); i++) {
                WorldObject object = world.getObjects().get(i);

                //Invisible?

                if (object == null || !object.isVisible()) continue;

                if (!object.isDraggable()) continue;

                // Only mouseMoved sets this flag, so during a drag it keeps the value from before
                // the button went down; an object that was under the pointer keeps following it
                // even if the pointer moves outside it.
                if (!object.getControlsInfo().isMouseTouching()) continue;

                // without snap-drag, the object moves as far as the mouse did
                int posX = object.getX() + mousePosition.x - lastPosition.x;
                // Example: an object at x 100 with the pointer moving from 50 to 58 ends at 108.
                int posY = object.getY() + mousePosition.y - lastPosition.y;

                // Snap-drag centers the object on the pointer instead; a 40-wide object with the
                // pointer at x 200 goes to x 180.
                if (object.isSnapDrag()) {
                    int middleX = (mousePosition.x - object.getWidth() / 2);
                    int middleY = (mousePosition.y - object.getHeight() / 2);

                    posX = middleX;
                    posY = middleY;
                }

                object.setX(posX);
                object.setY(posY);

                System.out.println("X: " + object.getX());
                System.out.println("Y: " + object.getY());

                System.out.println("MOUSE X: " + mousePosition.x);
                System.out.println("MOUSE Y: " + mousePosition.y);
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            this.mousePosition = new Rectangle(e.getX() - 8, e.getY() - 30, 1, 1);

            // Mouse action event emitter
            callUIEvent(2, null, new MouseAction(MouseActionType.MOVE, e.getButton()));

            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                RenderLayer layer = layers.get(layerIndex);

                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement element = layer.getElements().get(i);

                    // 1 means no other visible, enabled element in the layer covers this one, 0
                    // means one drawn later overlaps it, and -1 means the layer holds a single
                    // entry.
                    int topLayerState = isTopLayer(layer, element);

                    boolean mouseTouching = mouseIsIn(element);
                    boolean isBtn = element instanceof ButtonUIElement;
                    ButtonUIElement el = null;

                    if (isBtn) {
                        el = (ButtonUIElement) element;
                    }

                    // On top the hover flag follows the pointer and an enter event fires when it
                    // begins; in this branch leaving clears the flag without a leave event.
                    if (topLayerState == 1) {
                        if (mouseTouching) {
                            if (!element.isMouseTouching()) {
                                callUIEvent(0, new UIElementInfo("",
                                        element));
                            }
                            element.setMouseTouching(true);

                            if (isBtn) el.getStyle().setCurrentImage(el.getStyle().getHoverImage());
                        } else {
                            element.setMouseTouching(false);

                            if (isBtn) el.getStyle().setCurrentImage(el.getStyle().getImage());
                        }
                    } else if (topLayerState == 0) {
                        // A covered element loses hover, with a leave event if it had it, so only
                        // the element drawn on top reacts.
                        if (element.isMouseTouching()) {
                            callUIEvent(1, new UIElementInfo("",
                                    element));
                        }
                        element.setMouseTouching(false);

                        if (isBtn) el.getStyle().setCurrentImage(el.getStyle().getImage());
                    } else if (topLayerState == -1) {
                        // A layer's only element gets both enter and leave events whenever its
                        // hover state changes.
                        if (mouseTouching) {
                            if (!element.isMouseTouching()) {
                                callUIEvent(0, new UIElementInfo("",
                                        element));
                            }

                            if (isBtn) el.getStyle().setCurrentImage(el.getStyle().getHoverImage());
                        } else {
                            if (element.isMouseTouching()) {
                                callUIEvent(1, new UIElementInfo("",
                                        element));
                            }

                            if (isBtn) el.getStyle().setCurrentImage(el.getStyle().getImage());
                        }
                        // Stored after the checks above so they compare against the previous
                        // state.
                        element.setMouseTouching(mouseTouching);
                    }
                }
            }

            // Only objects judged on top get their touching flag updated; others keep whatever
            // value they last had.
            for (int i = 0; i < world.getObjects().size(); i++) {
                WorldObject object = world.getObjects().get(i);

                //Invisible?

                if (object == null || !object.isVisible()) continue;

                // Check layer
                if (isTopLayer(object)) {
                    object.getControlsInfo().setMouseTouching(mouseIsIn(object));
                }
            }
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Mouse action event emitter
            callUIEvent(2, null, new MouseAction(MouseActionType.SCROLL, e.getButton()));
        }

        public Render getRender() {
            return this.render;
        }

        /**
         * The result starts at 0 and can only become 1: that happens for any other visible,
         * enabled element that does not overlap this one, or that overlaps it from an earlier
         * index.
         */
        public int isTopLayer(RenderLayer layer, UIElement element) {
            int elementIndex = getElementIndex(layer, element);
            int result = 0;

            // Null entries count toward the size, so a layer with one element and one null entry
            // is not treated as single.
            if (layer.getElements().size() > 1) {
                for (int i = 0; i < layer.getElements().size(); i++) {
                    UIElement e = layer.getElements().get(i);

                    if (e == null) continue;
                    if (!e.isVisible() || !e.isEnabled()) continue;

                    if (!e.equals(element)) {
                        if (e.getAdjustedRectangle().intersects(element.getAdjustedRectangle())) {
                            // In a layer [A, B] where both overlap, A gets 0 because B comes
                            // later, and B gets 1; later entries are drawn over earlier ones, so
                            // the visible one keeps hover.
                            if (i < elementIndex) {
                                result = 1;
                            }
                        } else {
                            result = 1;
                        }
                    }
                }
            } else {
                // A one-element layer skips the comparison entirely.
                return -1;
            }

            return result;
        }

        /**
         * Starts true and is overwritten by each visible overlapping object in turn, so the last
         * such object in the list decides the result.
         */
        public boolean isTopLayer(WorldObject object) {
            int objectIndex = getObjectIndex(object);
            boolean result = true;

            for (int i = 0; i < world.getObjects().size(); i++) {
                WorldObject other = world.getObjects().get(i);

                if (other == null || !other.isVisible()) continue;

                if (!other.equals(object)) {
                    if (other.getAdjustedRectangle().intersects(object.getAdjustedRectangle())) {
                        // With overlapping objects [A, B, C], B ends false because C comes last
                        // and lies later, while C ends true because A and B both lie earlier.
                        result = i < objectIndex;
                    }
                }
            }

            return result;
        }

        public int getElementIndex(RenderLayer layer, UIElement element) {
            for (int i = 0; i < layer.getElements().size(); i++) {
                UIElement e = layer.getElements().get(i);

                if (e == null) continue;

                // Returns the first entry that equals the element and -1 if there is none; with
                // -1, no index is smaller, so overlaps never raise isTopLayer's result.
                if (e.equals(element)) return i;
            }

            return -1;
        }

        public int getObjectIndex(WorldObject object) {
            for (int i = 0; i < world.getObjects().size(); i++) {
                WorldObject other = world.getObjects().get(i);

                if (other == null) continue;

                // Matches by equals and skips nulls; -1 means the object is not in the world list.
                if (other.equals(object)) return i;
            }

            return -1;
        }
    }
}

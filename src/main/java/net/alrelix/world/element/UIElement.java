/*
 * Base state for on-screen UI elements: position, size, visibility, enabled flag, opacity,
 * composite rule, rotation, alignment, and mouse hover and press flags. Setters return this for
 * chaining. getAdjustedRectangle turns the stored position into the rectangle to use on screen.
 * When alignment is on, it replaces x, y or both with values centered in the current world's
 * render frame and then adds any offsets.
 */
package net.alrelix.world.element;

import java.awt.AlphaComposite;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;

import net.alrelix.Std;
import net.alrelix.world.render.alignment.Alignment;
import net.alrelix.world.render.alignment.AlignmentType;
import net.alrelix.world.render.alignment.AlignmentWithOffset;

public class UIElement
{
    private boolean enabled = true, visible = true;
    private int x, y, width, height;
    /**
     * 1.0 is fully opaque; alphaComposite holds an AlphaComposite rule constant, SRC_OVER by
     * default.
     */
    private float alpha = 1.0f;
    private int alphaComposite = AlphaComposite.SRC_OVER;
    private double rotation;
    /**
     * Each element gets its own Alignment instance, switched off and of type NONE.
     */
    private Alignment alignment = new Alignment(false, AlignmentType.NONE);
    /**
     * The mouse flags are only stored here; nothing in this class updates them apart from their
     * setters.
     */
    private boolean mouseTouching, mousePressed;

    public UIElement(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public UIElement(Point position, Point size)
    {
        this.x = position.x;
        this.y = position.y;
        this.width = size.x;
        this.height = size.y;
    }

    public boolean isEnabled() { return enabled; }
    public boolean isVisible() { return visible; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getAlpha() { return alpha; }
    public int getAlphaComposite() { return alphaComposite; }
    public double getRotation() { return rotation; }
    public Alignment getAlignment() { return alignment; }
    public boolean isMouseTouching() { return mouseTouching; }
    public boolean isMousePressed() { return mousePressed; }

    public UIElement setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    public UIElement setVisible(boolean visible) { this.visible = visible; return this; }
    public UIElement setX(int x) { this.x = x; return this; }
    public UIElement setY(int y) { this.y = y; return this; }
    public UIElement setWidth(int width) { this.width = width; return this; }
    public UIElement setHeight(int height) { this.height = height; return this; }
    public UIElement setAlpha(float alpha) { this.alpha = alpha; return this; }
    public UIElement setAlphaComposite(int alphaComposite) { this.alphaComposite = alphaComposite; return this; }
    public UIElement setRotation(double rotation) { this.rotation = rotation; return this; }
    /**
     * Changes the current Alignment object in place, so every element given that same instance
     * through setAlignment sees the change.
     */
    public UIElement setAligned(boolean aligned) { alignment.setAligned(aligned); return this; }
    public UIElement setAlignment(Alignment alignment) { this.alignment = alignment; return this; }
    public UIElement setMouseTouching(boolean mouseTouching) { this.mouseTouching = mouseTouching; return this; }
    public UIElement setMousePressed(boolean mousePressed) { this.mousePressed = mousePressed; return this; }

    public UIElement align(boolean align, AlignmentType alignmentType)
    {
        alignment.setAligned(align);
        // Turning alignment off keeps the previous type, so switching it back on through
        // setAligned restores that type.
        if (align)
            alignment.setType(alignmentType);

        return this;
    }

    public UIElement randomizePosition(int xMax, int yMax)
    {
        // Random.nextInt needs a positive bound and returns 0 up to the bound minus 1; a bound of
        // 0 or less throws IllegalArgumentException.
        this.x = new Random().nextInt(xMax);
        this.y = new Random().nextInt(yMax);

        return this;
    }

    public Rectangle getAdjustedRectangle()
    {
        Rectangle rectangle = new Rectangle(x, y, width, height);

        // Unaligned elements get their stored rectangle back; aligned ones need Std.world and its
        // render frame to be set.
        if (alignment.isAligned())
        {
            if (alignment.getType().equals(AlignmentType.HORIZONTAL))
                rectangle = new Rectangle(Std.world.getRender().getFrame().getWidth() / 2 - width / 2, y, width, height);

            if (alignment.getType().equals(AlignmentType.VERTICAL))
                rectangle = new Rectangle(x, Std.world.getRender().getFrame().getHeight() / 2 - height / 2, width, height);

            if (alignment.getType().equals(AlignmentType.CENTER))
                rectangle = new Rectangle(Std.world.getRender().getFrame().getWidth() / 2 - width / 2, Std.world.getRender().getFrame().getHeight()  / 2 - height / 2, width, height);

            // Offsets are added after centering and only while alignment is on, including for type
            // NONE, where they shift the stored position.
            if (alignment instanceof AlignmentWithOffset)
            {
                AlignmentWithOffset offsetAlignment = (AlignmentWithOffset) alignment;
                rectangle.x += offsetAlignment.getXOffset();
                rectangle.y += offsetAlignment.getYOffset();
            }
        }

        return rectangle;
    }
}

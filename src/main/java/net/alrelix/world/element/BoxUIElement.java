/*
 * Adds a colour and a filled flag to a UIElement's position and size. Unlike the bounds passed to
 * the superclass, both can be changed after construction through the setters.
 */
package net.alrelix.world.element;

import java.awt.Color;

public class BoxUIElement extends UIElement
{
    private Color color;
    private boolean filled;

    public BoxUIElement(int x, int y, int width, int height, Color color, boolean filled)
    {
        super(x, y, width, height);
        this.color = color;
        this.filled = filled;
    }

    public Color getColor() { return color; }
    public boolean isFilled() { return filled; }

    public void setColor(Color color) { this.color = color; }
    public void setFilled(boolean filled) { this.filled = filled; }
}

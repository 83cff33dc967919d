/*
 * A UIElement for a colored line between two points, with the second endpoint stored in the base
 * class's width and height fields.
 */
package net.alrelix.world.element;

import java.awt.Color;
import java.awt.Point;

public class LineUIElement extends UIElement
{
    private Color color;

    public LineUIElement(int x, int y, int x2, int y2, Color color)
    {
        super(x, y, x2, y2);
        this.color = color;
    }

    public LineUIElement(Point position, Point position2, Color color)
    {
        super(position, position2);
        this.color = color;
    }

    /**
     * Returns the stored second endpoint, so getWidth and getAdjustedRectangle see these
     * coordinates in place of a size.
     */
    public int getX2() { return super.getWidth(); }
    public int getY2() { return super.getHeight(); }
    public Color getColor() { return color; }

    public void setColor(Color color) { this.color = color; }
}

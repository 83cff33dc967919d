/*
 * A UIElement that also carries a ButtonStyle, set at construction and replaceable later; position
 * and size come from the base class in either int or Point form.
 */
package net.alrelix.world.element;

import java.awt.Point;

import net.alrelix.resource.button.ButtonStyle;

public class ButtonUIElement extends UIElement
{
    private ButtonStyle style;

    public ButtonUIElement(int x, int y, int width, int height, ButtonStyle style)
    {
        super(x, y, width, height);
        this.style = style;
    }

    public ButtonUIElement(Point position, Point size, ButtonStyle style)
    {
        super(position, size);
        this.style = style;
    }

    public ButtonStyle getStyle() { return style; }
    public void setStyle(ButtonStyle style) { this.style = style; }
}

/*
 * A UIElement that positions a BaseTextComponent; its size is fixed at 0 by 0.
 */
package net.alrelix.world.element;

import java.awt.Point;

import net.alrelix.world.text.BaseTextComponent;

public class TextUIElement extends UIElement
{
    private BaseTextComponent textComponent;

    public TextUIElement(int x, int y, BaseTextComponent textComponent)
    {
        // With zero size, centered alignment puts the text's anchor exactly at the frame's
        // midpoint, for example x 640 in a 1280-wide frame.
        super(x, y, 0, 0);
        this.textComponent = textComponent;
    }

    public TextUIElement(Point position, BaseTextComponent textComponent)
    {
        super(position, new Point(0, 0));
        this.textComponent = textComponent;
    }

    public BaseTextComponent getTextComponent() { return textComponent; }
    public void setTextComponent(BaseTextComponent textComponent) { this.textComponent = textComponent; }
}

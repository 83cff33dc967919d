/*
 * A UIElement that also carries the SpriteImage to show, set at construction and replaceable
 * later; position and size come from the base class in either int or Point form.
 */
package net.alrelix.world.element;

import java.awt.Point;

import net.alrelix.resource.image.SpriteImage;

public class ImageUIElement extends UIElement
{
    private SpriteImage image;

    public ImageUIElement(int x, int y, int width, int height, SpriteImage image)
    {
        super(x, y, width, height);
        this.image = image;
    }

    public ImageUIElement(Point position, Point size, SpriteImage image)
    {
        super(position, size);
        this.image = image;
    }

    public SpriteImage getImage() { return image; }
    public void setImage(SpriteImage image) { this.image = image; }
}

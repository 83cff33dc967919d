/*
 * A mutable pair of a BufferedImage and an x/y offset. The setters return this so that several
 * changes can be chained in one expression.
 */
package net.alrelix.resource.image;

import java.awt.image.BufferedImage;

public class SpriteImage {

    private BufferedImage image;
    private int           xOffset;
    private int           yOffset;

    public SpriteImage(BufferedImage image, int xOffset, int yOffset) {
        this.image = image;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public BufferedImage getImage() {return image;}
    public int getXOffset() {return xOffset;}
    public int getYOffset() {return yOffset;}

    public SpriteImage setImage(BufferedImage image) {this.image = image;return this;}
    public SpriteImage setXOffset(int xOffset) {this.xOffset = xOffset;return this;}
    public SpriteImage setYOffset(int yOffset) {this.yOffset = yOffset;return this;}
}

/*
 * Holds the normal, hover and press images of a button together with the image currently shown.
 * The current image starts as the normal one and is swapped by whoever calls setCurrentImage.
 */
package net.alrelix.resource.button;

import net.alrelix.resource.image.SpriteImage;

public class ButtonStyle {

    private final SpriteImage image;
    private final SpriteImage hoverImage;
    private final SpriteImage pressImage;

    private SpriteImage currentImage;

    private final boolean pressImageEnabled;

    public ButtonStyle(SpriteImage image, SpriteImage hoverImage, SpriteImage pressImage) {
        this.image = image;
        this.hoverImage = hoverImage;
        this.pressImage = pressImage;
        // This flag is fixed at construction from whether a press image was supplied.
        this.pressImageEnabled = pressImage != null;
        currentImage = image;
    }

    public SpriteImage getImage() {return image;}
    public SpriteImage getHoverImage() {return hoverImage;}
    public SpriteImage getPressImage() {return pressImage;}
    public SpriteImage getCurrentImage() {return currentImage;}

    public boolean isPressImageEnabled() {return pressImageEnabled;}

    /**
     * Any image is accepted here, not only one of the three held by this style.
     */
    public void setCurrentImage(SpriteImage currentImage) {this.currentImage = currentImage;}
}

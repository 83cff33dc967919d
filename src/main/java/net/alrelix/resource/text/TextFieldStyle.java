/*
 * Holds a text field's normal and focused images plus the one currently shown. The current image
 * starts as the normal one and changes only through setCurrentImage.
 */
package net.alrelix.resource.text;

import net.alrelix.resource.image.SpriteImage;

public class TextFieldStyle {

    private final SpriteImage image;
    private final SpriteImage focusedImage;

    private SpriteImage currentImage;

    public TextFieldStyle(SpriteImage image, SpriteImage focusedImage) {
        this.image = image;
        this.focusedImage = focusedImage;
        this.currentImage = image;
    }

    public SpriteImage getImage() {return image;}
    public SpriteImage getFocusedImage() {return focusedImage;}
    public SpriteImage getCurrentImage() {return currentImage;}

    public void setCurrentImage(SpriteImage currentImage) {this.currentImage = currentImage;}
}

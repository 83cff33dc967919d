package net.alrelix.animation;

import java.util.List;

import net.alrelix.resource.image.SpriteImage;

/**
 * Frames that are shown one after another, one frame each time the animation is drawn.
 */
public class Animation {

    private final List<SpriteImage> frames;
    private final boolean loop;
    private int current;

    public Animation(List<SpriteImage> frames, boolean loop) {
        this.frames = frames;
        this.loop = loop;
    }

    /**
     * @return the current frame (null if there is none); the next call returns the next frame
     */
    public SpriteImage getCurrentImage() {
        if (frames.isEmpty()) {
            return null;
        }
        SpriteImage image = frames.get(current);
        if (current < frames.size() - 1) {
            current++;
        } else if (loop) {
            current = 0;
        }
        return image;
    }

}

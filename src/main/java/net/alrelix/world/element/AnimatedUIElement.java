/*
 * A UIElement that holds one Animation, fixed at construction; getAnimation returns that same
 * instance, so all callers share its frame position.
 */
package net.alrelix.world.element;

import net.alrelix.animation.Animation;

public class AnimatedUIElement extends UIElement
{
    private final Animation animation;

    public AnimatedUIElement(int x, int y, int width, int height, Animation animation)
    {
        super(x, y, width, height);
        this.animation = animation;
    }

    public Animation getAnimation() { return animation; }
}

/*
 * A filled box element that also carries a countdown and a name; the bouncing demo uses the name
 * as its layer key when removing it.
 */
package test;

import java.awt.Color;

import net.alrelix.world.element.BoxUIElement;

public class Trail extends BoxUIElement {
    /**
     * Starts at 3000 and drops by one on each tick of the demo's game loop.
     */
    private int lifeTime = 3000;
    private String name;

    public Trail(int x, int y, int width, int height, Color color) {
        super(x, y, width, height, color, true);
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }
}

package net.alrelix.world.physics.component;

import java.awt.Rectangle;

import net.alrelix.world.object.WorldObject;

/**
 * A box, placed relative to its {@link WorldObject}, that the PhysicsEngine checks for collisions.
 */
public class BoxCollider extends Component {

    private final WorldObject object;
    private final int x, y, width, height;

    public BoxCollider(WorldObject object, int x, int y, int width, int height, String id) {
        super(object);
        this.object = object;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * @return the box at the current position of its object
     */
    public Rectangle getAdjustedRectangle() {
        return new Rectangle(object.getX() + x, object.getY() + y, width, height);
    }
}

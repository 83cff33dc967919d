/*
 * Immutable flags for the sides of a box that were hit, plus whether any collision happened; and()
 * merges more sides into a new instance.
 */
package net.alrelix.world.physics;

public class Collision {
	
	private final boolean top;
	private final boolean bottom;
	private final boolean left;
	private final boolean right;
	private final boolean collision;
	
	public Collision(boolean top, boolean bottom, boolean left, boolean right, boolean collision) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		this.collision = collision;
	}
	
	public boolean isTop() {
		return this.top;
	}
	
	public boolean isBottom() {
		return this.bottom;
	}
	
	public boolean isLeft() {
		return this.left;
	}
	
	public boolean isRight() {
		return this.right;
	}
	
	public boolean isCollision() {
		return this.collision;
	}
	
	/**
	 * @return this collision together with the given sides
	 */
	public Collision and(boolean top, boolean bottom, boolean left, boolean right) {
		// Flags are only ORed, never cleared; e.g. a no-hit Collision.and(true, false, false,
		// false) gives top and collision true.
		return new Collision(this.top | top, this.bottom | bottom, this.left | left, this.right | right, this.collision | top | bottom | left | right);
	}
	
}

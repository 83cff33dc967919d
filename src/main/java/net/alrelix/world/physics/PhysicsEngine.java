/*
 * Per-object physics run on the world thread: each pass walks the world's visible objects in list
 * order. For each one it applies gravity, friction and bounce to the velocities using the contact
 * flags stored earlier, moves the object by the truncated velocities, then probes every other
 * visible object to rebuild those flags, and it fires onCollision for each overlapping pair of box
 * colliders. Flags are also mirrored onto the other object of each pair, so an object's flags at
 * the start of its turn can include contacts found earlier in the same pass.
 */
package net.alrelix.world.physics;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.alrelix.world.World;
import net.alrelix.world.listener.PhysicsListener;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.component.BoxCollider;
import net.alrelix.world.physics.component.Component;

public class PhysicsEngine {
	
	private final World world;
	
	private final List<PhysicsListener> listeners;
	
	public PhysicsEngine(World world) {
		this.listeners = new ArrayList<>();
		this.world = world;
	}
	
	public void addListener(PhysicsListener physicsListener) {
		this.listeners.add(physicsListener);
	}
	
	/**
	 * Dispatches by numeric code; only 0 (collision) is handled, and args must be source object,
	 * target object, source collider and target collider in that order or the casts throw.
	 */
	private void callEvent(int event, Object...args) {
		for (PhysicsListener physicsListener : this.listeners) {
			switch (event) {
			case 0:
				physicsListener.onCollision((WorldObject) args[0], (WorldObject) args[1], (BoxCollider) args[2], (BoxCollider) args[3]);
				break;
			}
		}
	}
	
	double gravity = 30D;
	/**
	 * Each pass lowers horizontal speed by 0.1 times these: 0.17 in the air and 0.57 while
	 * touching something.
	 */
	double airFriction = 1.7D;
	double friction = 5.7D;
	
	/**
	 * Lifts the object one pixel at a time while a copy placed one pixel lower overlaps any other
	 * visible object. Because the bottom flag in getCollision reacts to any overlap, an object 10
	 * high at y 0 on ground at y 10 stops at y -2.
	 */
	private void moveOutOfGround(WorldObject worldObject) {
		boolean moveUp = true;
		
		while (moveUp) {
			if (getCollision(new WorldObject(this, worldObject.getX(), worldObject.getY() + 1, worldObject.getWidth(), worldObject.getHeight()), worldObject).isBottom()) {
				worldObject.setY(worldObject.getY() - 1);
			}
			else {
				moveUp = false;
			}
		}
	}
	
	public void run() {
		// Physics step, scheduled on the world thread
		this.world.getWorldThread().schedule((d) -> {
			for (int l = 0; l < this.world.getObjects().size(); l++) {
				WorldObject worldObject = this.world.getObjects().get(l);
				
				if (worldObject == null || !worldObject.isVisible()) {
					continue;
				}
				
				// These flags come from an earlier pass or from contacts mirrored this pass, and
				// they drive the forces applied below.
				boolean collision = worldObject.getCollision().isCollision();
				boolean top = worldObject.getCollision().isTop();
				boolean bottom = worldObject.getCollision().isBottom();
				boolean left = worldObject.getCollision().isLeft();
				boolean right = worldObject.getCollision().isRight();
				
				boolean air = !bottom;
				
				if (!collision && worldObject.hasPhysics() && worldObject.hasGravity()) {
					// With the default weight 3, y velocity grows by 0.3 per pass while the
					// collision flag is off.
					worldObject.setYVelocity(worldObject.getYVelocity() + 0.1D * worldObject.getWeight());
				}
				
				if (collision && left && worldObject.hasPhysics() && worldObject.hasGravity()) {
					worldObject.setXVelocity(0D);
				}
				
				if (worldObject.getXVelocity() < 1 && worldObject.getXVelocity() > -1 && worldObject.getXVelocity() != 0) {
					// snap small horizontal velocities to zero
					worldObject.setXVelocity(0);
				}
				
				// A contact below pushes the object upward before the velocities are applied.
				if (bottom) {
					moveOutOfGround(worldObject);
				}
				
				if (collision && worldObject.getXVelocity() != 0 && worldObject.hasPhysics()) {
					// friction
					double speed;
					// Friction lowers the magnitude without clamping at zero: 1.2 becomes 0.63,
					// which the snap above sets to 0 on the next pass.
					if (worldObject.getXVelocity() > 0) {
						speed = worldObject.getXVelocity() - (0.1 * this.friction);
					}
					else {
						// negative velocity
						speed = worldObject.getXVelocity() + (0.1 * this.friction);
					}
					worldObject.setXVelocity(speed);
				}
				
				if (!collision && worldObject.getXVelocity() != 0 && worldObject.hasPhysics()) {
					double speed;
					if (worldObject.getXVelocity() > 0) {
						speed = worldObject.getXVelocity() - (0.1 * this.airFriction);
					}
					else {
						// negative velocity
						speed = worldObject.getXVelocity() + (0.1 * this.airFriction);
					}
					worldObject.setXVelocity(speed);
				}
				
				// Reverses the y velocity and adds a damping term of (weight + airFriction) /
				// bounce, which is 4.7 by default. A positive result is clamped to 0, so y
				// velocity 10 becomes -5.3 while 3 becomes 0.
				if (collision && bottom && worldObject.hasPhysics() && worldObject.hasGravity()) {
					double speed = -worldObject.getYVelocity() + (worldObject.getWeight() + this.airFriction) / worldObject.getBounce();
					if (speed > 0) {
						speed = 0;
					}
					worldObject.setYVelocity(speed);
				}
				
				// The (int) cast truncates toward zero, so with positive coordinates y 100 plus
				// 0.3 stays 100, but y 100 minus 0.3 becomes 99.
				worldObject.setY((int) (worldObject.getY() + worldObject.getYVelocity()));
				worldObject.setX((int) (worldObject.getX() + worldObject.getXVelocity()));
				
				// the contacts with every other object, and whether a box collider overlaps another one
				Collision found = new Collision(false, false, false, false, false);
				boolean colliding = false;
				
				for (int i = 0; i < this.world.getObjects().size(); i++) {
					WorldObject other = this.world.getObjects().get(i);
					
					if (other == null || !other.isVisible() || other.equals(worldObject)) {
						continue;
					}
					
					top = false;
					bottom = false;
					left = false;
					right = false;
					
					boolean top2 = false;
					boolean bottom2 = false;
					boolean left2 = false;
					boolean right2 = false;
					
					Rectangle lhs = worldObject.getAdjustedRectangle();
					Rectangle rhs = other.getAdjustedRectangle();
					
					// The object is split into halves, and only the bottom half reaches one pixel
					// past the edge. So an object 10 high at y 0 reports bottom for ground at y 10
					// (probe rows 5 to 10 meet row 10), while an object resting flush on top of it
					// reports no top.
					Rectangle objectTop = new Rectangle(lhs.x, lhs.y - 1, lhs.width, lhs.height / 2);
					Rectangle objectBottom = new Rectangle(lhs.x, lhs.y + lhs.height / 2, lhs.width, lhs.height / 2 + 1);
					Rectangle objectLeft = new Rectangle(lhs.x, lhs.y, lhs.width / 2, lhs.height);
					Rectangle objectRight = new Rectangle(lhs.x + lhs.width / 2, lhs.y, lhs.width / 2, lhs.height);
					
					// The other object is shifted up one pixel to match the lifted top half, and
					// extended one pixel down for the bottom test.
					Rectangle rhsTop = new Rectangle(rhs.x, rhs.y - 1, rhs.width, rhs.height);
					Rectangle rhsBottom = new Rectangle(rhs.x, rhs.y, rhs.width, rhs.height + 1);
					Rectangle rhsLeft = new Rectangle(rhs.x, rhs.y, rhs.width, rhs.height);
					Rectangle rhsRight = new Rectangle(rhs.x, rhs.y, rhs.width, rhs.height);
					
					if (rhsTop.intersects(objectTop)) {
						top = true;
						bottom2 = true;
					}
					if (rhsBottom.intersects(objectBottom)) {
						bottom = true;
						top2 = true;
					}
					if (rhsLeft.intersects(objectLeft)) {
						left = true;
						right2 = true;
					}
					if (rhsRight.intersects(objectRight)) {
						right = true;
						left2 = true;
					}
					
					// Each side found for this object is mirrored onto the other object: this
					// object's top is the other's bottom, and its left is the other's right.
					found = found.and(top, bottom, left, right);
					other.setCollision(other.getCollision().and(top2, bottom2, left2, right2));
					
					// box colliders
					List<BoxCollider> boxColliders = getBoxColliders(worldObject);
					// Every overlapping pair of distinct colliders is reported, so a pair can be
					// reported again, reversed, when the other object takes its own turn.
					for (BoxCollider boxCollider : boxColliders) {
						List<BoxCollider> boxColliders2 = getBoxColliders(other);
						for (BoxCollider boxCollider2 : boxColliders2) {
							if (boxCollider.equals(boxCollider2)) {
								continue;
							}
							
							lhs = boxCollider.getAdjustedRectangle();
							rhs = boxCollider2.getAdjustedRectangle();
							
							if (lhs.intersects(rhs)) {
								callEvent(0, worldObject, other, boxCollider, boxCollider2);
								colliding = true;
							}
						}
					}
				}
				
				// This replaces rather than combines the flags, so any flags mirrored onto this
				// object earlier in the pass are dropped.
				worldObject.setCollision(found);
				worldObject.setColliding(colliding);
			}
		});
	}
	
	/**
	 * Contact flags for a probe object, skipping both the probe and original. Every test here uses
	 * whole rectangles, so each flag is set by any overlap, and bottom is also set by edges that
	 * touch vertically.
	 */
	private Collision getCollision(WorldObject worldObject, WorldObject original) {
		Collision collision = new Collision(false, false, false, false, false);
		for (int i = 0; i < this.world.getObjects().size(); i++) {
			WorldObject other = this.world.getObjects().get(i);
			
			if (other == null || !other.isVisible() || other.equals(worldObject) || other.equals(original)) {
				continue;
			}
			
			boolean top = false;
			boolean bottom = false;
			boolean left = false;
			boolean right = false;
			
			Rectangle lhs = worldObject.getAdjustedRectangle();
			Rectangle rhs = other.getAdjustedRectangle();
			
			Rectangle objectTop = new Rectangle(lhs.x, lhs.y - 1, lhs.width, lhs.height);
			Rectangle objectBottom = new Rectangle(lhs.x, lhs.y, lhs.width, lhs.height + 1);
			Rectangle objectLeft = new Rectangle(lhs.x, lhs.y, lhs.width, lhs.height);
			Rectangle objectRight = new Rectangle(lhs.x, lhs.y, lhs.width, lhs.height);
			
			Rectangle rhsTop = new Rectangle(rhs.x, rhs.y - 1, rhs.width, rhs.height);
			Rectangle rhsBottom = new Rectangle(rhs.x, rhs.y, rhs.width, rhs.height + 1);
			Rectangle rhsLeft = new Rectangle(rhs.x, rhs.y, rhs.width, rhs.height);
			Rectangle rhsRight = new Rectangle(rhs.x, rhs.y, rhs.width, rhs.height);
			
			if (rhsTop.intersects(objectTop)) {
				top = true;
			}
			if (rhsBottom.intersects(objectBottom)) {
				bottom = true;
			}
			if (rhsLeft.intersects(objectLeft)) {
				left = true;
			}
			if (rhsRight.intersects(objectRight)) {
				right = true;
			}
			
			collision = collision.and(top, bottom, left, right);
		}
		
		return collision;
	}
	
	/**
	 * Keeps only the BoxCollider values of the component map; an object without any gets an empty
	 * list.
	 */
	private List<BoxCollider> getBoxColliders(WorldObject worldObject) {
		List<BoxCollider> boxColliders = new ArrayList<>();
		for (Component component : worldObject.getComponents().values()) {
			if (!(component instanceof BoxCollider)) {
				continue;
			}
			
			boxColliders.add((BoxCollider) component);
		}
		return boxColliders;
	}
	
	public World getWorld() {
		return this.world;
	}
	
}

/*
 * Per-object physics state: flags enabling physics and gravity, weight, bounce, velocities, and
 * the contact results that PhysicsEngine writes on one pass and reads on the next. Both flags
 * start off, so the engine's gravity, friction and bounce steps skip an object until setPhysics
 * and setGravity are called.
 */
package net.alrelix.world.physics;

import net.alrelix.world.physics.component.ComponentHolder;

public class PhysicsObject<C extends ComponentHolder<C>> extends ComponentHolder<C> {
	
	private Collision collision = new Collision(false, false, false, false, false);
	private boolean colliding;
	
	private boolean gravity = false;
	private boolean physics = false;
	
	/**
	 * Each pass, gravity adds 0.1 times this to the y velocity; the default 3 gives 0.3.
	 */
	private double weight = 3D;
	/**
	 * Divides the damping in the engine's bounce step; with 0 the quotient is infinite and the
	 * resulting speed is clamped to 0.
	 */
	private double bounce = 1D;
	
	private double xVelocity;
	private double yVelocity;
	
	public Collision getCollision() {
		return this.collision;
	}
	
	public boolean isColliding() {
		return this.colliding;
	}
	
	public boolean hasGravity() {
		return this.gravity;
	}
	
	public boolean hasPhysics() {
		return this.physics;
	}
	
	public double getWeight() {
		return this.weight;
	}
	
	public double getBounce() {
		return this.bounce;
	}
	
	public double getXVelocity() {
		return this.xVelocity;
	}
	
	public double getYVelocity() {
		return this.yVelocity;
	}
	
	public void setCollision(Collision collision) {
		this.collision = collision;
	}
	
	public void setColliding(boolean colliding) {
		this.colliding = colliding;
	}
	
	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}
	
	public void setPhysics(boolean physics) {
		this.physics = physics;
	}
	
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public void setBounce(double bounce) {
		this.bounce = bounce;
	}
	
	public void setXVelocity(double xVelocity) {
		this.xVelocity = xVelocity;
	}
	
	public void setYVelocity(double yVelocity) {
		this.yVelocity = yVelocity;
	}
	
}

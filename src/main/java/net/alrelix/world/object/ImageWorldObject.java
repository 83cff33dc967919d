/*
 * A WorldObject that also carries a SpriteImage, which can be replaced at any time. Each override
 * forwards a fluent setter to WorldObject and narrows the return type, so chains such as
 * setX(5).setVisible(true) keep the ImageWorldObject type and callers need no cast.
 */
package net.alrelix.world.object;

import java.awt.Color;

import net.alrelix.resource.image.SpriteImage;
import net.alrelix.world.physics.PhysicsEngine;

public class ImageWorldObject extends WorldObject {
	
	/**
	 * Not checked for null by the constructor or the setter.
	 */
	private SpriteImage image;

	public ImageWorldObject(PhysicsEngine physicsEngine, int x, int y, int width, int height, SpriteImage image) {
		super(physicsEngine, x, y, width, height);
		this.image = image;
	}
	
	public SpriteImage getImage() {
		return this.image;
	}
	
	public void setImage(SpriteImage image) {
		this.image = image;
	}
	
	// WorldObject
	
	@Override
	public ImageWorldObject setAlpha(float alpha) {
		// The cast cannot fail because the superclass setter returns this, which is an
		// ImageWorldObject.
		return (ImageWorldObject) super.setAlpha(alpha);
	}
	
	@Override
	public ImageWorldObject setColor(Color color) {
		return (ImageWorldObject) super.setColor(color);
	}
	
	@Override
	public ImageWorldObject setSnapDrag(boolean snapDrag) {
		// Returns this directly instead of casting the superclass result; the effect is the same
		// as the other overrides.
		super.setSnapDrag(snapDrag);
		return this;
	}
	
	@Override
	public ImageWorldObject setAlphaComposite(int alphaComposite) {
		return (ImageWorldObject) super.setAlphaComposite(alphaComposite);
	}
	
	@Override
	public ImageWorldObject setHeight(int height) {
		return (ImageWorldObject) super.setHeight(height);
	}
	
	@Override
	public ImageWorldObject setRotation(double rotation) {
		return (ImageWorldObject) super.setRotation(rotation);
	}
	
	@Override
	public ImageWorldObject setScrollSpeed(double scrollSpeed) {
		return (ImageWorldObject) super.setScrollSpeed(scrollSpeed);
	}
	
	@Override
	public ImageWorldObject setVisible(boolean visible) {
		return (ImageWorldObject) super.setVisible(visible);
	}
	
	@Override
	public ImageWorldObject setWidth(int width) {
		return (ImageWorldObject) super.setWidth(width);
	}
	
	@Override
	public ImageWorldObject setX(int x) {
		return (ImageWorldObject) super.setX(x);
	}
	
	@Override
	public ImageWorldObject setY(int y) {
		return (ImageWorldObject) super.setY(y);
	}
	
	@Override
	public ImageWorldObject resize(double factor) {
		// Width and height are scaled by WorldObject and truncated toward zero.
		return (ImageWorldObject) super.resize(factor);
	}
	
	@Override
	public ImageWorldObject reposition(double factor) {
		// Scales x and y from the origin, truncating like resize.
		return (ImageWorldObject) super.reposition(factor);
	}
	
	@Override
	public ImageWorldObject draggable(boolean draggable) {
		return (ImageWorldObject) super.draggable(draggable);
	}
	
}

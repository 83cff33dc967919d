/*
 * Base entity of the world: an integer rectangle (x, y, width, height) plus drawing attributes
 * (visibility, colour, alpha, composite rule, rotation), drag flags, an alignment and a
 * ControlsInfo. Most setters return this so calls can be chained, and subclasses override them to
 * narrow the return type. PhysicsEngine reads getAdjustedRectangle for its contact tests, moves
 * objects through setX and setY, and skips objects that are not visible.
 */
package net.alrelix.world.object;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Rectangle;

import net.alrelix.world.physics.PhysicsEngine;
import net.alrelix.world.physics.PhysicsObject;
import net.alrelix.world.physics.component.BoxCollider;
import net.alrelix.world.render.alignment.Alignment;
import net.alrelix.world.render.alignment.AlignmentType;

public class WorldObject extends PhysicsObject<WorldObject> {
	
	private final PhysicsEngine physicsEngine;
	
	private boolean visible = true;
	
	private int x;
	private int y;
	
	private int width;
	private int height;
	
	private double scrollSpeed = 1.0;
	
	private Color color = Color.black;
	private float alpha = 1.0F;
	
	/**
	 * Holds one of the AlphaComposite rule constants; SRC_OVER by default.
	 */
	private int alphaComposite = AlphaComposite.SRC_OVER;
	
	private double rotation;
	
	private boolean draggable;
	private boolean snapDrag = true;
	
	/**
	 * Built with this, so the info always points back to its owner; it is final and lives as long
	 * as the object.
	 */
	private final ControlsInfo controlsInfo = new ControlsInfo(this);
	
	/**
	 * Starts unaligned with type NONE; align() changes this instance in place, while setAlignment
	 * replaces it.
	 */
	private Alignment alignment = new Alignment(false, AlignmentType.NONE);
	
	public WorldObject(PhysicsEngine physicsEngine, int x, int y, int width, int height) {
		this.physicsEngine = physicsEngine;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Returns a new BoxCollider bound to this object; nothing in this method adds it to the
	 * component map.
	 */
	public BoxCollider createBoxCollider(String id, int x, int y, int width, int height) {
		return new BoxCollider(this, x, y, width, height, id);
	}
	
	public PhysicsEngine getPhysicsEngine() {
		return this.physicsEngine;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public double getScrollSpeed() {
		return this.scrollSpeed;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public float getAlpha() {
		return this.alpha;
	}
	
	public int getAlphaComposite() {
		return this.alphaComposite;
	}
	
	public double getRotation() {
		return this.rotation;
	}
	
	public boolean isDraggable() {
		return this.draggable;
	}
	
	public boolean isSnapDrag() {
		return this.snapDrag;
	}
	
	public ControlsInfo getControlsInfo() {
		return this.controlsInfo;
	}
	
	public Alignment getAlignment() {
		return this.alignment;
	}
	
	public WorldObject setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}
	
	public WorldObject setX(int x) {
		this.x = x;
		return this;
	}
	
	public WorldObject setY(int y) {
		this.y = y;
		return this;
	}
	
	public WorldObject setWidth(int width) {
		this.width = width;
		return this;
	}
	
	public WorldObject setHeight(int height) {
		this.height = height;
		return this;
	}
	
	public WorldObject setScrollSpeed(double scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
		return this;
	}
	
	public WorldObject setColor(Color color) {
		this.color = color;
		return this;
	}
	
	public WorldObject setAlpha(float alpha) {
		this.alpha = alpha;
		return this;
	}
	
	public WorldObject setAlphaComposite(int alphaComposite) {
		this.alphaComposite = alphaComposite;
		return this;
	}
	
	public WorldObject setRotation(double rotation) {
		this.rotation = rotation;
		return this;
	}
	
	/**
	 * Unlike the other setters it returns void, so it cannot be chained.
	 */
	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}
	
	public WorldObject draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
	
	public WorldObject setSnapDrag(boolean snapDrag) {
		this.snapDrag = snapDrag;
		return this;
	}
	
	/**
	 * Truncates toward zero: width 15 with factor 0.5 becomes 7, and small factors can shrink a
	 * side to 0.
	 */
	public WorldObject resize(double factor) {
		this.width = (int) (this.width * factor);
		this.height = (int) (this.height * factor);
		return this;
	}
	
	/**
	 * Scales from the origin, not from the object's centre: x 30 with factor 2 becomes 60.
	 */
	public WorldObject reposition(double factor) {
		this.x = (int) (this.x * factor);
		this.y = (int) (this.y * factor);
		return this;
	}
	
	/**
	 * A new Rectangle on each call, so callers may change it without affecting the object.
	 */
	public Rectangle getAdjustedRectangle() {
		return new Rectangle(this.x, this.y, this.width, this.height);
	}
	
	/**
	 * With align false the previous type is kept and alignmentType is ignored, so turning
	 * alignment back on later restores the old type unless a new one is passed.
	 */
	public WorldObject align(boolean align, AlignmentType alignmentType) {
		this.alignment.setAligned(align);
		if (align) {
			this.alignment.setType(alignmentType);
		}
		return this;
	}
	
}

/*
 * Names the four sides of an axis-aligned box: top, bottom, right and left.
 */
package net.alrelix.world.physics;

public enum Face {
	top, bottom, right, left
}

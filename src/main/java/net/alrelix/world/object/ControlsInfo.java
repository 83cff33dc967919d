/*
 * Holds per-object input state: the owning WorldObject, fixed at construction, and a mutable flag
 * for whether the mouse currently touches it.
 */
package net.alrelix.world.object;

public class ControlsInfo {
	
	private final WorldObject object;
	private boolean mouseTouching;
	
	public ControlsInfo(WorldObject object) {
		this.object = object;
	}
	
	public WorldObject getObject() {
		return this.object;
	}
	
	public boolean isMouseTouching() {
		return this.mouseTouching;
	}
	
	public void setMouseTouching(boolean mouseTouching) {
		this.mouseTouching = mouseTouching;
	}
	
}

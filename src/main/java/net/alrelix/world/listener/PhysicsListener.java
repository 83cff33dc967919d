/*
 * Callback that PhysicsEngine invokes when a box collider of one object overlaps a box collider of
 * another.
 */
package net.alrelix.world.listener;

import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.component.BoxCollider;

public interface PhysicsListener {
	
	void onCollision(WorldObject objectSource, WorldObject objectTarget, BoxCollider colliderSource, BoxCollider colliderTarget);
	
}

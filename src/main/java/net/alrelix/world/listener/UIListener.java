/*
 * Callbacks reporting pointer entry and exit, mouse actions and key actions, each against the UI
 * element involved.
 */
package net.alrelix.world.listener;

import net.alrelix.util.KeyAction;
import net.alrelix.util.MouseAction;
import net.alrelix.world.element.UIElementInfo;

public interface UIListener {
	
	void onMouseEnter(UIElementInfo element);
	
	void onMouseLeave(UIElementInfo element);
	
	void onMouseAction(UIElementInfo element, MouseAction action);
	
	void onKeyAction(UIElementInfo element, KeyAction action);
	
}

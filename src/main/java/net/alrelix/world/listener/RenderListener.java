/*
 * Callbacks for drawing a render layer and its UI elements onto a Graphics2D; the second element
 * overload also receives an ImageObserver for image drawing.
 */
package net.alrelix.world.listener;

import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

import net.alrelix.world.element.UIElementInfo;
import net.alrelix.world.element.UIElementRenderInfo;
import net.alrelix.world.render.RenderLayerType;

public interface RenderListener {
	
	void onRender(RenderLayerType layer, Graphics2D graphics);
	
	void onElementRender(RenderLayerType layer, UIElementInfo element, Graphics2D graphics);
	
	void onElementRender(RenderLayerType layer, UIElementRenderInfo element, Graphics2D graphics, ImageObserver imageObserver);
	
}

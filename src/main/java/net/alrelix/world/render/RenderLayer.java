/*
 * Keeps a named set of UIElements for one layer, plus a visibility flag and an order number. Each
 * element is held twice: in a map for lookup by name, and in a list that keeps the order of
 * adding. add and remove update both so they stay in step.
 */
package net.alrelix.world.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.alrelix.world.element.UIElement;

/**
 * A class for a new RenderLayer
 */
public class RenderLayer {

    private final HashMap<String, UIElement> uiElements = new HashMap<>();
    private final List<UIElement> elements = new ArrayList<>();
    private final String name;
    private boolean visible = true;
    private int order = 0;

    public RenderLayer(String name) {
        this.name = name;
    }

    public RenderLayer(String name, int order) {
        this.name = name;
        this.order = order;
    }

    /**
     * Adds a new UIElement to the Layer.
     */
    public RenderLayer add(String name, UIElement element) {
        // Only subclasses are accepted; an element whose runtime class is exactly UIElement is
        // refused. put returns the element that was stored under this name before, and that
        // element is taken out of the list, so re-adding a name replaces it and the new element
        // goes to the end.
        if(!element.getClass().equals(UIElement.class)) {
            elements.remove(uiElements.put(name, element));
            elements.add(element);
        } else {
            throw new IllegalArgumentException("The use of the raw class \"UIElement\" is not supported.");
        }
        return this;
    }

    /**
     * Gets a added UIElement from the given name.
     */
    public UIElement get(String name) {
        return uiElements.get(name);
    }

    /**
     * Removes the UIElement for the given name
     */
    public RenderLayer remove(String name) {
        // The list entry is removed first because finding it needs the map entry that the next
        // line drops.
        elements.remove(uiElements.get(name));
        uiElements.remove(name);
        return this;
    }

    public HashMap<String,UIElement> getUIElements() {
        return uiElements;
    }

    public List<UIElement> getElements() {
        return elements;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getOrder() {
        return order;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}

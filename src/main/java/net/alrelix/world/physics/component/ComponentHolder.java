package net.alrelix.world.physics.component;

import java.util.HashMap;

/**
 * A class used for holding components.
 */
public abstract class ComponentHolder<C extends ComponentHolder<C>> {

    private final HashMap<String, Component> components = new HashMap<>();

    /**
     * Adds a new component to the object.
     */
    public ComponentHolder<C> addComponent(String name, Component component) {
        // A name already in use is replaced; the component keeps whatever holder it was
        // constructed with.
        components.put(name, component);
        return this;
    }

    /**
     * Removes the component with the specified name from the object.
     */
    public ComponentHolder<C> removeComponent(String name) {
        components.remove(name);
        return this;
    }

    /**
     * Gets the component with the specified name.
     */
    public Component getComponent(String name) {
        return components.get(name);
    }

    /**
     * Creates a new component (without adding).
     *
     * Attention: You have to override this method, if a subclass of the base component is used.
     */
    public Component createComponent() {
        // The new component's holder is always this object.
        return new Component(this);
    }

    /**
     * Gets all components from the object.
     */
    public HashMap<String, Component> getComponents() {
        // Returns the live map, so edits through it change this holder.
        return components;
    }

}

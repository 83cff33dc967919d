package net.alrelix.world.physics.component;

/**
 * The basic class for a element for a {@link ComponentHolder}.
 */
public class Component {

    private final ComponentHolder<?> holder;
    private Component parent, child;

    public Component(ComponentHolder<?> holder) {
        this.holder = holder;
    }

    public ComponentHolder<?> getHolder() {
        return holder;
    }

    public Component getParent() {
        return parent;
    }

    public Component getChild() {
        return child;
    }

    public void setParent(Component parent) {
        this.parent = parent;
        // only link back if not already linked, to avoid endless mutual calls
        if(parent.getChild() != this) {
            parent.setChild(this);
        }
    }

    /**
     * Mirrors setParent: both sides end up linked and the identity check stops the recursion. A
     * null argument throws NullPointerException.
     */
    public void setChild(Component child) {
        this.child = child;
        if(child.getParent() != this) {
            child.setParent(this);
        }
    }

}

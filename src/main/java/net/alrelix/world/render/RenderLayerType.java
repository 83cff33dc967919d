package net.alrelix.world.render;

/**
 * Declared bottom first; ordinal() follows this order, so reordering changes it.
 */
public enum RenderLayerType {

    /**
     * Layers in Bottom
     */
    pre,

    /**
     * Layers for world (g2d)
     */
    world,

    /**
     * Layers for interface (g2d)
     */
    ui,

    /**
     * Layers for Postprocessing etc. (g2d)
     */
    other

}

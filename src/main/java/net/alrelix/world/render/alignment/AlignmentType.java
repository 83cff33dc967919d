/*
 * The five alignment kinds an Alignment can hold, NONE included.
 */
package net.alrelix.world.render.alignment;

public enum AlignmentType {

    NONE,
    HORIZONTAL,
    VERTICAL,
    CENTER,
    BOTTOM_LEFT

}

package net.alrelix.world.render.alignment;

/**
 * An {@link Alignment} that moves the aligned position by an offset.
 */
public class AlignmentWithOffset extends Alignment {

    private final int xOffset;
    private final int yOffset;

    public AlignmentWithOffset(boolean aligned, AlignmentType type, int xOffset, int yOffset) {
        super(aligned, type);
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

}

/*
 * Holds a changeable pair: whether something is aligned, and which AlignmentType applies. The
 * constructor sets both and either setter can replace one.
 */
package net.alrelix.world.render.alignment;

public class Alignment {

    private boolean aligned;
    private AlignmentType type = AlignmentType.NONE;

    public Alignment(boolean aligned, AlignmentType type) {
        this.aligned = aligned;
        this.type = type;
    }

    public boolean isAligned() {
        return aligned;
    }

    public AlignmentType getType() {
        return type;
    }

    public void setAligned(boolean aligned) {
        this.aligned = aligned;
    }

    public void setType(AlignmentType type) {
        this.type = type;
    }

}

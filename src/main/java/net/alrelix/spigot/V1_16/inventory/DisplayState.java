/*
 * Tags a DisplayData with a state, a sub-state and a second sub-state. Display.getState matches on
 * all three. The first two numbers are parsed from a space-separated string, and the third is
 * optional.
 */
package net.alrelix.spigot.V1_16.inventory;

public class DisplayState {

    private final DisplayData data;
    private final int         state;
    private final int         subState;
    private       int         secondSubState = 0;

    public DisplayState(DisplayData data, String dec) {
        this.data = data;
        // The text must hold at least two space-separated integers: "2 1" gives state 2 and
        // sub-state 1, and extra tokens are ignored. Fewer tokens throw
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        String[] sep = dec.split(" ");
        this.state = Integer.parseInt(sep[0]);
        this.subState = Integer.parseInt(sep[1]);
    }

    /**
     * Same parsing as the two-argument constructor; that one leaves the second sub-state at 0.
     */
    public DisplayState(DisplayData data, String dec, int secondSubState) {
        this.data = data;
        String[] sep = dec.split(" ");
        this.state = Integer.parseInt(sep[0]);
        this.subState = Integer.parseInt(sep[1]);
        this.secondSubState = secondSubState;
    }

    public DisplayData getData() {return data;}
    public int getState() {return state;}
    public int getSubState() {return subState;}
    public int getSecondSubState() {return secondSubState;}
}

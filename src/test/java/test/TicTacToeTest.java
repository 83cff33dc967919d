/*
 * Creates the demo folder, starts the tic-tac-toe demo and plays it through synthetic mouse events
 * sent straight to the frame's listeners. It checks that the default layer holds nine cells and
 * that the first press gives one style and the second another. It also checks that pressing a
 * marked cell changes nothing, and that both styles are the instances stored as xBTN and oBTN in
 * the btnStyles provider.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;

import net.alrelix.Std;
import net.alrelix.resource.button.ButtonStyle;
import net.alrelix.world.element.ButtonUIElement;
import net.alrelix.world.render.alignment.AlignmentWithOffset;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class TicTacToeTest {

    @AfterAll
    static void clean() {
        DemoFolder.removeIdea();
    }

    /**
     * Moves into the top left corner of the cell as it is drawn (centred, then offset) and presses there.
     * The engine reads the mouse 8 and 30 pixels up left of the event.
     */
    private static void press(JFrame frame, ButtonUIElement cell) {
        AlignmentWithOffset alignment = (AlignmentWithOffset) cell.getAlignment();
        // For a 600 pixel wide frame, a 100 pixel cell and an x offset of -110: 300 - 50 - 110 +
        // 10 = 150, so the event is sent at x 158.
        int x = frame.getWidth() / 2 - cell.getWidth() / 2 + alignment.getXOffset() + 10;
        int y = frame.getHeight() / 2 - cell.getHeight() / 2 + alignment.getYOffset() + 10;
        MouseEvent event = new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, x + 8, y + 30, 1, false, MouseEvent.BUTTON1);
        // The same event goes first to the motion listeners as a move and then to the mouse
        // listeners as a press, so the pointer is over the cell before the click.
        for (MouseMotionListener listener : frame.getMouseMotionListeners()) {
            listener.mouseMoved(event);
        }
        for (MouseListener listener : frame.getMouseListeners()) {
            listener.mousePressed(event);
        }
    }

    @Test
    void theBoardHoldsNineCellsAndPressesMarkXThenO() throws Exception {
        DemoFolder.makeIdea();
        // load MouseEvent before the window opens: its loading and the toolkit's first mouse event can lock each other
        MouseEvent.getMouseModifiersText(0);
        TicTacToe.main(new String[0]);
        JFrame frame = Std.world.getRender().getFrame();
        var cells = Std.world.getRender().getDefaultLayer().getElements();
        assertEquals(9, cells.size());

        ButtonUIElement first = (ButtonUIElement) Std.world.getRender().getDefaultLayer().get("one");
        ButtonUIElement fifth = (ButtonUIElement) Std.world.getRender().getDefaultLayer().get("five");
        // Before any press the fifth cell shows the empty style, which is kept to check later that
        // unpressed cells still hold it.
        ButtonStyle empty = fifth.getStyle();
        press(frame, first);
        ButtonStyle x = first.getStyle();
        assertNotSame(empty, x);
        press(frame, fifth);
        ButtonStyle o = fifth.getStyle();
        assertNotSame(empty, o);
        assertNotSame(x, o);

        // A second press on the already marked first cell must leave its style as it was.
        press(frame, first);
        assertSame(x, first.getStyle());
        assertSame(Std.world.getResourceManager().getResourceProvider("btnStyles").getResource("xBTN"), x);
        assertSame(Std.world.getResourceManager().getResourceProvider("btnStyles").getResource("oBTN"), o);
        for (var cell : cells) {
            if (cell != first && cell != fifth) {
                assertSame(empty, ((ButtonUIElement) cell).getStyle());
            }
        }
    }
}

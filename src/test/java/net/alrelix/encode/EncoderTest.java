/*
 * Checks that Std.enc turns any text into printable ASCII and back, over one pass and over
 * several.
 */
package net.alrelix.encode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.alrelix.Std;

import org.junit.jupiter.api.Test;

class EncoderTest {

    /**
     * Quotes, a backslash, a line break, non-ASCII letters and the separator "-" alone, doubled
     * and at the end.
     */
    private static final String TEXT = "{\"a\": \"b\\c\"}\nüß€ 日本 - -- end-";

    @Test
    void stdEncRoundTripsAnyStringOnceAndManyTimes() {
        String once = Std.enc.translateTo(TEXT);
        assertTrue(once.matches("[\\x21-\\x7e]*"), "plain ASCII without line breaks: " + once);
        assertEquals(TEXT, Std.enc.translateFrom(once));

        // Three passes at once must undo like three single passes.
        String thrice = Std.enc.translateTo(TEXT, 3);
        assertTrue(thrice.matches("[\\x21-\\x7e]*"));
        assertEquals(TEXT, Std.enc.translateFrom(thrice, 3));
        assertEquals(TEXT, Std.enc.translateFrom(Std.enc.translateFrom(Std.enc.translateFrom(thrice))));
        assertEquals("", Std.enc.translateFrom(Std.enc.translateTo("")));
    }
}

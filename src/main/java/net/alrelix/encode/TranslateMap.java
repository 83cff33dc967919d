package net.alrelix.encode;

/**
 * Maps each character to its replacement (its character code in hex) and back.<br>
 * A replacement holds only the characters 0-9 and a-f.
 */
public class TranslateMap {

    /**
     * @param c The original character
     * @return The replacement of the character
     */
    public String getReplacementCharacter(char c) {
        return Integer.toHexString(c);
    }

    /**
     * @param replacement The replacement of a character
     * @return The original character, or null if the given String is no replacement
     */
    public Character getOriginalCharacter(String replacement) {
        if (!replacement.matches("[0-9a-f]{1,4}"))
            return null;
        return (char) Integer.parseInt(replacement, 16);
    }
}

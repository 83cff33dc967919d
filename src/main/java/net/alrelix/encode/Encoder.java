package net.alrelix.encode;

/**
 * This basically translates the incoming String to a new String.<br>
 * It changes the charter of the string to a new charter using the {@link TranslateMap}.
 */
public class Encoder {
    /**
     * Passed to String.split when decoding, so it is read as a regular expression there.
     */
    private final String splitChar;
    private final TranslateMap map;

    /**
     * Creates a new {@link Encoder}.
     *
     * @param splitChar to split each character, which is encoded
     * @param map       The {@link TranslateMap}
     */
    public Encoder(String splitChar, TranslateMap map) {
        this.splitChar = splitChar;
        this.map = map;
    }

    /**
     * Translates the given String to the Encoded String
     *
     * @param str The Plain string
     * @return The Encoded String
     */
    public String translateTo(String str) {
        StringBuilder result = new StringBuilder();

        // Each character becomes splitChar + replacement + splitChar. With splitChar "#" and 'a'
        // mapped to "x", "aa" becomes "#x##x#".
        for (char c : str.toCharArray()) {
            result.append(this.splitChar);
            result.append(this.map.getReplacementCharacter(c));
            result.append(this.splitChar);
        }

        return result.toString();
    }

    /**
     * Translates the given String to the Encoded String
     *
     * @param str   The Plain string
     * @param times the times to encode
     * @return The Encoded String
     */
    public String translateTo(String str, int times) {
        // With times <= 0 the input comes back unchanged. Each round encodes the previous round's
        // output, so the length grows with every round.
        String actualResult = str;

        for (int i = 0; i < times; i++) {
            StringBuilder result = new StringBuilder();

            for (char c : actualResult.toCharArray()) {
                result.append(this.splitChar);
                result.append(this.map.getReplacementCharacter(c));
                result.append(this.splitChar);
            }

            actualResult = result.toString();
        }

        return actualResult;
    }

    /**
     * Translates the given String to the Decoded String
     *
     * @param str The Encoded String
     * @return The Decoded String
     */
    public String translateFrom(String str) {
        StringBuilder result = new StringBuilder();
        String[] decode = str.split(this.splitChar);

        for (String part : decode) {
            // Parts the map returns null for are dropped rather than failing the decode.
            Character c = this.map.getOriginalCharacter(part);
            if (c != null)
                result.append(c);
        }

        return result.toString();
    }

    /**
     * Translates the given String to the Decoded String
     *
     * @param str   The Encoded String
     * @param times the times to decode
     * @return The Decoded String
     */
    public String translateFrom(String str, int times) {
        String actualResult = str;

        // Must run the same number of rounds the text was encoded with to get back the plain
        // string.
        for (int i = 0; i < times; i++) {
            StringBuilder result = new StringBuilder();
            String[] decode = actualResult.split(this.splitChar);

            for (String part : decode) {
                Character c = this.map.getOriginalCharacter(part);
                if (c != null)
                    result.append(c);
            }

            actualResult = result.toString();
        }

        return actualResult;
    }

    /**
     * @return The TranslateMap
     */
    public TranslateMap getMap() {
        return map;
    }
}

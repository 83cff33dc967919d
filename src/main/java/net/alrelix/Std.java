package net.alrelix;

import net.alrelix.encode.Encoder;
import net.alrelix.encode.TranslateMap;
import net.alrelix.world.World;

/**
 * Standard instances shared by the whole library.
 */
public class Std {
    /**
     * The Encoder used by the channels, the Server, the Client and the DataStore files.
     */
    public static Encoder enc = new Encoder("-", new TranslateMap());

    /**
     * The World that was created last.
     */
    public static World world;
}

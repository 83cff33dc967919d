package test;

import java.io.File;

/** test.Test and test.TicTacToe run only where a .idea folder is: the tests make one for the time they run. */
final class DemoFolder {

    private static final File IDEA = new File(".idea");
    private static boolean made;

    static void makeIdea() {
        // mkdir returns false when .idea already exists, so a folder that was there before is
        // never removed.
        made = IDEA.mkdir();
    }

    static void removeIdea() {
        if (made) {
            IDEA.delete();
        }
    }

    private DemoFolder() {
    }
}

/*
 * Runs two demo programs. BackupTest's main must make exactly one new folder under backups holding
 * a copy of the source tree, which the test removes afterwards. Empty, run in a separate JVM, must
 * exit with status 0.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class BackupAndEmptyDemoTest {

    @Test
    void backupTestCopiesSrcUnderBackups() throws Exception {
        Path backups = Path.of("backups");
        // A snapshot of what backups held before, so that only the folder BackupTest creates is
        // counted.
        Set<Path> before = Files.exists(backups) ? Files.list(backups).collect(Collectors.toSet()) : Set.of();

        BackupTest.main(new String[0]);

        Set<Path> made = Files.list(backups).filter(p -> !before.contains(p)).collect(Collectors.toSet());
        try {
            assertEquals(1, made.size());
            // The copy keeps the path relative to the project root inside the new folder.
            Path copy = made.iterator().next().resolve("src/main/java/test/BackupTest.java");
            assertEquals(Files.readString(Path.of("src/main/java/test/BackupTest.java")), Files.readString(copy));
        } finally {
            for (Path folder : made) {
                try (Stream<Path> paths = Files.walk(folder)) {
                    // Reverse order visits files before the folders that hold them, so each folder
                    // is empty when it is deleted.
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            // The backups folder is deleted only when it was missing or empty before this test.
            if (before.isEmpty()) {
                backups.toFile().delete();
            }
        }
    }

    @Test
    void emptyExitsWithZero() throws Exception {
        // Starts Empty with the same java binary and class path, so its exit status can be read
        // without ending the test JVM.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Empty.class.getName()).inheritIO().start();
        assertEquals(0, process.waitFor());
    }
}

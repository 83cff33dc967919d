/*
 * Tests BackupManager in a JUnit temporary folder: a folder backup copies its whole tree into a
 * time-stamped folder inside the backup folder, and a callback that answers STOP cancels the
 * backup.
 */
package net.alrelix.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.alrelix.callback.BackupCallback;
import net.alrelix.callback.CallState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupManagerTest {

    @TempDir
    Path dir;

    @Test
    void aBackupCopiesTheWholeFolderIntoATimeStampedFolder() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data/inner"));
        Files.writeString(data.resolve("a.txt"), "first");
        BackupManager manager = new BackupManager(dir.resolve("backups").toString());

        File copy = manager.backupFile(dir.resolve("data").toFile()).newBackup();

        assertEquals("first", Files.readString(copy.toPath().resolve("inner/a.txt")));
        // The copy keeps the source's name and sits in a per-backup folder directly inside the
        // backup folder, so its grandparent is that folder.
        assertEquals(dir.resolve("backups").toFile(), copy.getParentFile().getParentFile());
        assertEquals("data", copy.getName());
    }

    @Test
    void aStopCallbackCancelsTheBackup() throws Exception {
        Path file = Files.writeString(dir.resolve("b.txt"), "second");
        BackupManager manager = new BackupManager(dir.resolve("backups").toString());
        List<File> asked = new ArrayList<>();
        // The callback receives the file being backed up; returning STOP makes newBackup return
        // null.
        manager.setCallback((BackupCallback) (f, time) -> {
            asked.add(f);
            return CallState.STOP;
        });

        assertNull(manager.backupFile(file.toFile()).newBackup());
        assertEquals(List.of(file.toFile()), asked);
        // A stopped backup must not even create the backup folder.
        assertFalse(Files.exists(dir.resolve("backups")));
    }
}

/*
 * Copies a file or a whole folder tree into a time-stamped folder under its manager's backup
 * folder. A BackupCallback set on the manager is asked first and may stop the copy.
 */
package net.alrelix.backup;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

import net.alrelix.callback.BackupCallback;
import net.alrelix.callback.CallState;
import net.alrelix.util.Handler;

/**
 * A file or folder of a {@link BackupManager}.
 */
public class BackedUpFile {

    /**
     * The fields run from year down to millisecond, so the folder names sort in time order.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss-SSS");

    private final BackupManager manager;
    private final File file;

    public BackedUpFile(BackupManager manager, File file) {
        this.manager = manager;
        this.file = file;
    }

    /**
     * Copies the file (or the whole folder) into a new time-stamped folder of the backup folder.
     *
     * @return the copy, or null if the callback stopped the backup or it failed
     */
    public File newBackup() {
        LocalDateTime time = LocalDateTime.now();
        // The time is read once, before the callback, so the callback sees the same time that
        // names the folder.
        if (manager.getCallback() instanceof BackupCallback callback && callback.onBackupStart(file, time) == CallState.STOP) {
            return null;
        }

        Path source = file.toPath();
        // The copy keeps the source's own name inside the stamp folder, for example <backup
        // folder>/<stamp>/world for a folder named world.
        Path target = new File(new File(manager.getFolder(), time.format(STAMP)), file.getName()).toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            paths.forEach(path -> {
                try {
                    // For a plain file, walk yields only the file itself, so the relative path is
                    // empty and the copy is the target itself.
                    Path copy = target.resolve(source.relativize(path).toString());
                    Files.createDirectories(Files.isDirectory(path) ? copy : copy.getParent());
                    if (!Files.isDirectory(path)) {
                        Files.copy(path, copy, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                } catch (IOException e) {
                    // The lambda can't throw IOException, so it is wrapped here and caught below;
                    // a failed copy ends the walk and leaves what was copied so far.
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException | UncheckedIOException e) {
            new Handler().exception("BACKUP", "Failed to back up " + file, e);
            return null;
        }
        return target.toFile();
    }
}

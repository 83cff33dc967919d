package net.alrelix.backup;

import java.io.File;

import net.alrelix.callback.Callable;

/**
 * Makes time-stamped copies of files and folders in a backup folder.<br>
 * A {@link net.alrelix.callback.BackupCallback} set as callback is asked before each backup and may stop it.
 */
public class BackupManager extends Callable {

    private final File folder;

    /**
     * @param folder the folder that holds the backups
     */
    public BackupManager(String folder) {
        this.folder = new File(folder);
    }

    /**
     * @param file a file or a folder
     * @return the file, ready for backups
     */
    public BackedUpFile backupFile(File file) {
        return new BackedUpFile(this, file);
    }

    public File getFolder() {
        return folder;
    }
}

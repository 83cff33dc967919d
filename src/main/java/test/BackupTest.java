/*
 * Registers the src directory with a BackupManager rooted at backups, then asks the returned
 * BackedUpFile for a new backup.
 */
package test;

import java.io.File;

import net.alrelix.backup.BackedUpFile;
import net.alrelix.backup.BackupManager;

public class BackupTest {

    public static void main(String[] args) {
        BackupManager mgr = new BackupManager("backups");
        BackedUpFile file = mgr.backupFile(new File("src"));
        file.newBackup();
    }

}

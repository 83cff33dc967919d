/*
 * Hook called when a backup of a file starts, given that file and a timestamp, answering with a
 * CallState.
 */
package net.alrelix.callback;

import java.io.File;
import java.time.LocalDateTime;

public interface BackupCallback extends Callback {
    CallState onBackupStart(File file, LocalDateTime dateTime);
}

package net.alrelix.http;

/**
 * Download line listener
 */
public interface DLL {
    /**
     * A new block of bytes is downloaded<br>
     * It will get invoked about as often as:<br>
     * total_incoming_bytes / 1024 (1024 = bytes read per step)
     * @param percentageDownload of the download "%s"
     * @param buffer the current buffer
     */
    void byteDownloaded(String percentageDownload, byte[] buffer);
}

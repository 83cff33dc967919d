package net.alrelix.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.alrelix.Base;
import net.alrelix.util.Handler;

/**
 * You need to download files? that's it.<br>
 * Uses a BufferedInputStream as well as a BufferedOutputStream
 */
public class HttpFile extends Base {
    private final String url;
    private final File outputFile;
    /**
     * Stays null with the two-argument constructor, which means no progress reports.
     */
    private DLL callback;

    /**
     * create a new DownloadFile
     * @param url the url (like https://downloads.example/firefox.exe or other stuff)
     * @param outputFile just the location to save it
     */
    public HttpFile(String url, File outputFile) {
        this.url = url;
        this.outputFile = outputFile;
    }

    /**
     * create a new DownloadFile
     * @param url the url (like https://downloads.example/firefox.exe or other stuff)
     * @param outputFile just the location to save it
     * @param callback gets informed about the download progress
     */
    public HttpFile(String url, File outputFile, DLL callback) {
        this.url = url;
        this.outputFile = outputFile;
        this.callback = callback;
    }

    /**
     * Downloads the file to the given output file
     */
    public void download() {
        try {
            URL downloadURL = new URL(url);
            HttpURLConnection http = (HttpURLConnection) downloadURL.openConnection();
            // Kept as a double so the percentage below avoids integer division.
            double fileSize = http.getContentLengthLong();
            BufferedInputStream in = new BufferedInputStream(http.getInputStream());
            FileOutputStream fos = new FileOutputStream(outputFile);
            BufferedOutputStream bout = new BufferedOutputStream(fos, 1024);
            byte[] buffer = new byte[10124];
            double download = 0;
            int read;
            // Reads at most 1024 bytes per step, so the listener fires about once per kilobyte.
            while ((read = in.read(buffer, 0, 1024)) >= 0) {
                bout.write(buffer, 0, read);
                download += read;
                // For example, 512 of 2048 bytes gives 25.0, which is passed on as "25".
                double percent = (download * 100) / fileSize;
                if (callback != null)
                    callback.byteDownloaded(String.format("%.0f", percent), buffer);
            }

            bout.close();
            in.close();
        } catch (Exception e) {
            // Errors go to Handler under "FILE-DOWNLOAD" and are not rethrown to the caller.
            new Handler().exception("FILE-DOWNLOAD", "Failed to download file", e);
        }
    }

    /**
     * @return the given url
     */
    public String getURL() {
        return this.url;
    }

    /**
     * @return the given output file
     */
    public File getOutputFile() {
        return this.outputFile;
    }
}

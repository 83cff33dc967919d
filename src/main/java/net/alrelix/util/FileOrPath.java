/*
 * Wraps either a path string or a File and records which one the constructor received; the field
 * for the other form stays null.
 */
package net.alrelix.util;

import java.io.File;

public class FileOrPath
{
    private String path;
    private File file;
    private final boolean pathUsed;

    public FileOrPath(String path)
    {
        this.path = path;
        this.pathUsed = true;
    }

    public FileOrPath(File file)
    {
        this.file = file;
        this.pathUsed = false;
    }

    public String getPath()
    {
        return path;
    }

    public File getFile()
    {
        return file;
    }

    public boolean isPathUsed()
    {
        return pathUsed;
    }

    public File getAlwaysFile()
    {
        // A new File is built from the path on every call, since the file field is empty in this
        // mode.
        if (pathUsed)
            return new File(path);

        return file;
    }
}

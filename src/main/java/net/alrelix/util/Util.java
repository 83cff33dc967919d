/*
 * Static helpers for reading files as text or JSON, checking whether a file exists and what its
 * extension is, turning a Throwable into text and loading a TrueType font. Read and font failures
 * are caught and replaced by a fallback value rather than thrown.
 */
package net.alrelix.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

import org.json.JSONObject;

public class Util
{
    /**
     * Joins the strings with no separator; an empty array gives an empty string and a null element
     * is appended as the text null.
     */
    public static String stringArrayToString(String[] strings)
    {
        StringBuilder builder = new StringBuilder();

        for (String string : strings)
            builder.append(string);

        return builder.toString();
    }

    public static String readFileToString(File file)
    {
        try
        {
            return Files.readString(file.toPath());
        }
        catch (Exception e)
        {
            // On any failure the stack trace is printed and an empty string is returned instead of
            // throwing.
            e.printStackTrace();
            return "";
        }
    }

    public static String readFileToString(String path)
    {
        try
        {
            // Paths.get resolves a relative path against the working directory.
            return Files.readString(Paths.get(path));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public static JSONObject readFileToJSON(File file)
    {
        return new JSONObject(readFileToString(file));
    }

    public static JSONObject readFileToJSON(String path)
    {
        return new JSONObject(readFileToString(path));
    }

    /**
     * Prints the full stack trace, including any causes, into an in-memory writer and returns it
     * as one string.
     */
    public static String getStackTrace(Throwable throwable)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    public static boolean fileExists(String path)
    {
        // A missing file is reported through Handler under the RESOURCE_MANAGER tag before false
        // is returned.
        if (!new File(path).exists())
        {
            new Handler().err("RESOURCE_MANAGER", "File: (" + path + ") not found");
            return false;
        }

        return true;
    }

    public static boolean validExtension(String file, String... extensions)
    {
        boolean result = false;

        // A name without a dot has no extension, so it returns false without checking the list.
        boolean skipCheck = !file.contains(".");

        if (!skipCheck)
            for (String extension : extensions)
                if (Objects.equals(file.split("\\.")[file.split("\\.").length - 1], extension))
                {
                    result = true;
                    break;
                }

        return result;
    }

    /**
     * Only the key image has a list; any other key gives an empty array, so validExtension then
     * returns false.
     */
    public static String[] getFileExtensions(String key)
    {
        switch (key)
        {
            case "image":
                return new String[] {"png", "jpg", "jpeg"};
            default:
                return new String[]{};
        }
    }

    /**
     * Loads a TrueType font from the file; the result has a point size of 1, so callers derive the
     * size they need.
     */
    public static Font createFont(String path)
    {
        try
        {
            return Font.createFont(Font.TRUETYPE_FONT, new File(path));
        }
        catch (Exception e)
        {
            new Handler().err("UTIL", "Failed to create font");
            // On failure, falls back to the first font the local graphics environment lists, also
            // at size 1.
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0];
        }
    }
}

/*
 * Prints colored log lines to standard output, wrapping each message in ANSI color codes and
 * resetting the color at the end; warnings are yellow, while errors and exceptions are red.
 */
package net.alrelix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Handler
{
    public void err(String from, String text) { System.out.println("\u001b[0;31m[" + from + "/ERROR] " + text + "\u001b[0m"); }
    public void warn(String from, String text) { System.out.println("\u001b[0;33m[" + from + "/WARNING] " + text + "\u001b[0m"); }
    /**
     * Exception lines put a colon rather than a slash before EXCEPTION and append the full stack
     * trace text.
     */
    public void exception(String from, String text, Throwable throwable) { System.out.println("\u001b[0;31m[" + from + ":EXCEPTION] " + text + "\nStackTrace: " + getStackTrace(throwable) + "\u001b[0m"); }

    private static String getStackTrace(Throwable throwable)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }
}

/*
 * Shows a modal error dialog with the failing thread and its stack trace for any uncaught
 * exception, once LuaMain installs it as the default handler.
 */
package net.alrelix.lua;

import javax.swing.JOptionPane;

import net.alrelix.util.Util;

public class LuaCrashHandler implements Thread.UncaughtExceptionHandler {
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String message = "<html> <span style='color:gray'> An uncaught exception occurred: </span> </html>";
		JOptionPane.showMessageDialog(
			null,
			"Whoops! Your game crashed!\n" + message +
			"\nThread: \n" + t + 
			"\n\nStackTrace: \n" + Util.getStackTrace(e),
			"Game Crash",
			JOptionPane.ERROR_MESSAGE
		);
	}
	
}

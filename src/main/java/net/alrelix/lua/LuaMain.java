/*
 * Entry point that installs the crash dialog handler and then, only if lua.json exists in the
 * working directory, builds a server or 2D-world program from it and runs it.
 */
package net.alrelix.lua;

import java.io.File;

import net.alrelix.lua.program.LuaProgram;
import net.alrelix.lua.program.LuaServerProgram;
import net.alrelix.lua.program.LuaWorld2DProgram;
import net.alrelix.util.Util;

import org.json.JSONObject;

public class LuaMain {

	public static LuaProgram program;
	
	public static void main(String[] args) {
		Thread.setDefaultUncaughtExceptionHandler(new LuaCrashHandler());
		File luaJSON = new File("lua.json");
		if (luaJSON.exists()) {
			JSONObject json = Util.readFileToJSON(luaJSON);
			// lua.json must hold a 'packages' array of directory paths, plus 'api' and
			// 'main_script_path'.
			String[] packages = new String[json.getJSONArray("packages").length()];
			for(int i = 0; i<json.getJSONArray("packages").length(); i++) {
				packages[i] = json.getJSONArray("packages").getString(i);
			}
			// Determine the API to use
			if(json.getString("api").equals("server")) {
				// Any 'api' value other than "server" selects the 2D world program.
				program = new LuaServerProgram(json.getString("main_script_path"));
			} else {
				program = new LuaWorld2DProgram(json.getString("main_script_path"));
			}
			// Initialize
			program.initGlobals();
			// Packages load after initGlobals, so package scripts can call the registered
			// functions while they load.
			program.loadPackages(packages);
			program.run();
		}
	}
	
}

/*
 * Pairs a package directory's name with the scripts loaded from it, as built by
 * LuaProgram.loadPackages.
 */
package net.alrelix.lua.program;

import java.util.List;

public class LuaPackage {

	private final String packageName;
	private final List<LuaScript> scripts;
	
	public LuaPackage(String packageName, List<LuaScript> scripts) {
		this.packageName = packageName;
		this.scripts = scripts;
	}

	public String getPackageName() {
		return packageName;
	}

	public List<LuaScript> getScripts() {
		return scripts;
	}
	
	

}

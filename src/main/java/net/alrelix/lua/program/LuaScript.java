/*
 * Pairs a script's file name, without extension, with the value its chunk returned when LuaProgram
 * loaded it.
 */
package net.alrelix.lua.program;

import org.luaj.vm2.LuaValue;

public class LuaScript {

	private final String scriptName;
	private final LuaValue script;
	
	public LuaScript(String scriptName, LuaValue script) {
		this.scriptName = scriptName;
		this.script = script;
	}

	public String getScriptName() {
		return scriptName;
	}

	public LuaValue getScript() {
		return script;
	}
	
}

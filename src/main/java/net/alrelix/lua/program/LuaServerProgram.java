/*
 * A LuaProgram whose initGlobals registers nothing, so scripts see only the JsePlatform standard
 * globals.
 */
package net.alrelix.lua.program;

public class LuaServerProgram extends LuaProgram {
	
	public LuaServerProgram(String main) {
		super(main);
	}

	@Override
	public void initGlobals() {
		
	}
	
}

/*
 * Base for a Lua-scripted program that holds one luaj Globals environment. It runs the main script
 * at construction, loads directories of scripts into that same environment, and then calls the
 * global luaMain. Subclasses supply initGlobals, which registers their Java API as globals, and
 * LuaMain calls initGlobals, loadPackages and run in that order. Colour and random helpers are
 * offered to subclasses.
 */
package net.alrelix.lua.program;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.alrelix.exception.FunctionNotFoundException;
import net.alrelix.exception.LuaException;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

public abstract class LuaProgram {

	/**
	 * Shared by the main script, every package script and the functions that subclasses register.
	 */
	protected final Globals globals;
	protected final LuaValue main;
	protected final List<LuaPackage> packages;
	
	public LuaProgram(String main) {
		// Globals initialization
		globals = JsePlatform.standardGlobals();
		this.packages = new ArrayList<>();
		// Runs the main script's top-level code now, before any subclass initGlobals, and keeps
		// whatever the chunk returns.
		this.main = globals.loadfile(main).call();
	}
	// Global Variables and Functions Initialization
	public abstract void initGlobals();
	// Package-Like Script Loading
	public void loadPackages(String[] packages) {
		for(String packagePath : packages) {
			File packageFile = new File(packagePath);
			List<LuaScript> scripts = new ArrayList<>();
			// A path that is not a directory gives null here and still adds a package with no
			// scripts.
			File[] list = packageFile.listFiles();
			if(list != null) {
				for(File file : list) {
					if(file.getName().endsWith(".lua")) {
						// The script name is the text before the first dot, so 'player.lua'
						// becomes 'player'; the chunk runs now and its return value is kept.
						scripts.add(new LuaScript(file.getName().split("\\.")[0], globals.loadfile(file.getPath()).call()));
					}
				}
			}
			this.packages.add(new LuaPackage(packageFile.getName(), scripts));
		}
	}
	// Run function
	public void run() {
		if(!globals.get("luaMain").isnil()) {
			globals.get("luaMain").call();
		} else {
			// Exception
			LuaException.throwException(new FunctionNotFoundException("Main function not found!"));
		}
	}
	// Utils
	protected boolean isRGBTable(LuaValue table) {
		boolean result = false;
		// True only for a table of exactly three integers, each from 0 to 255; {255, 128, 0}
		// passes, while {256, 0, 0} and {1, 2} fail.
		if(table.istable() && table.length() == 3) {
			if(table.get(1).isint() && table.get(2).isint() && table.get(3).isint()) {
				if(table.get(1).toint() > -1 && table.get(1).toint() < 256 && table.get(2).toint() > -1 && table.get(2).toint() < 256 && table.get(3).toint() > -1 && table.get(3).toint() < 256) {
					result = true;
				}
			}
		}
		return result;
	}
	protected Color rgbTableToColor(LuaValue rgbValue) {
		return new Color(rgbValue.get(1).toint(), rgbValue.get(2).toint(), rgbValue.get(3).toint());
	}
	protected int randomNumber(int min, int max) {
		// Yields min up to max minus one, so randomNumber(0, 256) gives 0 to 255.
		return (int)((Math.random() * (max - min))+min);
	}
	// Getters
	public Globals getGlobals() {
		return globals;
	}

	public LuaValue getMain() {
		return main;
	}

	public List<LuaPackage> getPackages() {
		return packages;
	}
	
	

}

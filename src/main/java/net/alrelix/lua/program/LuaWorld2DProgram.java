/*
 * Registers Java functions as Lua globals that let a script create one World, configure its
 * options, place and edit UI elements on named render layers, and run per-tick logic. The world
 * field stays null until the script calls new, and every function that needs the world checks it
 * first through hasWorld. The run function starts the world and hooks the script's onTick global
 * into the world thread's schedule. Bad arguments are reported through LuaException.throwException
 * with a message naming the function and argument, and the failing call changes nothing.
 */
package net.alrelix.lua.program;

import java.awt.Color;

import javax.swing.JOptionPane;

import net.alrelix.exception.ElementNotFoundException;
import net.alrelix.exception.LuaException;
import net.alrelix.exception.NotAllowedException;
import net.alrelix.util.ObjectValue;
import net.alrelix.world.World;
import net.alrelix.world.element.BoxUIElement;
import net.alrelix.world.element.UIElement;
import net.alrelix.world.render.RenderLayer;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

public class LuaWorld2DProgram extends LuaProgram {

	/**
	 * Set once by the Lua new function and never replaced; hasWorld checks for null before any
	 * use.
	 */
	private World world2D;
	
	/**
	 * The main script runs inside super, before initGlobals has registered any of the functions
	 * below, so its top-level code cannot call them; luaMain, called later by run, can.
	 */
	public LuaWorld2DProgram(String mainPath) {
		super(mainPath);
	}

	@Override
	public void initGlobals() {
		// Game Initialization
		globals.set("new", new OneArgFunction() {
			// The new(TPS) function creates the world with default options and the given integer.
			// Once a world exists, further calls are ignored, so the value cannot be changed
			// later.
			@Override
			public LuaValue call(LuaValue tps) {
				if(tps.isint()) {
					if(world2D == null) {
						try {
							// A NotAllowedException from the World constructor leaves world2D
							// null, so later calls still fail hasWorld.
							world2D = new World(World.getDefaultOptions(), tps.toint());
						} catch (NotAllowedException e) {
							LuaException.throwException(e);
						}
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"new\" function | 'TPS' argument should be a number (Integer)"));
				}
				return null;
			}
		});
		// Game run
		globals.set("run", new ZeroArgFunction() {
			@Override
			public LuaValue call() {
				// hasWorld comes first so isRunning is never called on a null world; while
				// isRunning reports true, a repeated call does not schedule a second onTick hook.
				if(hasWorld("run") && !world2D.isRunning()) {
					world2D.run();
					runWorld();
				}
				return null;
			}
		});
		// Game options
		globals.set("setOptionValue", new TwoArgFunction() {
			// The setOptionValue(name, value) function checks the value's type against the option
			// name, builds a Java Integer, String, Boolean or Color, and hands it to the world's
			// options wrapped in ObjectValue.
			@Override
			public LuaValue call(LuaValue name, LuaValue newValue) {
				if(name.isstring()) {
					Object value = null;
					switch(name.tojstring()) {
					// Integer Value option
					case "window_width":
					case "window_height":
					case "window_close_operation":
						if(newValue.isint()) {
							value = newValue.toint();
						} else {
							LuaException.throwException(new IllegalArgumentException("\"setOptionValue\" function | 'value' argument should be a number (Integer)"));
						}
						break;
					// String Value option
					case "window_title":
						if(newValue.isstring()) {
							value = newValue.tojstring();
						} else {
							LuaException.throwException(new IllegalArgumentException("\"setOptionValue\" function | 'value' argument should be a string"));
						}
						break;
					// Boolean Value option
					case "render_fps_display":
					case "render_mem_display":
						if(newValue.isboolean()) {
							value = newValue.toboolean();
						} else {
							LuaException.throwException(new IllegalArgumentException("\"setOptionValue\" function | 'value' argument should be a boolean (true or false)"));
						}
						break;
					// Color Value option
					case "render_fps_display_color":
					case "render_mem_display_color":
						// The Color is built only after isRGBTable has confirmed three components
						// from 0 to 255, so the Color constructor always gets valid values; {255,
						// 0, 0} gives red.
						if(isRGBTable(newValue)) {
							value = new Color(newValue.get(1).toint(), newValue.get(2).toint(), newValue.get(3).toint());
						} else {
							LuaException.throwException(new IllegalArgumentException("\"setOptionValue\" function | 'value' argument should be a table (RGB table)"));
						}
						break;
					default:
						// An unknown name leaves value null, so the option update below is
						// skipped.
						LuaException.throwException(new IllegalArgumentException("\"setOptionValue\" function | 'name' argument is not a valid option"));
						break;
					}
					// value stays null for an unknown name or a wrong type, so nothing reaches the
					// options. hasWorld is only evaluated for a valid value, so a bad argument
					// before new reports the argument error, not the missing world.
					if(value != null && hasWorld("setOptionValue")) {
						world2D.getOptions().changeOption(name.tojstring(), new ObjectValue(value));
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"setOptionValue\" function | 'name' argument should be a string"));
				}
				return null;
			}
		});
		// Add UIElement 
		globals.set("addUIElement", new TwoArgFunction() {
			// The addUIElement(name, data) function takes name as 'layer:element' and data as the
			// table {type, x, y, width, height, filled, color}. Only type "box" is accepted, and
			// it creates a BoxUIElement stored under the part after the colon.
			@Override
			public LuaValue call(LuaValue name, LuaValue data) {
				// Checked first because getLayer dereferences world2D.
				if(!hasWorld("addUIElement")) {
					return null;
				}
				// getLayer gives null for a name that does not split into exactly two parts on
				// ':', so such names fall to the name error at the end.
				if(name.isstring() && getLayer(name) != null) {
					if(data.get(1).isstring()) {
						if(data.get(2).isint() && data.get(3).isint()) {
							if(data.get(4).isint() && data.get(5).isint()) {
								// Value Get
								int x = data.get(2).toint();
								int y = data.get(3).toint();
								int width = data.get(4).toint();
								int height = data.get(5).toint();
								switch(data.get(1).tojstring()) {
								case "box":
									// For example, {"box", 10, 20, 100, 50, true, {0, 0, 255}}
									// adds a filled 100 by 50 blue box at (10, 20).
									if(data.get(6).isboolean()) {
										if(isRGBTable(data.get(7))) {
											// Element Add
											getLayer(name).add(name.tojstring().split(":")[1], new BoxUIElement(x, y, width, height, rgbTableToColor(data.get(7)), data.get(6).toboolean()));
										} else {
											LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'color'(2:7) argument should be a RGB table (r,g,b: Integer)"));
										}
									} else {
										LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'filled'(2:6) argument should be a boolean (true or false)"));
									}
									break;
								default:
									LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'element type'(2:1) argument should be a valid UIElement type ('box')"));
									break;
								}
							} else  {
								LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'size'(2:4-5) argument should be a number (x,y: Integer)"));
							}
						} else  {
							LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'position'(2:2-3) argument should be a number (x,y: Integer)"));
						}
					} else {
						LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'element type'(2:1) argument should be a string (Valid UIElement Type)"));
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"addUIElement\" function | 'name'(1) argument should be a string ('layer:element' of an existing layer)"));
				}
				return null;
			}
		});
		// Set UIElement value
		globals.set("setUIElementValue", new ThreeArgFunction() {
			// The setUIElementValue(name, valueName, value) function finds an element by
			// 'layer:element' and changes one property: pos {x, y}, size {width, height}, filled
			// (a boolean) or color (an RGB table).
			@Override
			public LuaValue call(LuaValue name, LuaValue valueName, LuaValue value) {
				if(!hasWorld("setUIElementValue")) {
					return null;
				}
				if(name.isstring()) {
					if(valueName.isstring()) {
						// Null when getLayer finds no layer, including for a malformed name, or
						// when that layer has no element under the key; each case ends in the
						// ElementNotFoundException below. The split is only indexed after getLayer
						// succeeds, which guarantees two parts.
						UIElement element = getLayer(name) != null ? getLayer(name).get(name.tojstring().split(":")[1]) : null;
						if(element != null) {
							switch(valueName.tojstring()) {
							// Position Value
							case "pos":
								if(value.istable()) {
									// Both entries are checked before either setter runs, so a
									// half-valid table such as {5, "a"} leaves the position
									// unchanged.
									if(value.get(1).isint() && value.get(2).isint()) {
										element.setX(value.get(1).toint());
										element.setY(value.get(2).toint());
									} else {
										LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value'(3) argument should be a valid position table (x,y: Integer)"));
									}
								} else {
									LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value'(3) argument should be a table"));
								}
								break;
							// Size Value
							case "size":
								if(value.istable()) {
									if(value.get(1).isint() && value.get(2).isint()) {
										element.setWidth(value.get(1).toint());
										element.setHeight(value.get(2).toint());
									} else {
										LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value'(3) argument should be a valid position table (width,height: Integer)"));
									}
								} else {
									LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value'(3) argument should be a table"));
								}
								break;
							// BoxUIElement Filled value
							case "filled":
								if(value.isboolean()) {
									// filled and color apply only to a BoxUIElement; any other
									// element type is reported, not silently ignored.
									if(element instanceof BoxUIElement) {
										((BoxUIElement)element).setFilled(value.toboolean());
									} else {
										LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | UIElement is not a BoxUIElement"));
									}
								} else {
									LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value'(3) argument should be a boolean (true,false)"));
								}
								break;
							// BoxUIElement Color value
							case "color":
								if(isRGBTable(value)) {
									if(element instanceof BoxUIElement) {
										((BoxUIElement)element).setColor(rgbTableToColor(value));
									} else {
										LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | UIElement is not a BoxUIElement"));
									}
								} else {
									LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value'(3) argument should be a RGB table (r,g,b: Integer)"));
								}
								break;
							default:
								LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value name'(2) argument should be a valid value name ('pos','size','filled','color')"));
								break;
							}
						} else {
							LuaException.throwException(new ElementNotFoundException("UIElement '" + name.tojstring() + "' does not exist"));
						}
					} else {
						LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'value name'(2) argument should be a string"));
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"setUIElementValue\" function | 'name'(1) argument should be a string"));
				}
				return null;
			}
		});
		// Get random number function
		globals.set("getRandomNumber", new TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue min, LuaValue max) {
				if(min.isint()) {
					if(max.isint()) {
						// Scales Math.random over the span and adds min, so min 1 and max 7 yields
						// 1 to 6, with max itself never returned.
						return valueOf((int)((Math.random() * (max.toint() - min.toint()))+min.toint()));
					} else {
						LuaException.throwException(new IllegalArgumentException("\"getRandomNumber\" function | 'max'(2) argument should be a number (Integer)"));
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"getRandomNumber\" function | 'min'(1) argument should be a number (Integer)"));
				}
				// The fallback result once an argument error has been reported.
				return valueOf(0);
			}
		});
		// Get random Color value function
		globals.set("getRandomColorValue", new ZeroArgFunction() {
			@Override
			public LuaValue call() {
				// Each call gives 0 to 255, one valid colour component, so three calls can fill an
				// RGB table for isRGBTable.
				return valueOf(randomNumber(0,256));
			}
		});
		// Wait
		globals.set("wait", new OneArgFunction() {
			@Override
			public LuaValue call(LuaValue time) {
				if(time.isnumber()) {
					try {
						// Seconds are converted to milliseconds, so wait(0.25) blocks the calling
						// thread for 250 ms; any exception from sleep is reported as an
						// InterruptedException.
						Thread.sleep((long)(time.todouble()*1000));
					} catch (Exception e) {
						LuaException.throwException(new InterruptedException("\"wait\" function | An exception occurred while waiting"));
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"wait\" function | 'time'(1) argument should be a number (Double, Float)"));
				}
				return null;
			}
		});
		globals.set("exit", new TwoArgFunction() {
			// A nil message selects the plain exit; exit code 0 quits at once, while any other
			// code first shows an error dialog.
			@Override
			public LuaValue call(LuaValue code, LuaValue message) {
				if(code.isint()) {
					if(message.isnil()) {
						exit(code.toint());
					} else if(message.isstring()) {
						exit(code.toint(), message.tojstring());
					} else {
						LuaException.throwException(new IllegalArgumentException("\"exit\" function | 'message'(2) argument should be a string"));
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"exit\" function | 'code'(1) argument should be a number (Integer)"));
				}
				return null;
			}
		});
		globals.set("setProperty", new TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue name, LuaValue value) {
				if(name.isstring()) {
					switch(name.tojstring()) {
					default:
						LuaException.throwException(new IllegalArgumentException("\"setProperty\" function | 'name'(1) argument should be a valid property name ()"));
						break;
					}
				} else {
					LuaException.throwException(new IllegalArgumentException("\"setProperty\" function | 'name'(1) argument should be a string"));
				}
				return null;
			}
		});
	}
	
	/**
	 * For a nonzero code the modal dialog must be dismissed before System.exit runs; exit code 0
	 * skips the dialog.
	 */
	private void exit(int code) {
		if(code != 0) {
			String formattedErrorCode = "<html> <span style='color:red'>Exit code: " + code + "</span> </html>";
			JOptionPane.showMessageDialog(
					null,
					"Whoops! Your game crashed!\n" + formattedErrorCode,
					"Game Crash",
					JOptionPane.ERROR_MESSAGE
				);
		}
		System.exit(code);
	}
	
	private void exit(int code, String message) {
		if(code != 0) {
			String formattedErrorCode = "<html> <span style='color:red'>Exit code: " + code + "</span> </html>";
			// Same flow as exit(int), with the message added in gray beneath the exit code.
			String formattedText = "<html> <span style='color:gray'>" + message + "</span> </html>";
				JOptionPane.showMessageDialog(
					null,
					"Whoops! Your game crashed!\n" + formattedErrorCode + "\n\nMessage:\n" + formattedText,
					"Game Crash",
					JOptionPane.ERROR_MESSAGE
				);
		}
		System.exit(code);
	}

	// Reports a call that needs the world before "new" made it
	private boolean hasWorld(String function) {
		if(world2D == null) {
			LuaException.throwException(new IllegalStateException("\"" + function + "\" function | the world does not exist, call \"new\" first"));
		}
		// Re-reads the field after reporting, so callers get false and return early without
		// touching world2D.
		return world2D != null;
	}

	// The layer of a 'layer:element' name, or null
	private RenderLayer getLayer(LuaValue name) {
		// 'hud:score' splits into "hud" and "score" and looks up layer "hud", while 'score' or
		// 'a:b:c' yield null. world2D must already be set, which both callers ensure through
		// hasWorld.
		String[] path = name.tojstring().split(":");
		return path.length == 2 ? world2D.getRender().getLayer(path[0]) : null;
	}

	public void runWorld() {
		// onTick is looked up on every scheduled call, so a script may define or replace it after
		// run, and a missing onTick is skipped. The scheduler's argument p is converted with
		// LuaValue.valueOf and passed to it.
		world2D.getWorldThread().schedule(p -> {
			if(!globals.get("onTick").isnil()) {
				globals.get("onTick").call(LuaValue.valueOf(p));
			}
		});
	}
	
}

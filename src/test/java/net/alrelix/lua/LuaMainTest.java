/*
 * Runs Lua programs end to end: a 2D world program in this JVM, and the LuaMain entry point in a
 * child JVM using the server API.
 */
package net.alrelix.lua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.alrelix.Std;
import net.alrelix.lua.program.LuaProgram;
import net.alrelix.lua.program.LuaWorld2DProgram;
import net.alrelix.world.element.BoxUIElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LuaMainTest {

    @TempDir
    Path dir;

    @Test
    void world2dRunsLuaMainWithTheGameGlobalsAndCallsOnTick() throws Exception {
        // luaMain makes one bad addUIElement call, whose error must be printed without ending the
        // script, then adds a box, moves it with the package's helperX and starts the world;
        // onTick counts ticks.
        Files.writeString(dir.resolve("main.lua"), String.join("\n",
                "ticks = 0",
                "function luaMain()",
                "    new(50)",
                "    addUIElement({}, {})",
                "    addUIElement('default:box', {'box', 10, 20, 30, 40, true, {1, 2, 3}})",
                "    setUIElementValue('default:box', 'pos', {helperX(), 7})",
                "    run()",
                "end",
                "function onTick(step) ticks = ticks + 1 end"));
        Files.createDirectories(dir.resolve("pkg"));
        Files.writeString(dir.resolve("pkg/helper.lua"), "function helperX() return 77 end");

        // Errors from Lua calls are printed to System.err, captured here and restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        LuaProgram program = new LuaWorld2DProgram(dir.resolve("main.lua").toString());
        try {
            // as LuaMain joins them
            program.initGlobals();
            program.loadPackages(new String[] {dir.resolve("pkg").toString()});
            program.run();
        } finally {
            System.setErr(err);
        }

        assertTrue(printed.toString().contains("An error occurred:\nIllegalArgumentException: \"addUIElement\" function | 'name'(1) argument should be a string"), printed.toString());
        BoxUIElement box = (BoxUIElement) Std.world.getRender().getLayer("default").get("box");
        // pos set to {77, 7} replaces the 10 and 20 given at creation, while the width 30 stays.
        assertEquals(77, box.getX());
        assertEquals(7, box.getY());
        assertEquals(30, box.getWidth());
        assertEquals("helper", program.getPackages().get(0).getScripts().get(0).getScriptName());
        Thread.sleep(500);
        // ticks above zero shows that onTick is called while the world runs.
        assertTrue(program.getGlobals().get("ticks").toint() > 0);
    }

    @Test
    void theServerApiRunsLuaMainWithTheStandardLibrary() throws Exception {
        Files.writeString(dir.resolve("lua.json"), "{\"main_script_path\": \"main.lua\", \"packages\": [], \"api\": \"server\"}");
        Files.writeString(dir.resolve("main.lua"), "print('loaded')\nfunction luaMain() print('server ' .. string.upper('ok') .. ' ' .. type(new)) end");

        // The child JVM shares this test's class path and works in the temporary folder, where
        // lua.json lies; its error output is merged into the read output.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), LuaMain.class.getName())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());

        assertEquals(0, process.waitFor(), output);
        // Under the server API the string library works and new is nil.
        assertTrue(output.contains("server OK nil"), output);
        // Splitting with limit -1 keeps trailing empty parts, so the count is the number of times
        // "loaded" is printed: main.lua must run once.
        assertEquals(1, output.split("loaded", -1).length - 1, output);
    }
}

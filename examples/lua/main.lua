-- Started by net.alrelix.lua.LuaMain (see lua.json); scripts/moves.lua is loaded as a package.
function luaMain()
    new(60)
    setOptionValue("window_title", "Lua example")
    addUIElement("default:box", {"box", 100, 100, 80, 80, true, {200, 40, 40}})
    run()
end

function onTick(step)
    setUIElementValue("default:box", "pos", {nextX(), 100})
end

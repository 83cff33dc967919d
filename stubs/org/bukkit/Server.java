// Stand-in for the Spigot 1.16 API (org.bukkit), which no registry here serves: only the members alrelix calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * A class here; Bukkit's Server is an interface.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}

// Stand-in for the Spigot 1.16 API (org.bukkit), which no registry here serves: only the members alrelix calls.
package org.bukkit;

public enum Material {
    /**
     * Only two constants, unlike Bukkit's full list.
     */
    STONE, DIAMOND
}

// Stand-in for Paper's Bukkit: static access to the one stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    // An online player by name, in any case.
    public static Player getPlayer(String name) {
        return server.online.get(name.toLowerCase());
    }

    // Null when that player is offline.
    public static Player getPlayer(UUID id) {
        return server.online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    // Any player seen since start, online or not.
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.seen.get(id);
    }
}

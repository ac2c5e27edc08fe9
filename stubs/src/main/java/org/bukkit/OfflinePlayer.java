// Stand-in for Paper's OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}

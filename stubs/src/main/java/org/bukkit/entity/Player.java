// Stand-in for Paper's Player: prints what it is sent as MiniMessage text and keeps it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {

    // What this player was sent, as MiniMessage text.
    public final List<String> messages = new ArrayList<>();
    private final Set<Player> hidden = new HashSet<>();
    private final String name;
    private final List<String> permissions;

    public Player(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    // The same id for the same name, as in offline mode.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    public void hidePlayer(Player player) {
        hidden.add(player);
    }

    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(MiniMessage.miniMessage().serialize(message));
        System.out.println("[" + name + "] " + messages.get(messages.size() - 1));
    }
}

// Stand-in for Paper's server: hosts plug-ins and takes players' and the console's lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A class in this stub, whereas Bukkit's Server is an interface; creating one also makes it the
 * server that Bukkit's static methods use.
 */
public class Server {

    final Map<String, Player> online = new HashMap<>();
    final Map<UUID, Player> seen = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = message -> System.out.println("[Console] " + MiniMessage.miniMessage().serialize(message));

    public Server() {
        Bukkit.server = this;
    }

    // Loads each jar in plugins/, then reads console lines until end of input.
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void load(ClassLoader loader, File folder) throws ReflectiveOperationException {
        plugins.add(JavaPlugin.load(loader, folder));
    }

    // join <name> [permission...], quit <name>, hide <viewer> <target>, [name] /<command> [args...]
    public void run(String line) {
        String[] words = line.trim().split(" ");
        if (words[0].equals("join")) {
            Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
            online.put(words[1].toLowerCase(), player);
            seen.put(player.getUniqueId(), player);
        } else if (words[0].equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(Bukkit.getPlayer(words[1])));
            online.remove(words[1].toLowerCase());
        } else if (words[0].equals("hide")) {
            Bukkit.getPlayer(words[1]).hidePlayer(Bukkit.getPlayer(words[2]));
        } else if (words[0].startsWith("/")) {
            dispatch(console, words);
        } else {
            dispatch(Bukkit.getPlayer(words[0]), Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        // Labels are matched exactly as typed, unlike Bukkit's command map, which lower-cases them
        // and also accepts aliases and a plugin-name prefix.
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage(Component.text("Unknown command: " + label));
    }
}

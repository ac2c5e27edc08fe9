/*
 * Plugin entry point that reads the message templates and a quit-clearing flag from the config,
 * binds the whisper and reply commands to their executors and listens for players leaving. The
 * static instance and the static reply map are the state the command classes share. onEnable must
 * run before either command, because the commands read the templates through instance. Each reply
 * entry maps a player to the UUID of the player they answer with /reply.
 */
package owl.schneeeule.customWhisper;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomWhisper extends JavaPlugin implements Listener {

    // messages
    String send, receive, offline, left, usage, empty, silent;

    //plugin stuff
    Boolean clearReplysOnQuit;
    public static CustomWhisper instance;
    /**
     * Maps a player to the UUID of their current whisper partner; both commands add entries and
     * the quit handler removes them.
     */
    public static HashMap<Player, UUID> reply = new HashMap<>();

    @Override
    public void onEnable() {

        // Writes the bundled config.yml to the data folder only when none exists yet, so the reads
        // below find values.
        saveDefaultConfig();

        instance = this;

        //load config
        send = getConfig().getString("send");
        receive = getConfig().getString("receive");
        offline = getConfig().getString("offline");
        left = getConfig().getString("left");
        usage = getConfig().getString("usage");
        empty = getConfig().getString("empty");
        silent = getConfig().getString("silent");
        // A missing key reads as false, which keeps entries after a quit.
        clearReplysOnQuit = getConfig().getBoolean("clear-replys-on-quit");

        // register commands
        getCommand("whisper").setExecutor(new Whisper());
        getCommand("reply").setExecutor(new Reply());

        // register listeners
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

    }

    @EventHandler
    public void onServerLeave(PlayerQuitEvent event){
        // With the flag off, the quitter's own entry stays in the map.
        if (!clearReplysOnQuit) {
            return;
        }
        if (reply.containsKey(event.getPlayer())){
            reply.remove(event.getPlayer());
        }
    }
}

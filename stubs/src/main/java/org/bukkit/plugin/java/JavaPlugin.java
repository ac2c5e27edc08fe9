// Stand-in for Paper's JavaPlugin: loads a plug-in from its plugin.yml and serves its config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private ClassLoader loader;
    private File config;
    private FileConfiguration values;

    // Creates the main class that plugin.yml names, with its data in plugins/<name>, and enables it.
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(ClassLoader loader, File plugins) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.loader = loader;
        plugin.config = new File(plugins, yml.get("name") + "/config.yml");
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) ->
                plugin.commands.put(name, new PluginCommand(name, command.get("usage"))));
        // onEnable runs straight after creation, with no onLoad step before it as Bukkit has.
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public void saveDefaultConfig() {
        try {
            if (!config.exists()) {
                config.getParentFile().mkdirs();
                Files.copy(loader.getResourceAsStream("config.yml"), config.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Read from the file on the first call.
    public FileConfiguration getConfig() {
        if (values == null) {
            // A missing file throws here and no defaults from the bundled config.yml are added,
            // unlike Bukkit, which falls back to the jar's defaults.
            try (Reader reader = Files.newBufferedReader(config.toPath())) {
                values = new FileConfiguration(new Yaml().load(reader));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return values;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}

// Stand-in for Paper's FileConfiguration: a YAML file's top-level keys.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path) {
        // Dotted paths are not split into nested sections, unlike Bukkit.
        return values.get(path) == null ? null : values.get(path).toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }
}

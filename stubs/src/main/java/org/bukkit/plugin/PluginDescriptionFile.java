// Stand-in of Bukkit's PluginDescriptionFile API (plugin.yml), not the real Paper API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
    private final String name, main, version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream in) {
        Map<String, Object> m = new Yaml().load(in);
        // A missing key gives the text "null"; Bukkit rejects a plugin.yml without name, main or
        // version.
        name = String.valueOf(m.get("name"));
        main = String.valueOf(m.get("main"));
        version = String.valueOf(m.get("version"));
        if (m.get("commands") instanceof Map<?, ?> c)
            c.forEach((k, v) -> commands.put(k.toString(), v instanceof Map ? (Map<String, Object>) v : Map.of()));
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}

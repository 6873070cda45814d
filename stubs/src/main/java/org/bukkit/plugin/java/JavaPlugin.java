// Stand-in of Bukkit's JavaPlugin API, not the real Paper API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static Object[] next;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder, file;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    // The stand-in server calls this just before it constructs the plug-in through JavaPlugin().
    public static void prepare(JavaPluginLoader loader, PluginDescriptionFile description, File dataFolder, File file) {
        next = new Object[] {loader, description, dataFolder, file};
    }

    public JavaPlugin() {
        Object[] n = next;
        if (n == null) throw new IllegalStateException("JavaPlugin() needs the stand-in server");
        next = null;
        init((JavaPluginLoader) n[0], (PluginDescriptionFile) n[1], (File) n[2], (File) n[3]);
    }

    protected JavaPlugin(JavaPluginLoader loader, PluginDescriptionFile description, File dataFolder, File file) {
        init(loader, description, dataFolder, file);
    }

    private void init(JavaPluginLoader loader, PluginDescriptionFile description, File dataFolder, File file) {
        this.server = loader.server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.logger = loader.loggers.apply(description.getName());
        for (String name : description.getCommands().keySet()) commands.put(name.toLowerCase(), new PluginCommand(name, this));
    }

    public String getName() { return description.getName(); }
    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public Logger getLogger() { return logger; }
    public File getDataFolder() { return dataFolder; }
    /**
     * Only bare command names match here; Bukkit also accepts the name prefixed with the plug-in
     * name.
     */
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }
    public boolean isEnabled() { return enabled; }
    /**
     * Only sets the flag here; Bukkit's setEnabled also calls onEnable or onDisable when the state
     * changes.
     */
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void onLoad() {}
    public void onEnable() {}
    public void onDisable() {}

    /**
     * Loads only the file on disk; Bukkit also sets the embedded config.yml as defaults.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            File f = new File(dataFolder, "config.yml");
            try {
                if (f.exists()) config.load(f);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Cannot load " + f, e);
            }
        }
        return config;
    }

    public void saveConfig() {
        File f = new File(dataFolder, "config.yml");
        try {
            getConfig().save(f);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not save config to " + f, e);
        }
    }

    public void saveDefaultConfig() {
        File f = new File(dataFolder, "config.yml");
        if (f.exists()) return;
        try (InputStream in = getResource("config.yml")) {
            if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + file);
            dataFolder.mkdirs();
            Files.copy(in, f.toPath());
        } catch (java.io.IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml to " + f, e);
        }
    }

    public InputStream getResource(String name) {
        try {
            if (file.isDirectory()) return new File(file, name).exists() ? Files.newInputStream(new File(file, name).toPath()) : null;
            URLConnection c = new URL("jar:" + file.toURI() + "!/" + name).openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (Exception e) {
            return null;
        }
    }
}

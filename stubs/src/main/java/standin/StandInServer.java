// Stand-in server: loads one plug-in, keeps players, world, events and ticks, and reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    private static final String[] LINES = {"join <name>", "quit <name>", "op <name>", "perm <name> <permission>",
        "cmd <name> <command> [args..]", "console <command> [args..]", "tab <name> <command> [words..]", "move <name> <x> <y> <z>",
        "tp <name> <x> <y> <z>", "level <name> <n>", "die <name>", "give <name> <MATERIAL> [count]", "show <name>", "gamemode <name> <MODE>",
        "setblock <x> <y> <z> <MATERIAL> [persistent]", "break <name> <x> <y> <z>", "click <name> <x> <y> <z>", "block <x> <y> <z>",
        "smelt <MATERIAL>", "region define|flag ...", "markers", "tasks", "tick [n]", "stop"};
    private final File runDir;
    private final PrintStream out;
    private final StringBuilder printed = new StringBuilder();
    private int depth;
    final StandInWorld world = new StandInWorld(this, "world");
    final StandInPluginManager plugins = new StandInPluginManager(this);
    final StandInScheduler scheduler = new StandInScheduler(this);
    private final Map<UUID, StandInPlayer> known = new LinkedHashMap<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final Logger log = logger("Server");
    private final CommandSender console = new CommandSender() {
        public void sendMessage(Component message) { print("[Console] " + render(message)); }
    };
    private JavaPlugin plugin;
    private URLClassLoader loader;
    private boolean running;

    // A line that is printed as it is, instead of the usage.
    private static final class Refusal extends RuntimeException {
        Refusal(String message) { super(message); }
    }

    public StandInServer(File runDir, PrintStream out) { this.runDir = runDir; this.out = out; }

    public static void main(String[] args) throws Exception {
        File run = new File("run"), jar = null;
        boolean blueMap = true, dynmap = true;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--run" -> run = new File(args[++i]);
                case "--no-bluemap" -> blueMap = false;
                case "--no-dynmap" -> dynmap = false;
                default -> jar = new File(args[i]);
            }
        }
        if (jar == null) {
            System.err.println("Usage: [--run DIR] [--no-bluemap] [--no-dynmap] PLUGIN_JAR");
            System.exit(2);
        }
        StandInServer server = new StandInServer(run, System.out);
        server.start(jar, blueMap, dynmap);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.execute(line);
        server.stop();
    }

    // ---- start and stop

    public String start(File file, boolean blueMap, boolean dynmap) {
        return capture(() -> {
            try {
                HandlerList.unregisterAll();
                loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, StandInServer.class.getClassLoader());
                URL yml = loader.findResource("plugin.yml");
                if (yml == null) throw new FileNotFoundException("plugin.yml in " + file);
                PluginDescriptionFile description;
                try (InputStream in = yml.openStream()) {
                    description = new PluginDescriptionFile(in);
                }
                Bukkit.setServer(this);
                running = true;
                for (Plugin p : Integrations.start(runDir, blueMap, dynmap)) plugins.add(p);
                File data = new File(runDir, "plugins/" + description.getName());
                data.mkdirs();
                JavaPlugin.prepare(new JavaPluginLoader(this, this::logger), description, data, file);
                plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
                plugins.add(plugin);
            } catch (Throwable e) {
                log.log(Level.SEVERE, "Could not load " + file, e instanceof InvocationTargetException i ? i.getCause() : e);
                return;
            }
            try {
                plugin.onLoad();
                plugin.setEnabled(true);
                plugin.onEnable();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
            scheduler.tick();
        });
    }

    public String stop() {
        return capture(() -> {
            if (!running) return;
            running = false;
            if (plugin != null && plugin.isEnabled()) {
                try {
                    plugin.onDisable();
                } catch (Throwable e) {
                    plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
                }
                plugin.setEnabled(false);
            }
            // The plug-in's scheduled tasks stay queued here, unlike Bukkit, which cancels a
            // plug-in's tasks when it disables the plug-in.
            Integrations.stop();
            HandlerList.unregisterAll();
            Bukkit.setServer(null);
            try {
                loader.close();
            } catch (Exception ignored) {
            }
        });
    }

    // ---- output

    private String capture(Runnable r) {
        if (depth++ == 0) synchronized (this) { printed.setLength(0); }
        int mark = printed.length();
        try {
            r.run();
            synchronized (this) { return printed.substring(mark); }
        } finally {
            depth--;
        }
    }

    synchronized void print(String line) {
        out.println(line);
        printed.append(line).append('\n');
    }

    static String render(Component c) {
        StringBuilder b = new StringBuilder(c instanceof TextComponent t ? t.content() : PlainTextComponentSerializer.plainText().serialize(c.children(List.of())));
        for (Component child : c.children()) b.append(render(child));
        if (c.clickEvent() != null) b.append(" [click: ").append(c.clickEvent().value()).append(']');
        return b.toString();
    }

    static String xyz(Location l) { return l.getX() + ", " + l.getY() + ", " + l.getZ(); }

    Logger logger(String name) {
        Logger l = Logger.getAnonymousLogger();
        l.setUseParentHandlers(false);
        l.addHandler(new Handler() {
            public void publish(LogRecord r) {
                StringWriter w = new StringWriter();
                w.write("[" + r.getLevel().getName() + "] [" + name + "] " + new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) {
                    w.write(System.lineSeparator());
                    r.getThrown().printStackTrace(new PrintWriter(w));
                }
                print(w.toString().stripTrailing());
            }

            public void flush() {}
            public void close() {}
        });
        return l;
    }

    void log(Plugin p, Level level, String message, Throwable e) {
        (p instanceof JavaPlugin j ? j.getLogger() : log).log(level, message, e);
    }

    // ---- org.bukkit.Server

    public PluginManager getPluginManager() { return plugins; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public World getWorld(String name) { return world.getName().equalsIgnoreCase(name) ? world : null; }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online); }

    public Player getPlayerExact(String name) { return onlinePlayer(name); }

    private StandInPlayer onlinePlayer(String name) {
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) return p;
        List<StandInPlayer> l = online.stream().filter(x -> x.getName().toLowerCase().startsWith(name.toLowerCase())).toList();
        // When several names share the prefix, this gives null, unlike Bukkit, which returns the
        // player whose name is closest in length to the prefix.
        return l.size() == 1 ? l.get(0) : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        OfflinePlayer p = known.get(id);
        // An unknown id gives a lambda that answers null, unlike Bukkit, which returns an offline
        // player carrying that id.
        return p != null ? p : () -> null;
    }

    public boolean addRecipe(Recipe recipe) {
        if (recipe instanceof Keyed k && recipes.stream().anyMatch(r -> r instanceof Keyed o && o.getKey().equals(k.getKey()))) return false;
        return recipes.add(recipe);
    }

    public boolean removeRecipe(NamespacedKey key) { return recipes.removeIf(r -> r instanceof Keyed k && k.getKey().equals(key)); }

    @Override
    public void sendMessage(Component message) { print("[Broadcast] " + render(message)); }

    // ---- console

    public String execute(String line) {
        return capture(() -> {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) return;
            try {
                run(w);
            } catch (Refusal e) {
                print(e.getMessage());
            } catch (RuntimeException e) {
                print("Usage: " + Arrays.stream(LINES).filter(u -> u.startsWith(w[0] + " ")).findFirst().orElse(w[0]));
            }
        });
    }

    private void run(String[] w) {
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> {
                StandInPlayer p = player(w[1]);
                plugins.callEvent(new PlayerQuitEvent(p));
                online.remove(p);
                print(p.getName() + " left the game");
            }
            case "op" -> { player(w[1]).op = true; print("Made " + w[1] + " a server operator"); }
            case "perm" -> { player(w[1]).permissions.add(w[2]); print("Gave " + w[1] + " the permission " + w[2]); }
            case "cmd" -> dispatch(player(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length));
            case "console" -> dispatch(console, w[1], Arrays.copyOfRange(w, 2, w.length));
            case "tab" -> tab(player(w[1]), w[2], Arrays.copyOf(Arrays.copyOfRange(w, 3, w.length), w.length - 2));
            case "move" -> move(player(w[1]), w);
            case "tp" -> {
                StandInPlayer p = player(w[1]);
                boolean moved = p.teleport(at(p, w), TeleportCause.COMMAND);
                print(moved ? p.getName() + " teleported to " + xyz(p.location) : p.getName() + "'s teleport was cancelled");
            }
            case "level" -> { player(w[1]).level = Integer.parseInt(w[2]); print(w[1] + " is now level " + w[2]); }
            case "die" -> die(player(w[1]));
            case "give" -> {
                StandInPlayer p = player(w[1]);
                ItemStack[] items = p.inventory.getContents();
                int slot = Arrays.asList(items).indexOf(null);
                if (slot < 0) throw new Refusal(p.getName() + "'s inventory is full");
                // The item goes only into the first empty slot and never joins a matching stack,
                // unlike the game's give command.
                items[slot] = new ItemStack(value(Material.class, w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                p.inventory.setContents(items);
                print("Gave " + p.getName() + " " + items[slot]);
            }
            case "show" -> show(player(w[1]));
            case "gamemode" -> {
                StandInPlayer p = player(w[1]);
                GameMode m = value(GameMode.class, w[2]);
                p.setGameMode(m);
                print(p.mode == m ? p.getName() + "'s game mode is now " + m : p.getName() + "'s game mode change to " + m + " was refused");
            }
            case "setblock" -> {
                StandInBlock b = block(w, 1);
                Material m = value(Material.class, w[4]);
                world.set(b, m, w.length > 5 && w[5].equals("persistent"));
                print("Set " + coords(b) + " to " + m + (world.persistent.contains(b) ? " (persistent)" : ""));
            }
            case "break" -> {
                StandInPlayer p = player(w[1]);
                StandInBlock b = block(w, 2);
                Material m = b.getType();
                plugins.callEvent(new BlockBreakEvent(b));
                // The block becomes air even when a listener cancels the event, unlike the game,
                // which leaves the block in place when a break is cancelled.
                b.setType(Material.AIR);
                print(p.getName() + " broke " + m + " at " + coords(b));
            }
            case "click" -> {
                StandInPlayer p = player(w[1]);
                StandInBlock b = block(w, 2);
                PlayerInteractEvent e = new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, b);
                plugins.callEvent(e);
                print(p.getName() + (e.isCancelled() ? "'s click at " + coords(b) + " was cancelled" : " clicked " + coords(b)));
            }
            case "block" -> {
                StandInBlock b = block(w, 1);
                BlockData d = b.getBlockData();
                print("block " + coords(b) + ": " + d.getMaterial()
                    + (d instanceof Leaves l ? " persistent=" + l.isPersistent() + " distance=" + l.getDistance() : ""));
            }
            case "smelt" -> {
                Material m = value(Material.class, w[1]);
                print(m + " -> " + recipes.stream().filter(r -> r instanceof FurnaceRecipe f && f.getInput().getType() == m)
                    .map(r -> r.getResult().toString()).findFirst().orElse("nothing"));
            }
            case "region" -> print(Integrations.region(Arrays.copyOfRange(w, 1, w.length)));
            case "markers" -> print(Integrations.markers());
            case "tasks" -> print(scheduler.list());
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) scheduler.tick();
            }
            case "stop" -> stop();
            default -> throw new Refusal("Unknown line: " + String.join(" ", w) + ". Lines: " + String.join(" · ", LINES));
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer p = onlinePlayer(name);
        if (p == null) throw new Refusal("No player named " + name + " is online");
        return p;
    }

    private static <E extends Enum<E>> E value(Class<E> type, String name) {
        try {
            return Enum.valueOf(type, name.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new Refusal("Unknown " + type.getSimpleName() + ": " + name + ". Known: " + Arrays.toString(type.getEnumConstants()));
        }
    }

    private StandInBlock block(String[] w, int i) {
        return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private static String coords(StandInBlock b) { return b.x() + " " + b.y() + " " + b.z(); }

    private Location at(StandInPlayer p, String[] w) {
        return new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), p.location.getYaw(), p.location.getPitch());
    }

    private void join(String name) {
        if (getPlayerExact(name) != null) throw new Refusal(name + " is already online");
        StandInPlayer fresh = new StandInPlayer(this, name);
        StandInPlayer p = known.computeIfAbsent(fresh.getUniqueId(), id -> fresh);
        // Each join starts at the world spawn, unlike the game, which puts a returning player back
        // where they left.
        p.location = world.spawn();
        // The game mode is reset to survival on every join, unlike the game, which keeps the mode
        // a returning player had.
        p.mode = GameMode.SURVIVAL;
        online.add(p);
        print(name + " joined the game");
        plugins.callEvent(new PlayerJoinEvent(p));
    }

    private void move(StandInPlayer p, String[] w) {
        Location to = at(p, w);
        int teleports = p.teleports;
        PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
        plugins.callEvent(e);
        if (e.isCancelled()) print(p.getName() + "'s move was cancelled");
        else if (p.teleports != teleports) print(p.getName() + " was teleported to " + xyz(p.location));
        else {
            p.location = e.getTo().clone();
            print(p.getName() + " moved to " + xyz(p.location));
        }
    }

    private void die(StandInPlayer p) {
        List<ItemStack> drops = new ArrayList<>(Arrays.stream(p.inventory.getContents()).filter(i -> i != null && i.getType() != Material.AIR).toList());
        // As the game does: seven experience points a level, at most 100.
        PlayerDeathEvent e = new PlayerDeathEvent(p, drops, Math.min(7 * p.level, 100));
        plugins.callEvent(e);
        if (!e.getKeepInventory()) p.inventory.clear();
        if (!e.getKeepLevel()) p.level = 0;
        print(p.getName() + " died; drops: " + e.getDrops() + "; level " + (e.getKeepLevel() ? "kept" : "lost") + ", " + e.getDroppedExp() + " exp dropped");
        // The player goes to spawn at once and no respawn event is fired, unlike the game, where
        // respawning is a separate step.
        p.location = world.spawn();
    }

    private void show(StandInPlayer p) {
        Location l = p.location;
        print(p.getName() + " (display name " + render(p.displayName()) + ") at " + xyz(l) + " yaw " + l.getYaw() + " pitch " + l.getPitch()
            + " in " + l.getWorld().getName() + ", " + p.mode + ", flying " + p.flying + ", velocity " + p.velocity);
        ItemStack[] items = p.inventory.getContents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            ItemMeta m = items[i].getItemMeta();
            print("  slot " + i + ": " + items[i] + (m.displayName() == null ? "" : " \"" + render(m.displayName()) + "\"")
                + (items[i].getEnchantments().isEmpty() ? "" : " " + items[i].getEnchantments()) + (m.isUnbreakable() ? " unbreakable" : ""));
        }
    }

    private static String label(String typed) { return (typed.startsWith("/") ? typed.substring(1) : typed).toLowerCase(); }

    private PluginCommand command(String label) { return plugin == null ? null : plugin.getCommand(label); }

    private void dispatch(CommandSender sender, String label, String[] args) {
        label = label(label);
        PluginCommand c = command(label);
        if (c == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return;
        }
        try {
            CommandExecutor ex = c.getExecutor();
            // No permission check runs before the executor, unlike Bukkit, which tests the
            // command's permission first. A false result sends only the command name, where Bukkit
            // sends the usage text from plugin.yml.
            if (ex == null || !ex.onCommand(sender, c, label, args)) sender.sendMessage(Component.text("Usage: /" + c.getName()));
        } catch (Throwable e) {
            log(c.getPlugin(), Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + c.getPlugin().getName(), e);
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command"));
        }
    }

    private void tab(StandInPlayer p, String label, String[] args) {
        args[args.length - 1] = "";
        label = label(label);
        PluginCommand c = command(label);
        TabCompleter t = c == null ? null : c.getTabCompleter();
        // With no completer the list stays empty, and a null answer is printed as null, unlike
        // Bukkit, which in both cases offers the names of online players.
        List<String> list = List.of();
        try {
            if (t != null) list = t.onTabComplete(p, c, label, args);
        } catch (Throwable e) {
            log(c.getPlugin(), Level.SEVERE, "Exception occurred while tab completing '" + label + "' in plugin " + c.getPlugin().getName(), e);
        }
        print(String.valueOf(list));
    }
}

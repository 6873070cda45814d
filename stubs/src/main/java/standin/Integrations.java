// Stand-in server: WorldGuard, BlueMap and dynmap state, and the region and markers console lines.
package standin;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import de.bluecolored.bluemap.api.*;
import de.bluecolored.bluemap.api.markers.POIMarker;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.plugin.Plugin;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.*;

public final class Integrations {
    private static BMap map;
    private static Dyn dyn;

    private Integrations() {}

    public static List<Plugin> start(File runDir, boolean blueMap, boolean dynmap) {
        WorldGuard.reset();
        map = null;
        dyn = null;
        List<Plugin> plugins = new ArrayList<>();
        BlueMapAPI api = null;
        if (blueMap) {
            BMap m = map = new BMap("world", new File(runDir, "bluemap/world"));
            BlueMapWorld world = () -> List.of(m);
            api = new BlueMapAPI() {
                public Collection<BlueMapMap> getMaps() { return List.of(m); }
                public Optional<BlueMapWorld> getWorld(Object w) { return Optional.ofNullable("world".equals(w) ? world : null); }
            };
            plugins.add(() -> "BlueMap");
        }
        BlueMapAPI.setInstance(api);
        if (dynmap) plugins.add(dyn = new Dyn());
        return plugins;
    }

    public static void stop() {
        BlueMapAPI.setInstance(null);
        WorldGuard.reset();
        map = null;
        dyn = null;
    }

    public static String region(String[] a) {
        RegionManager m = WorldGuard.getInstance().getPlatform().getRegionContainer().getLoaded().get(0);
        try {
            if (a.length == 8 && a[0].equals("define")) {
                ProtectedRegion r = new ProtectedCuboidRegion(a[1], at(a, 2), at(a, 5));
                m.addRegion(r);
                return "Region " + a[1] + " defined from " + r.getMinimumPoint() + " to " + r.getMaximumPoint();
            }
            if (a.length >= 4 && a[0].equals("flag")) {
                ProtectedRegion r = m.getRegion(a[1]);
                Flag<?> f = WorldGuard.getInstance().getFlagRegistry().get(a[2]);
                if (r == null) return "Unknown region: " + a[1];
                if (f == null) return "Unknown flag: " + a[2];
                return "Region " + a[1] + " flag " + f.getName() + " set to " + set(r, f, String.join(" ", Arrays.copyOfRange(a, 3, a.length)));
            }
        } catch (IllegalArgumentException e) {
            return "Bad value in: region " + String.join(" ", a);
        }
        return "Usage: region define <id> <x1> <y1> <z1> <x2> <y2> <z2> | region flag <id> <flag> <value>";
    }

    private static BlockVector3 at(String[] a, int i) {
        return BlockVector3.at(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static <V> V set(ProtectedRegion r, Flag<V> f, String value) {
        V v = f.parse(value);
        r.setFlag(f, v);
        return v;
    }

    public static String markers() {
        List<String> l = new ArrayList<>();
        if (map != null) map.sets.forEach((set, s) -> s.getMarkers().forEach((id, mk) -> l.add("bluemap " + map.id + " " + set + " " + id
                + " \"" + mk.getLabel() + "\" at " + xyz(mk.getX(), mk.getY(), mk.getZ()) + " icon "
                + (mk instanceof POIMarker p && p.getIconAddress() != null ? p.getIconAddress() : "none"))));
        if (dyn != null) dyn.sets.values().forEach(s -> s.markers.values().forEach(mk -> l.add("dynmap " + s.id + " " + mk.id
                + " \"" + mk.label + "\" " + mk.world + " " + xyz(mk.x, mk.y, mk.z) + " icon " + (mk.icon instanceof Icon i ? i.id : "none"))));
        Collections.sort(l);
        return l.isEmpty() ? "no markers" : String.join("\n", l);
    }

    private static String xyz(double x, double y, double z) { return x + ", " + y + ", " + z; }

    private static final class BMap implements BlueMapMap, AssetStorage {
        final String id;
        final File dir;
        final Map<String, de.bluecolored.bluemap.api.markers.MarkerSet> sets = new HashMap<>();

        BMap(String id, File dir) { this.id = id; this.dir = dir; }

        public String getId() { return id; }
        public Map<String, de.bluecolored.bluemap.api.markers.MarkerSet> getMarkerSets() { return sets; }
        public AssetStorage getAssetStorage() { return this; }
        public String getAssetUrl(String name) { return "assets/" + name; }

        public OutputStream writeAsset(String name) throws IOException {
            Path p = dir.toPath().resolve("assets").resolve(name);
            Files.createDirectories(p.getParent());
            return Files.newOutputStream(p);
        }
    }

    private record Icon(String id) implements MarkerIcon {}

    private static final class Dyn implements Plugin, DynmapAPI, MarkerAPI {
        final Map<String, Icon> icons = new HashMap<>();
        final Map<String, DSet> sets = new HashMap<>();

        public String getName() { return "dynmap"; }
        public MarkerAPI getMarkerAPI() { return this; }
        public MarkerIcon getMarkerIcon(String id) { return icons.get(id); }
        public MarkerSet getMarkerSet(String id) { return sets.get(id); }

        /**
         * The label and image are ignored, and an existing id is replaced; dynmap returns null
         * when the id is taken.
         */
        public MarkerIcon createMarkerIcon(String id, String label, InputStream in) {
            Icon i = new Icon(id);
            icons.put(id, i);
            return i;
        }

        /**
         * The label, icon limit and persistence are ignored, and an existing id is replaced;
         * dynmap returns null for a taken id.
         */
        public MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> limit, boolean persistent) {
            DSet s = new DSet(id);
            sets.put(id, s);
            return s;
        }
    }

    private static final class DSet implements MarkerSet {
        final String id;
        final Map<String, DMarker> markers = new HashMap<>();

        DSet(String id) { this.id = id; }

        /**
         * Both setters ignore their argument here; dynmap stores the layer priority and the
         * hide-by-default setting.
         */
        public void setLayerPriority(int p) {}
        public void setHideByDefault(boolean h) {}
        public Marker findMarker(String id) { return markers.get(id); }

        /**
         * The persistence flag is ignored and a duplicate id replaces the old marker; dynmap
         * returns null for a taken id.
         */
        public Marker createMarker(String id, String label, String world, double x, double y, double z, MarkerIcon icon, boolean persistent) {
            DMarker m = new DMarker(this, id);
            m.setLabel(label);
            m.setLocation(world, x, y, z);
            m.icon = icon;
            markers.put(id, m);
            return m;
        }
    }

    private static final class DMarker implements Marker {
        final DSet set;
        final String id;
        String label, world;
        double x, y, z;
        MarkerIcon icon;

        DMarker(DSet set, String id) { this.set = set; this.id = id; }

        public void setLabel(String l) { label = l; }
        public MarkerIcon getMarkerIcon() { return icon; }
        public void setMarkerIcon(MarkerIcon i) { icon = i; }
        public void setLocation(String w, double x, double y, double z) { world = w; this.x = x; this.y = y; this.z = z; }
        public void deleteMarker() { set.markers.remove(id); }
    }
}

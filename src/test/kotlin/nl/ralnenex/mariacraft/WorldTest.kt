/*
 * Drives the plugin's world features through the scripted server of ServerTest: leaf decay, the
 * leather smelting recipe, the spawn, and warps with their map markers. Each test sets up with
 * start, sends further commands with run and compares the returned text. Persistence is tested by
 * stopping the server, reading or editing config.yml or warps.json in the data folder, and
 * starting again.
 */
package nl.ralnenex.mariacraft

import java.io.File
import org.bukkit.Bukkit
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerTeleportEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WorldTest : ServerTest() {
    private fun f(name: String) = File(data, name)
    /**
     * Runs each argument as a command from the named player and returns each reply trimmed.
     */
    private fun r(name: String, vararg l: String) = l.map { run("cmd $name $it").trim() }
    /**
     * Expected chat text for player a: one "[a] [Maria] " line per message.
     */
    private fun m(vararg l: String) = l.joinToString("") { "[a] [Maria] $it\n" }

    /** Job 18. */
    @Test
    fun leavesDecay() {
        start(
            "join a", "setblock 0 64 0 OAK_LOG", *(65..67).map { "setblock 0 $it 0 OAK_LEAVES" }.toTypedArray(), "setblock 1 64 0 OAK_LEAVES persistent",
            "setblock 5 64 0 OAK_LOG", "setblock 5 65 0 OAK_LEAVES", "setblock 5 64 1 OAK_LEAVES", "setblock 5 64 2 OAK_LOG", "break a 0 64 0"
        )
        val p = { x: Int, y: Int -> "[world] particle BLOCK x8 at $x.5, $y.5, 0.5\n[world] sound BLOCK_GRASS_BREAK at $x.5, $y.5, 0.5\n" }
        // With the log gone, the leaves above decay one every two ticks from the bottom: 65 on
        // tick 2, 66 on tick 4, 67 on tick 6, then nothing.
        assertEquals(listOf("", p(0, 65), "", p(0, 66), "", p(0, 67), "", ""), (1..8).map { run("tick") })
        // The leaf at 5 65 0 touched only the broken log and decays on the second tick; the leaf
        // at 5 64 1 still touches the log at 5 64 2 and stays.
        assertEquals("a broke OAK_LOG at 5 64 0\n\n\n${p(5, 65)}\n\n", run("break a 5 64 0", "tick", "tick", "tick", "tick"))
        // The persistent leaf survives although it reports distance=7.
        assertEquals(
            "block 0 67 0: AIR\n\nblock 1 64 0: OAK_LEAVES persistent=true distance=7\n\nblock 5 64 1: OAK_LEAVES persistent=false distance=1\n",
            run("block 0 67 0", "block 1 64 0", "block 5 64 1")
        )
    }

    /** Job 18: other blocks do not trigger; a queued leaf made persistent or replaced stays. */
    @Test
    fun leafRules() {
        // Breaking stone queues nothing, so four ticks pass silently.
        start("join a", "setblock 0 64 0 STONE", *(0..3).map { "setblock $it 65 0 OAK_LEAVES" }.toTypedArray(), "break a 0 64 0")
        assertEquals("", run("tick 4"))
        // Breaking a leaf does set off decay in its neighbour 2 65 0.
        assertTrue("particle BLOCK x8 at 2.5, 65.5, 0.5" in run("break a 3 65 0", "tick 2"))
        run("setblock 1 65 0 OAK_LEAVES persistent")
        assertEquals("", run("tick 4"))
        // Breaking 1 65 0 exposes 0 65 0, which is replaced by stone at once, so nothing decays.
        run("break a 1 65 0", "setblock 0 65 0 STONE")
        assertEquals("", run("tick 4"))
    }

    /** Job 19. */
    @Test
    fun leatherRecipe() {
        start("join a", "op a")
        assertEquals(
            "ROTTEN_FLESH -> LEATHER x1\n\n[INFO] [MariaCraft] Disabling Recipes\n${m("Plugin Recipes is disabled!")}\nROTTEN_FLESH -> nothing\n",
            run("smelt ROTTEN_FLESH", "cmd a maria disable recipes", "smelt ROTTEN_FLESH")
        )
        stop()
        // Written while the server is stopped, so the next start reads recipes.leather as false.
        f("config.yml").writeText("recipes:\n  leather: false\n")
        start()
        assertEquals("ROTTEN_FLESH -> nothing\n", run("smelt ROTTEN_FLESH"))
    }

    /** Job 20. */
    @Test
    fun setSpawn() {
        start("join a", "move a 1.5 70 2.5")
        assertEquals(m("Set spawn at world:[1.5, 70.0, 2.5]:[0.0, 0.0]."), run("cmd a setspawn"))
        assertTrue("spawn: world:[1.5, 70.0, 2.5]:[0.0, 0.0]" in f("config.yml").readText())
        // A player who joins afterwards appears at the block corner 1.0, 70.0, 2.0, not at the
        // saved 1.5 and 2.5.
        assertTrue(" at 1.0, 70.0, 2.0 " in run("join b", "show b"))
    }

    /** Job 21. */
    @Test
    fun spawn() {
        start("join a", "join b", "move a 1.5 70 2.5")
        assertEquals(m("The world spawn has not been set!"), run("cmd a spawn"))
        run("cmd a setspawn", "move a 5 70 5", "move b 5 70 5")
        // Without maria.spawn.other the player argument is ignored and a itself is teleported; b
        // stays at 5, 70, 5.
        assertEquals(m("Teleporting to spawn!"), run("cmd a spawn b"))
        assertTrue(run("show a", "show b").matches(Regex("a .* at 1.5, 70.0, 2.5 .*\nb .* at 5.0, 70.0, 5.0 .*", RegexOption.DOT_MATCHES_ALL)))
        run("perm a maria.spawn.other")
        assertEquals("[b] [Maria] Teleporting to spawn!\n${m("Teleporting b to spawn!")}", run("cmd a spawn b"))
        assertTrue(" at 1.5, 70.0, 2.5 " in run("show b"))
        assertEquals(m("That player could not be found."), run("cmd a spawn zz"))
    }

    /** Jobs 22 and 20: the spawn marker, and spawn kept over a restart, pitch and yaw each in its place. */
    @Test
    fun spawnMarker() {
        val s = "bluemap world maria.spawn spawn \"Spawn\" at 1.5, 70.0, 2.5 icon assets/maria/pin.png\n"
        start("join a", "move a 1.5 70 2.5")
        assertEquals("no markers\n", run("markers"))
        run("cmd a setspawn")
        assertEquals(s, run("markers"))
        stop()
        // Saving [10.0, 90.0] and restarting gives yaw 90.0 and pitch 10.0, so the pair is stored
        // pitch first.
        f("config.yml").writeText(f("config.yml").readText().replace("[0.0, 0.0]", "[10.0, 90.0]"))
        start("join a", "move a 9 70 9")
        assertEquals(s, run("markers"))
        assertEquals(m("Teleporting to spawn!"), run("cmd a spawn"))
        assertTrue(" at 1.5, 70.0, 2.5 yaw 90.0 pitch 10.0 " in run("show a"))
    }

    /** Job 29. */
    @Test
    fun warpAdd() {
        start("join a", "move a 1.5 70 2.5")
        assertEquals(m("You do not have permission maria.warp.add."), run("cmd a warp add x"))
        run("perm a maria.warp.add")
        // Names are lower-cased (Foo becomes foo), an empty name is refused, and list is refused
        // in any case.
        assertEquals(
            m("Warp 'foo' has been added.", "You must supply a warp name.", "Warp 'list' has a prohibited name."),
            r("a", "warp add Foo", "warp add", "warp add LIST").joinToString("") { "$it\n" }
        )
        // Whitespace is stripped, so only content and key order count: pitch comes before yaw.
        assertEquals(
            """{"foo":{"world":"world","x":1.5,"y":70.0,"z":2.5,"pitch":0.0,"yaw":0.0}}""",
            f("warps.json").readText().replace(Regex("\\s"), "")
        )
    }

    /** Job 30. */
    @Test
    fun warpList() {
        start("join a", "perm a maria.warp.add", "cmd a warp add p", "cmd a warp add b")
        assertEquals(m("You do not have permission maria.warp.list."), run("cmd a warp list"))
        run("perm a maria.warp.list")
        // Warps are sorted by name: b comes before p although p was added first.
        assertEquals(m("Warp list (2):\n - b [click: /warp b]\n - p [click: /warp p]"), run("cmd a warp list"))
    }

    /** Job 31. */
    @Test
    fun warpTeleport() {
        // The data folder may not exist before the first start; the seeded warp names a world end
        // that the server lacks.
        data.mkdirs()
        f("warps.json").writeText("""{"end":{"world":"end","x":0,"y":0,"z":0,"pitch":0,"yaw":0}}""")
        start("join a", "join b", "move a 1.5 70 2.5", "perm a maria.warp.add", "cmd a warp add foo", "move a 0 70 0")
        assertEquals(
            listOf("You do not have permission maria.warp.teleport.", "You do not have permission maria.warp.teleport.other."),
            r("a", "warp foo", "warp foo b").map { it.removePrefix("[a] [Maria] ") }
        )
        run("perm a maria.warp.teleport", "perm a maria.warp.teleport.other")
        assertEquals(m("Teleporting to warp 'foo'!"), run("cmd a warp foo"))
        // Warp names match regardless of case, and the messages repeat the name as typed.
        assertEquals("[b] [Maria] Teleporting to warp 'Foo'!\n${m("Teleporting b to warp 'Foo'!")}", run("cmd a warp Foo b"))
        assertTrue(run("show a", "show b").matches(Regex("(. .* at 1.5, 70.0, 2.5 .*){2}", RegexOption.DOT_MATCHES_ALL)))
        assertEquals(
            listOf("Warp 'bar' does not exist.", "Player 'zz' could not be found.", "Warp 'end' belongs to unavailable world 'end'."),
            r("a", "warp bar", "warp foo zz", "warp end").map { it.removePrefix("[a] [Maria] ") }
        )
        // A listener registered under the plugin cancels every teleport, so the command must
        // report failure.
        val pm = Bukkit.getServer().pluginManager
        pm.registerEvents(object : Listener {
            @EventHandler
            fun on(e: PlayerTeleportEvent) { e.isCancelled = true }
        }, pm.getPlugin("MariaCraft"))
        assertEquals(m("Could not teleport to warp 'foo'."), run("cmd a warp foo"))
    }

    /** Job 32, and the usage for extra words. */
    @Test
    fun warpUsage() {
        start("join a", "op a")
        val u = m(
            "Usage: warp\n - add {warp}: Add or update a warp at your location\n - list: Show all warps\n - {warp}: Teleport to a warp" +
                "\n - {warp} {player}: Teleport another player to a warp"
        )
        // No argument, an extra word after list, or three words all give the same usage.
        assertEquals(listOf(u, u, u), listOf("", " list x", " a b c").map { run("cmd a warp$it") })
    }

    /** Job 33: markers on add, at start and on update. */
    @Test
    fun warpMarkers() {
        val k = { p: String -> "bluemap world maria.warps foo \"foo\" at $p icon assets/maria/pin.png\ndynmap maria.warps foo \"foo\" world $p icon maria.warp\n" }
        start("join a", "op a", "move a 1.5 70 2.5", "cmd a warp add foo")
        assertEquals(k("1.5, 70.0, 2.5"), run("markers"))
        stop()
        start("join a", "op a")
        assertEquals(k("1.5, 70.0, 2.5"), run("markers"))
        run("move a 3 60 3", "cmd a warp add foo")
        // Adding foo again at a new spot moves both markers rather than adding a second pair.
        assertEquals(k("3.0, 60.0, 3.0"), run("markers"))
    }
}

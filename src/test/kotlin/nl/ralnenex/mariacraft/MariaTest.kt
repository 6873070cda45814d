package nl.ralnenex.mariacraft

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MariaTest : ServerTest() {
    private val d = "[a] The plugin for this command is disabled."
    private val url = "https://dev.bukkit.org/projects/mariacraft"

    private fun cfg() = File(data, "config.yml").readText()

    private fun config(text: String) = data.mkdirs().also { File(data, "config.yml").writeText(text) }

    private fun up(vararg l: String, tags: List<String> = listOf("1.0.0"), files: List<String> = listOf("MariaCraft-1.0.0.jar")) =
        start("join a", "op a", *l, tags = tags, files = files)

    private fun said(vararg l: String) = run(*l).lines().filter { it.startsWith("[a]") || it.startsWith("[") && it.endsWith("]") }

    /** Job 1: start-up writes every toggle and default; a sub-plugin set to false stays inactive, every command and completion. */
    @Test
    fun startWritesDefaultsAndKeepsDisabledPluginOff() {
        config("plugin:\n  home: false\n  spawn: false\n")
        up()
        assertEquals("$d\n\n$d\n\n[]\n", run("cmd a home set x", "cmd a setspawn", "tab a home"))
        assertFalse(File(data, "homes.json").exists())
        assertEquals(
            "plugin:\n  home: false\n  spawn: false\n  back: true\n  inventory: true\n  leaves: true\n  recipes: true\n" +
                "  spleef: true\n  warp: true\nmax-homes: 3\nkeep-inventory: false\nrecipes:\n  leather: true\n", cfg()
        )
    }

    /** Job 2: /maria status lists every sub-plugin, ACTIVE or INACTIVE with its reason. */
    @Test
    fun statusShowsEveryPluginWithReason() {
        config("plugin:\n  home: false\nspawn: bad\n")
        up()
        assertEquals(
            "[a] [Maria] Plugin status (1.0.0):\n - Back: ACTIVE\n - Home: INACTIVE - DISABLED\n - Inventory: ACTIVE\n" +
                " - Leaves: ACTIVE\n - Recipes: ACTIVE\n - Spawn: INACTIVE - EXCEPTION\n - Spleef: ACTIVE\n - Warp: ACTIVE\n",
            run("cmd a maria status")
        )
    }

    /** Job 3: disabling takes away commands, listeners and recipes and saves false; enabling brings them back. */
    @Test
    fun disableAndEnableAtRunTime() {
        up("cmd a keep-inventory yes")
        assertEquals(
            listOf("[a] [Maria] Plugin Inventory is disabled!", "[a] [Maria] Plugin Recipes is disabled!", d),
            said("cmd a maria disable inventory", "cmd a maria disable recipes", "cmd a keep-inventory")
        )
        assertEquals(
            "Gave a DIRT x1\n\na died; drops: [DIRT x1]; level lost, 0 exp dropped\n\nROTTEN_FLESH -> nothing\n",
            run("give a DIRT", "die a", "smelt ROTTEN_FLESH")
        )
        assertTrue(cfg().contains("plugin:\n  back: true\n  home: true\n  inventory: false\n  leaves: true\n  recipes: false\n"))
        assertEquals(
            "[INFO] [MariaCraft] Enabling Inventory\n[a] [Maria] Plugin Inventory is enabled!\n\n" +
                "[INFO] [MariaCraft] Enabling Recipes\n[a] [Maria] Plugin Recipes is enabled!\n\n" +
                "[a] [Maria] Your inventory will be saved!\n\nGave a DIRT x1\n\n" +
                "[a] [Maria] Stay calm! Your inventory has been saved!\na died; drops: []; level kept, 0 exp dropped\n\nROTTEN_FLESH -> LEATHER x1\n",
            run("cmd a maria enable inventory", "cmd a maria enable recipes", "cmd a keep-inventory", "give a DIRT", "die a", "smelt ROTTEN_FLESH")
        )
        assertTrue(cfg().contains("  inventory: true\n  leaves: true\n  recipes: true\n"))
    }

    /** Job 3: errors of /maria enable and disable; a failed enable keeps the toggle and the command off. */
    @Test
    fun enableAndDisableErrors() {
        config("plugin:\n  spawn: false\nspawn: bad\n")
        up()
        assertEquals(
            listOf(
                "[a] [Maria] You must supply a plugin name.", "[a] [Maria] Plugin foo does not exist.",
                "[a] [Maria] Plugin Back is already enabled.", "[a] [Maria] Plugin Spawn is already disabled.",
                "[a] [Maria] Plugin Spawn could not be enabled: EXCEPTION", d
            ),
            said("cmd a maria disable", "cmd a maria enable foo", "cmd a maria enable BACK", "cmd a maria disable spawn", "cmd a maria enable spawn", "cmd a spawn")
        )
        assertTrue(cfg().contains("  spawn: false\n"))
    }

    /** Job 4: /maria version when both services list the running version. */
    @Test
    fun versionUpToDate() {
        up()
        assertEquals("[a] [Maria] You are running the latest version: 1.0.0\n", run("cmd a maria version"))
    }

    /** Job 5: /maria and /maria help show the usage. */
    @Test
    fun usage() {
        up()
        val h = "[a] [Maria] Usage: maria\n - version: Check for an update\n - status: Show the status of all Maria plugins\n" +
            " - enable {plugin}: Enable a Maria plugin\n - disable {plugin}: Disable a Maria plugin\n"
        assertEquals("$h\n$h", run("cmd a maria", "cmd a maria help"))
    }

    /** Job 6: the update notice is logged at start and every 18000 ticks, told to online operators and to joining ones. */
    @Test
    fun updateNotice() {
        val log = "[INFO] [MariaCraft] New version available: 1.1.0 (current version 1.0.0) $url\n"
        val told = "[a] [Maria] There is a new version available: 1.1.0 (current version: 1.0.0)\n$url [click: $url]\n"
        assertTrue(start(tags = listOf("1.1.0"), files = listOf("MariaCraft-1.1.0.jar")).endsWith(log))
        assertEquals(
            "a joined the game\n\nMade a a server operator\n\nb joined the game\n\na left the game\n\na joined the game\n$told",
            run("join a", "op a", "join b", "quit a", "join a")
        )
        assertEquals("", run("tick 17998"))
        assertEquals(log + told, run("tick"))
    }

    /** Job 7: a sender that is not a player is refused. */
    @Test
    fun consoleIsRefused() {
        up()
        assertEquals("[Console] You must be a player to execute this command.\n", run("console maria status"))
    }

    /** Job 8: tab completion of sub-commands, plugin names, homes, warps, arenas and players. */
    @Test
    fun tabCompletion() {
        up("join b", "cmd a home set h", "cmd a warp add w", "region define ar 0 0 0 5 5 5", "region flag ar spleef-arena allow")
        assertEquals(
            listOf(
                "[version, status, enable, disable]", "[Back, Home, Inventory, Leaves, Recipes, Spawn, Spleef, Warp]",
                "[set, list, delete, help, h]", "[add, list, w]", "[ar]", "[a, b]", "[yes, no]"
            ),
            said("tab a maria", "tab a maria enable", "tab a home", "tab a warp", "tab a spleef join", "tab a spawn", "tab a keep-inventory")
        )
    }

    /** Jobs 8, 11, 13: an extension takes its word and gets the rest; completion stops after the first word. */
    @Test
    fun extensionRoutingAndCompletion() {
        up("cmd a home set h")
        assertEquals(
            listOf("[a] [Maria] Home 'home' does not exist.", "[a] [Maria] Home 'set' does not exist.", "[h]", "[]", "[]", "[]"),
            said("cmd a home delete", "cmd a home delete set", "tab a home delete", "tab a home delete x", "tab a home x", "tab a maria status")
        )
    }

    /** Jobs 4, 6: newest version listed by both services, compared by numbers, non-release files ignored. */
    @Test
    fun versionComparison() {
        up(
            tags = listOf("1.9.0", "1.10.0", "2.0.0", "3.0.0"),
            files = listOf("MariaCraft-1.9.0.jar", "MariaCraft-1.10.0.jar", "MariaCraft-2.0.0.jar:beta", "MariaCraft-4.0.0.jar")
        )
        assertEquals(
            "[a] [Maria] There is a new version available: 1.10.0 (current version: 1.0.0)\n$url [click: $url]\n",
            run("cmd a maria version")
        )
        stop()
        up(tags = listOf("0.9.0"), files = listOf("MariaCraft-0.9.0.jar"))
        assertEquals("[a] [Maria] You are running the latest version: 1.0.0\n", run("cmd a maria version"))
    }
}

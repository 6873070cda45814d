/*
 * Checks the home sub-plugin through a running server: setting, listing, teleporting to and
 * deleting homes, the per-player limit from config.yml and its bypass permission, map markers for
 * BlueMap and dynmap, and the contents of homes.json. Each test starts the server with a script of
 * commands and looks for fragments in the output or compares the whitespace-free JSON file.
 */
package nl.ralnenex.mariacraft

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.ValueSource

class HomeTest : ServerTest() {
    /**
     * The id under which Ann's homes are stored in homes.json and named in markers.
     */
    private val a = "797bad90-405a-3b0c-bc6e-c386fcab7958"

    /**
     * Whitespace is removed so assertions match the JSON regardless of formatting.
     */
    private fun homes() = File(data, "homes.json").readText().replace(Regex("\\s"), "")

    /**
     * mkdirs lets a test write the data folder's files before the first start.
     */
    private fun write(name: String, text: String) = File(data.apply { mkdirs() }, name).writeText(text)

    private fun has(out: String, vararg parts: String) = parts.forEach { assertTrue(it in out, it) }

    /** Jobs 10, 11, 12. */
    @Test
    fun setTeleportList() {
        // A bare set saves "home" at the join spot 0,64,0; after home, b and c the limit of 3
        // refuses d, "list" is refused as a name, the permission lifts the limit, and a bare home
        // teleports to "home", not to 1,2,3.
        has(
            start("join Ann", "cmd Ann home set", "move Ann 1 2 3", "cmd Ann home set b", "cmd Ann home set c",
                "cmd Ann home set d", "cmd Ann home set list", "cmd Ann home list", "perm Ann maria.home.ignore-max",
                "cmd Ann home set d", "cmd Ann home", "show Ann", "cmd Ann home zz"),
            "[Ann] [Maria] You have set the location for home!",
            "[Ann] [Maria] You already have the maximum amount of 3 homes.",
            "[Ann] [Maria] Home 'list' has a prohibited name.",
            "[Ann] [Maria] Home list (3):\n - b [click: /home b]\n - c [click: /home c]\n - home [click: /home home]\n",
            "[Ann] [Maria] You have set the location for d!",
            "[Ann] [Maria] Teleporting to home!",
            "Ann) at 0.0, 64.0, 0.0 ",
            "[Ann] [Maria] Home 'zz' does not exist.",
        )
        // d holds the position from the move, with pitch and yaw written too.
        has(homes(), "{\"$a\":{", "\"d\":{\"world\":\"world\",\"x\":1.0,\"y\":2.0,\"z\":3.0,\"pitch\":0.0,\"yaw\":0.0}")
    }

    /** Jobs 13, 14. */
    @Test
    fun deleteAndHelp() {
        // After deleting b, both teleporting to it and deleting it again report it missing.
        has(
            start("join Ann", "cmd Ann home set b", "cmd Ann home delete b", "cmd Ann home b", "cmd Ann home delete b",
                "cmd Ann home help"),
            "[Ann] [Maria] Home 'b' has been deleted.\n\n[Ann] [Maria] Home 'b' does not exist.\n\n[Ann] [Maria] Home 'b' does not exist.",
            "[Ann] [Maria] Usage: home\n - help: Shows this help message\n - list: Show all your homes\n",
            " - delete {home}: Delete a home (default if none given)",
        )
        // The file is read after the server has stopped; Ann keeps an entry, now an empty object.
        stop()
        assertEquals("{\"$a\":{}}", homes())
    }

    /** Job 15. */
    @Test
    fun markers() {
        // The file is written before start, without pitch and yaw; while Ann is unknown the marker
        // label uses her id, and after she joins it uses her name.
        write("homes.json", "{\"$a\":{\"b\":{\"world\":\"world\",\"x\":4.0,\"y\":5.0,\"z\":6.0}}}")
        has(
            start("markers"),
            "bluemap world maria.homes $a:b \"$a - b\" at 4.0, 5.0, 6.0 icon assets/maria/home.png",
            "dynmap maria.homes $a:b \"$a - b\" world 4.0, 5.0, 6.0 icon maria.home",
        )
        has(run("join Ann", "markers"), "bluemap world maria.homes $a:b \"Ann - b\" at 4.0, 5.0, 6.0")
        // Exact equality after these commands shows b's markers were removed and only c's remain.
        run("cmd Ann home set c", "cmd Ann home delete b")
        assertEquals(
            "bluemap world maria.homes $a:c \"Ann - c\" at 0.0, 64.0, 0.0 icon assets/maria/home.png\n" +
                "dynmap maria.homes $a:c \"Ann - c\" world 0.0, 64.0, 0.0 icon maria.home\n",
            run("markers"),
        )
    }

    /** Rule of 10: max-homes is read from config.yml; at the limit only new names are refused, overwriting works. */
    @Test
    fun limitCountsNewNamesOnly() {
        // With a limit of 1, setting b is refused but setting "home" again overwrites it.
        write("config.yml", "max-homes: 1\n")
        has(
            start("join Ann", "cmd Ann home set", "move Ann 1 2 3", "cmd Ann home set b", "cmd Ann home set"),
            "[Ann] [Maria] You already have the maximum amount of 1 homes.",
        )
        // Only "home" remains, moved to the 1,2,3 position of the overwrite.
        assertEquals("{\"$a\":{\"home\":{\"world\":\"world\",\"x\":1.0,\"y\":2.0,\"z\":3.0,\"pitch\":0.0,\"yaw\":0.0}}}", homes())
    }

    /** Rule of 10-12: a malformed or empty homes.json falls back to no homes and the plug-in still starts. */
    @ParameterizedTest
    @ValueSource(strings = ["{oops", ""])
    fun badHomesFile(text: String) {
        // Both malformed JSON and an empty file start with zero homes.
        write("homes.json", text)
        has(start("join Ann", "cmd Ann home list"), "[Ann] [Maria] Home list (0):")
    }
}

/*
 * Drives a running server with text commands to check back and keep-inventory. The back test
 * follows where back leads after a teleport, after a death and after a spleef game starts, and
 * that nothing is kept across a quit. The keep-inventory tests check the player's choice, what a
 * death drops or keeps, how the choice is stored in inventories.json, and that config.yml sets it
 * for a player who never chose.
 */
package nl.ralnenex.mariacraft

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackInventoryTest : ServerTest() {
    /**
     * Checks each fragment is a substring of the output, using it as the failure message; order
     * and text between fragments are not checked.
     */
    private fun has(out: String, vararg parts: String) = parts.forEach { assertTrue(it in out, it) }

    /**
     * All whitespace is removed so the JSON comparison does not depend on formatting.
     */
    private fun kept() = File(data, "inventories.json").readText().replace(Regex("\\s"), "")

    /** Job 9. */
    @Test
    fun back() {
        // With no teleport or death yet, back has nowhere to go.
        has(start("join Ann", "cmd Ann back"), "[Ann] [Maria] No previous location known.")
        val out = run("tp Ann 5 70 5", "cmd Ann back", "show Ann", "move Ann 7 64 7", "die Ann", "cmd Ann back", "show Ann",
            "region define a 20 60 20 40 70 40", "region flag a spleef-arena allow", "join Bob", "cmd Ann spleef join a",
            "cmd Bob spleef join a", "cmd Ann spleef start", "cmd Ann back", "show Ann")
        has(out, "[Ann] [Maria] Commencing teleport!")
        // The three show lines in order: back after the tp returns to 0,64,0 where she joined,
        // back after dying at 7,64,7 returns there, and back after spleef start ends at 7,64,7
        // too.
        assertEquals(listOf("0.0, 64.0, 0.0", "7.0, 64.0, 7.0", "7.0, 64.0, 7.0"),
            Regex("Ann\\) at (.+?) yaw").findAll(out).map { it.groupValues[1] }.toList())
        // Quitting the started game teleports her home; nothing is kept for her next visit.
        has(run("quit Ann", "join Ann", "cmd Ann back"), "[Ann] [Maria] No previous location known.")
    }

    /** Jobs 16, 17. */
    @Test
    fun keepInventory() {
        val wont = "[Ann] [Maria] Your inventory will not be saved. You must recollect your items yourself."
        // The invalid word "maybe" prints the usage; the first death drops the DIRT and the 35 exp
        // of level 5, the second keeps items and level, so STONE is still in slot 0.
        has(
            start("join Ann", "cmd Ann keep-inventory", "give Ann DIRT 3", "level Ann 5", "die Ann", "give Ann STONE 2", "level Ann 5",
                "cmd Ann keep-inventory yes", "cmd Ann keep-inventory maybe", "die Ann", "show Ann"),
            wont, "Ann died; drops: [DIRT x3]; level lost, 35 exp dropped", "[Ann] [Maria] Your inventory will be saved!",
            "[Ann] [Maria] Usage: keep-inventory - Shows the current setting for you\n - yes: Enable the plugin for you\n - no: Disable the plugin for you",
            "[Ann] [Maria] Stay calm! Your inventory has been saved!\nAnn died; drops: []; level kept, 0 exp dropped", "  slot 0: STONE x2",
        )
        // inventories.json maps this id, under which Ann's choice is stored, to a boolean.
        val key = "{\"797bad90-405a-3b0c-bc6e-c386fcab7958\":"
        assertEquals(key + "true}", kept())
        has(run("cmd Ann keep-inventory no"), wont)
        assertEquals(key + "false}", kept())
    }

    /** Rule of 16, 17: keep-inventory in config.yml is the state of a player who never chose. */
    @Test
    fun configDefault() {
        // config.yml is written before start so it is read at start-up; Ann never chooses, so the
        // default decides her death.
        File(data.apply { mkdirs() }, "config.yml").writeText("keep-inventory: true\n")
        has(start("join Ann", "cmd Ann keep-inventory", "give Ann DIRT", "die Ann"),
            "[Ann] [Maria] Your inventory will be saved!", "Ann died; drops: []")
    }
}

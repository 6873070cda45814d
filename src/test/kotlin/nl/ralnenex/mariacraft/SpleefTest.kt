/*
 * Exercises spleef through the server's text commands: tests define regions flagged as arenas,
 * join players and compare the trimmed transcript of messages, positions, blocks, titles and
 * velocities with expected text. s() always sets up arena a and players A, B and C; go() builds
 * the join-then-start sequence; "tick 70" after go runs the countdown to its end so the game is in
 * play. The tests cover listing, lobby join and leave, starting, play and death, arena bounds,
 * quitting, disabling the sub-plugin mid-game, usage and the region flags.
 */
package nl.ralnenex.mariacraft

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpleefTest : ServerTest() {
    /**
     * A second arena far from a, spread into s() by tests that need two games.
     */
    private val b = arrayOf("region define b 100 0 100 110 10 110", "region flag b spleef-arena allow")

    /**
     * Arena a spans x 0 to 20, y 10 to 20 and z 0 to 30; extra commands run after the three joins.
     */
    private fun s(vararg l: String) =
        start("region define a 0 10 0 20 20 30", "region flag a spleef-arena allow", "join A", "join B", "join C", *l)

    /**
     * Collapses the blank lines between command outputs and trims, so expected text lists one
     * message per line.
     */
    private fun t(vararg l: String) = run(*l).replace(Regex("\n+"), "\n").trim()

    /**
     * Each player joins, then the first, who created the game and is host, starts it; go("a", "A",
     * "B") gives joins for A and B, then "cmd A spleef start".
     */
    private fun go(arena: String, vararg p: String) =
        (p.map { "cmd $it spleef join $arena" } + "cmd ${p[0]} spleef start").toTypedArray()

    /**
     * Parses x, y, z and yaw from show as doubles; the !! fails the test if no position is
     * printed.
     */
    private fun at(p: String) =
        Regex("at (\\S+), (\\S+), (\\S+) yaw (\\S+)").find(run("show $p"))!!.groupValues.drop(1).map { it.toDouble() }

    /**
     * The text after "velocity " up to the end of that line.
     */
    private fun vel(p: String) = run("show $p").substringAfter("velocity ").lines()[0]

    /**
     * The usage text expected for player p.
     */
    private fun u(p: String) = "[$p] [Maria] Usage: spleef\n - list: Shows the list of all Spleef Arenas\n" +
        " - join {arena}: Join a game in the specified Spleef Arena\n - leave: Leave the current game\n" +
        " - start: Starts the game if you are the host"

    /** 23: arenas by spleef-title, else region id, each row clickable; a region not flagged allow is left out. */
    @Test
    fun list() {
        // b is listed by its title Big, a by its id since it has none, and c is left out because
        // it is flagged deny.
        s(*b, "region flag b spleef-title Big", "region define c 50 0 50 60 10 60", "region flag c spleef-arena deny")
        assertEquals(
            "[A] [Spleef] Arena list (2):\n - a [click: /spleef join a]\n - Big [click: /spleef join b]",
            t("cmd A spleef list")
        )
    }

    /** 24: the first player creates the game (broadcast), others join the lobby; no, unknown arena, joined, running refused. */
    @Test
    fun join() {
        s()
        // A join with no name and one with unknown x both say the arena does not exist.
        assertEquals(
            """
            [A] [Spleef] Arena does not exist!
            [A] [Spleef] Arena does not exist!
            [A] [Spleef] You have started a game in a!
            [Broadcast] [Spleef] A has started a game in a [click: /spleef join a]!
            [A] [Spleef] B has joined the game with currently 2 players!
            [B] [Spleef] You have joined the game in a with currently 2 players!
            [A] [Spleef] There are now 2 players in the game. You can now start [click: /spleef start] the game!
            [B] [Spleef] You can't join this game because you have already joined a!
            [A] [Spleef] Starting the game!
            [C] [Spleef] You can't join the game at a because it is already running!
            """.trimIndent(),
            t(
                "cmd A spleef join", "cmd A spleef join x", "cmd A spleef join a", "cmd B spleef join a", "cmd B spleef join a",
                "cmd A spleef start", "cmd C spleef join a"
            )
        )
    }

    /** 25: leaving the lobby passes the host on, the last one out ends the game; running or not in a game refused. */
    @Test
    fun leave() {
        // A, B and C are in a's lobby with A as host; D is alone for arena b.
        s(*b, "join D", "cmd A spleef join a", "cmd B spleef join a", "cmd C spleef join a")
        // A leaving makes B host; B can start with two players, and then leaving is refused; D,
        // alone in b, leaving ends that game, and a second leave finds no game.
        assertEquals(
            """
            [A] [Spleef] You have left the game in a!
            [B] [Spleef] A has left the arena... 2 players left.
            [C] [Spleef] A has left the arena... 2 players left.
            [B] [Spleef] B is the new host for the game in a!
            [C] [Spleef] B is the new host for the game in a!
            [B] [Spleef] Starting the game!
            [B] [Spleef] You can't leave while the game is running!
            [D] [Spleef] You have started a game in b!
            [Broadcast] [Spleef] D has started a game in b [click: /spleef join b]!
            [D] [Spleef] You have left the game in b!
            [Broadcast] [Spleef] The game in b has ended because everybody left.
            [D] [Spleef] You can't leave if you are not in a game!
            """.trimIndent(),
            t("cmd A spleef leave", "cmd B spleef start", "cmd B spleef leave", "cmd D spleef join b", "cmd D spleef leave", "cmd D spleef leave")
        )
    }

    /**
     * 26: one player is refused; the host's start saves inventories, gives the shovel, places on a circle of radius
     * (min(width, depth) - 2) / 4 + 0.5 round the region's centre, lays snow 5 up, freezes, counts down.
     */
    @Test
    fun startGame() {
        // Region c spans x -5 to 15 and z 10 to 50, centre 5,30; radius is (min(20, 40) - 2) / 4 +
        // 0.5 = 5.0, so A is placed at 5,35 and B at 0,30.
        s("region define c -5 10 10 15 20 50", "region flag c spleef-arena allow", "give A DIRT", "gamemode A CREATIVE", "cmd A spleef join c")
        // A lone player cannot start.
        assertEquals("[A] [Spleef] You can't start the game with only one player!", t("cmd A spleef start"))
        run("cmd B spleef join c")
        val v = "pitch 0.0 in world, "
        val sh = "\n  slot 0: DIAMOND_SHOVEL x1 \"Spleefer\" {minecraft:efficiency=5} unbreakable"
        // Players stand at y 15 on snow laid at y 14 up to both corners; the shovel replaces A's
        // DIRT; the move during the countdown is cancelled; 69 ticks show titles 3, 2, 1.
        assertEquals(
            "[A] [Spleef] Starting the game!\n" +
                "A (display name A) at 5.0, 15.0, 35.0 yaw 180.0 ${v}CREATIVE, flying false, velocity 0.0, 0.0, 0.0$sh\n" +
                "B (display name B) at 0.0, 15.0, 30.0 yaw 270.0 ${v}SURVIVAL, flying false, velocity 0.0, 0.0, 0.0$sh\n" +
                "block -5 14 10: SNOW_BLOCK\nblock 15 14 50: SNOW_BLOCK\nA's move was cancelled\n" +
                (3 downTo 1).joinToString("\n") { "[A title] Starting Spleef in $it...\n[B title] Starting Spleef in $it..." },
            t("cmd A spleef start", "show A", "show B", "block -5 14 10", "block 15 14 50", "move A 6 15 35", "tick 69")
        )
        // The 70th tick ends the countdown, and A's creative mode is replaced by survival.
        assertEquals("[A title] Happy Spleefing!\n[B title] Happy Spleefing!", t("tick"))
        assertTrue(run("show A").contains(", SURVIVAL,"))
    }

    /** 27: snow in the arena breaks, other clicks cancelled; game mode locked; death restores; last one wins; floor laid again. */
    @Test
    fun play() {
        // Stone sits under arena a's snow floor at 5,13,5 and snow at 30,14,5 lies outside the
        // arena; "tick 70" finishes the countdown.
        s("give A DIRT", "gamemode A CREATIVE", "setblock 5 13 5 STONE", "setblock 30 14 5 SNOW_BLOCK", *go("a", "A", "B"), "tick 70")
        // Only A's click on arena snow breaks it; clicks on stone or outside snow are cancelled
        // for the player in the game but not for C; after the fall A is back at 0,64,0 with DIRT
        // and creative restored, B wins and the floor is laid again.
        assertEquals(
            """
            A clicked 5 14 5
            block 5 14 5: AIR
            A's click at 5 13 5 was cancelled
            A's click at 30 14 5 was cancelled
            C clicked 30 14 5
            [A] [Spleef] You can't change your gamemode during a game!
            A's game mode change to CREATIVE was refused
            A moved to 10.0, 12.0, 10.0
            A moved to 10.0, 11.0, 10.0
            [A] [Spleef] You have died! You lost.
            [B] [Spleef] You have won! Congratulations!
            [Broadcast] [Spleef] B has won the game at a! Congrats!!
            A was teleported to 0.0, 64.0, 0.0
            A (display name A) at 0.0, 64.0, 0.0 yaw 0.0 pitch 0.0 in world, CREATIVE, flying false, velocity 0.0, 0.0, 0.0
              slot 0: DIRT x1
            block 5 14 5: SNOW_BLOCK
            """.trimIndent(),
            t(
                "click A 5 14 5", "block 5 14 5", "click A 5 13 5", "click A 30 14 5", "click C 30 14 5", "gamemode A CREATIVE",
                "move A 10 12 10", "move A 10 11 10", "move A 10 11 10", "show A", "block 5 14 5"
            )
        )
    }

    /** 27: a player leaving the arena is pushed back, told once a crossing; outsiders and lobby players pushed out, unless passthrough. */
    @Test
    fun bounds() {
        // A and B play in a, C waits in b's lobby, and D has the passthrough permission.
        s(*b, "join D", "perm D maria.spleef.passthrough", "cmd C spleef join b", *go("a", "A", "B"), "tick 70")
        // A is pushed back each time, but warned only on the first attempt of each crossing, again
        // after returning inside at 10,15,15; C, in another lobby, is kept out the same way; D
        // moves freely.
        assertEquals(
            """
            A moved to 30.0, 15.0, 5.0
            [A] [Spleef] You are not allowed to leave the Spleef Arena whilst in a game!
            A moved to 30.0, 15.0, 5.0
            A moved to 10.0, 15.0, 15.0
            A moved to 30.0, 15.0, 5.0
            [A] [Spleef] You are not allowed to leave the Spleef Arena whilst in a game!
            A moved to 30.0, 15.0, 5.0
            C moved to 5.0, 15.0, 5.0
            [C] [Spleef] You are not allowed to enter the Spleef Arena at this time!
            C moved to 5.0, 15.0, 5.0
            C moved to 30.0, 15.0, 5.0
            C moved to 5.0, 15.0, 5.0
            [C] [Spleef] You are not allowed to enter the Spleef Arena at this time!
            C moved to 5.0, 15.0, 5.0
            D moved to 5.0, 15.0, 5.0
            D moved to 5.0, 15.0, 5.0
            """.trimIndent(),
            t(
                "move A 30 15 5", "move A 30 15 5", "move A 10 15 15", "move A 30 15 5", "move A 30 15 5", "move C 5 15 5",
                "move C 5 15 5", "move C 30 15 5", "move C 5 15 5", "move C 5 15 5", "move D 5 15 5", "move D 5 15 5"
            )
        )
        // A's push points from 30,15,5 to a's centre 10,15,15: (-20, 0, 10) normalised gives these
        // numbers.
        assertEquals("-0.8944271909999159, 0.0, 0.4472135954999579", vel("A"))
        // C's push points outward from the centre with an upward part: (-5, 2, -10) normalised
        // gives these numbers.
        assertEquals("-0.4402254531628119, 0.17609018126512477, -0.8804509063256238", vel("C"))
        // Passthrough means D is never pushed.
        assertEquals("0.0, 0.0, 0.0", vel("D"))
    }

    /**
     * 27: quitting the lobby is leaving (the host passes on), dying there is not; dying or quitting in a started game is
     * dying in it, with the saved inventory kept.
     */
    @Test
    fun quit() {
        // A and B wait in b's lobby while C, D and E play in a, E having had DIRT before the
        // start.
        s(*b, "join D", "join E", "give E DIRT", "cmd A spleef join b", "cmd B spleef join b", *go("a", "C", "D", "E"))
        // A quitting the lobby counts as leaving and makes B host, B dying there is a plain death,
        // E dying in game loses and gets DIRT back at 0,64,0, and C quitting in game counts as
        // dying so D wins.
        assertEquals(
            """
            [A] [Spleef] You have left the game in b!
            [B] [Spleef] A has left the arena... 1 players left.
            [B] [Spleef] B is the new host for the game in b!
            A left the game
            B died; drops: []; level lost, 0 exp dropped
            [E] [Spleef] You have died! You lost.
            [C] [Spleef] E has fallen! Only 2 players left...
            [D] [Spleef] E has fallen! Only 2 players left...
            E died; drops: []; level lost, 0 exp dropped
            E (display name E) at 0.0, 64.0, 0.0 yaw 0.0 pitch 0.0 in world, SURVIVAL, flying false, velocity 0.0, 0.0, 0.0
              slot 0: DIRT x1
            [C] [Spleef] You have died! You lost.
            [D] [Spleef] You have won! Congratulations!
            [Broadcast] [Spleef] D has won the game at a! Congrats!!
            C left the game
            """.trimIndent(),
            t("quit A", "die B", "die E", "show E", "quit C")
        )
    }

    /** 27, 3: disabling the sub-plugin ends every game, running or counting down, restores the players and cancels the countdown. */
    @Test
    fun disable() {
        // A and B are playing in a while C and D are still counting down in b, 20 of 70 ticks in.
        s(*b, "join D", "op A", "give A DIRT", *go("a", "A", "B"), "tick 70", *go("b", "C", "D"), "tick 20")
        // Both games end, A gets DIRT back and D returns to 0,64,0; tasks lists only the update
        // task, and 60 more ticks print no countdown titles.
        assertEquals(
            """
            [INFO] [MariaCraft] Disabling Spleef
            [A] [Spleef] The game has ended. Sorry.
            [B] [Spleef] The game has ended. Sorry.
            [C] [Spleef] The game has ended. Sorry.
            [D] [Spleef] The game has ended. Sorry.
            [A] [Maria] Plugin Spleef is disabled!
            A (display name A) at 0.0, 64.0, 0.0 yaw 0.0 pitch 0.0 in world, SURVIVAL, flying false, velocity 0.0, 0.0, 0.0
              slot 0: DIRT x1
            D (display name D) at 0.0, 64.0, 0.0 yaw 0.0 pitch 0.0 in world, SURVIVAL, flying false, velocity 0.0, 0.0, 0.0
            task #1 of MariaCraft every 18000 ticks, due at tick 18000
            """.trimIndent(),
            t("cmd A maria disable spleef", "show A", "show D", "tasks", "tick 60")
        )
    }

    /** 28: any other input, or start by a non-host or in a started game, shows the usage. */
    @Test
    fun usage() {
        s("cmd A spleef join a", "cmd B spleef join a")
        // C is in no game, "foo" is no sub-command, and B is not the host, so all three get the
        // usage.
        assertEquals("${u("C")}\n${u("C")}\n${u("B")}", t("cmd C spleef", "cmd C spleef foo", "cmd B spleef start"))
        run("cmd A spleef start")
        // Once the game is running, the host's start shows the usage too.
        assertEquals(u("A"), t("cmd A spleef start"))
    }

    /** 26, 27: the flags spleef-level-floor, spleef-level-death and spleef-random; random spots stay inside the region. */
    @Test
    fun flags() {
        // Region r is 3 blocks wide in x and z, with floor level 3, death level 2 and random
        // placement.
        s(
            "region define r 100 0 100 103 10 103", "region flag r spleef-arena allow", "region flag r spleef-level-floor 3",
            "region flag r spleef-level-death 2", "region flag r spleef-random true", *go("r", "A", "B", "C")
        )
        for ((i, p) in listOf("A", "B", "C").withIndex()) {
            val (x, y, z, yaw) = at(p)
            // Random spots lie between 101 and 102, one block inside the region's edges.
            assertTrue(x >= 101 && x < 102 && z >= 101 && z < 102, "$x $z")
            // Players stand at the floor level 3, and yaw steps by 60 per player in join order
            // from 150.
            assertEquals(listOf(3.0, 150.0 + 60 * i), listOf(y, yaw))
        }
        // Snow is laid at y 2, one below the floor level, across the region up to both corners.
        assertEquals("block 100 2 100: SNOW_BLOCK\nblock 103 2 103: SNOW_BLOCK", t("block 100 2 100", "block 103 2 103"))
        run("tick 70")
        // The first move down to y 2 is only logged; repeating it at that level ends in death.
        assertEquals("A moved to 101.5, 2.0, 101.5", t("move A 101.5 2 101.5"))
        assertTrue(t("move A 101.5 2 101.5").startsWith("[A] [Spleef] You have died! You lost."))
    }
}

/*
 * Shows players a title countdown and then starts the game. startGame schedules the task to fire
 * first after 10 ticks and then every 20 ticks. Each run shows the current number and decrements
 * it. The run that finds zero puts everyone in survival, shows the start title, calls finish and
 * cancels itself.
 */
package nl.ralnenex.mariacraft.plugins.spleef.actions

import java.time.Duration
import net.kyori.adventure.text.Component
import net.kyori.adventure.title.Title
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.GameMode
import org.bukkit.entity.Player
import org.bukkit.scheduler.BukkitRunnable

/**
 * Start the countdown to a game.
 */
private class StartGame(
    private val players: List<Player>,
    private var countdown: Int,
    private val finish: () -> Unit
) : BukkitRunnable() {
    private val startTimes = Title.Times.times(
        Duration.ofMillis(250),
        Duration.ofMillis(1000),
        Duration.ofMillis(250)
    )
    /**
     * Fade-in, stay and fade-out add up to 1000 ms, so each number fits inside the 20-tick period.
     */
    private val countdownTimes = Title.Times.times(
        Duration.ofMillis(250),
        Duration.ofMillis(500),
        Duration.ofMillis(250)
    )

    override fun run() {
        // Example: a countdown of 3 shows 3, 2 and 1 on three runs and starts the game on the
        // fourth.
        if (countdown == 0) {
            players.forEach {
                it.gameMode = GameMode.SURVIVAL

                it.showTitle(
                    Title.title(
                        Messages.Spleef.TITLE_STARTED(),
                        Component.empty(),
                        startTimes
                    )
                )
            }
            finish()
            // Cancelling ends the timer, so finish is called only once.
            cancel()
            return
        }

        players.forEach {
            it.showTitle(
                Title.title(
                    Messages.Spleef.TITLE_COUNTDOWN(countdown),
                    Component.empty(),
                    countdownTimes
                )
            )
        }

        countdown--
    }
}

fun startGame(
    plugin: MariaPlugin,
    players: List<Player>,
    countdown: Int = 3,
    finish: () -> Unit
) {
    plugin.maria.runTaskTimer(plugin, StartGame(players, countdown, finish), 10, 20)
}

/*
 * Sends one component to each player in the list and returns the same list for chaining.
 */
package nl.ralnenex.mariacraft

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player

infix fun List<Player>.sendMessage(component: Component): List<Player> {
    return this.onEach { it.sendMessage(component) }
}

/*
 * Maps each message category to a chat color; toString returns that color's string form.
 */
package nl.ralnenex.mariacraft

import net.kyori.adventure.text.format.NamedTextColor

enum class Type(val color: NamedTextColor) {
    WARNING(NamedTextColor.DARK_RED),
    MESSAGE(NamedTextColor.DARK_AQUA),
    AWESOME(NamedTextColor.GOLD),
    ;

    override fun toString(): String = color.toString()
}

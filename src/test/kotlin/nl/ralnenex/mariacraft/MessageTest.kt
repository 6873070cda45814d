/*
 * Unit tests of Messages without a server: text is flattened with Adventure's plain serializer to
 * check prefixes, slot filling and usage lines, and single children of a message are picked by
 * position to check colour, decoration, click and hover events.
 */
package nl.ralnenex.mariacraft

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.Component.text
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor.BLUE
import net.kyori.adventure.text.format.NamedTextColor.DARK_AQUA
import net.kyori.adventure.text.format.NamedTextColor.GOLD
import net.kyori.adventure.text.format.NamedTextColor.RED
import net.kyori.adventure.text.format.TextDecoration.BOLD
import net.kyori.adventure.text.format.TextDecoration.UNDERLINED
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import nl.ralnenex.mariacraft.translations.Message.Companion.message
import nl.ralnenex.mariacraft.translations.Messages
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MessageTest {
    /**
     * Flattens a component to its text, dropping colours and events, so only wording is compared.
     */
    private fun p(c: Component) = PlainTextComponentSerializer.plainText().serialize(c)

    /** Type colours; the prefix and %s slot of Message, in a usage too. */
    @Test
    fun prefixAndSlots() {
        // Children are picked by index, so a change to a message's layout moves the child these
        // checks expect.
        assertEquals(RED, Messages.Warp.NO_WARP("x").children()[3].color())
        assertEquals(DARK_AQUA, Messages.Spleef.JOIN("Big", 2).children()[3].color())
        assertEquals("[Maria] You have set the location for b!", p(Message.HOME_SET("b")))
        // message("home %1$s") with use("a", "b") adds a usage line; calling the result with "x"
        // fills the slot, giving "Usage: home x" followed by " - a: b".
        assertEquals("[Maria] Usage: home x\n - a: b", p(message("home %1\$s") { use("a", "b") }("x")))
    }

    /** component() slots, click command with hover text, and URL click. */
    @Test
    fun componentsAndClicks() {
        val b = text("Bob", GOLD)
        // A Component passed as an argument is inserted unchanged, so it equals the child at index
        // 4.
        assertEquals(b, Messages.Warp.TELEPORT_OTHER(b, "foo").children()[4])
        // The arena title child is clickable to run the join command with the arena id "big",
        // shows hover text, and is blue and bold.
        val c = Messages.Spleef.CREATED(b, "Big Arena", "big").children()[5]
        assertEquals("Big Arena", p(c))
        assertEquals(ClickEvent.runCommand("/spleef join big"), c.clickEvent())
        assertEquals(HoverEvent.showText(text("Join this arena!")), c.hoverEvent())
        assertEquals(BLUE, c.color())
        assertTrue(c.hasDecoration(BOLD))
        // The URL is the last child, opening the URL on click and underlined.
        val u = Messages.MARIA_UPDATE_AVAILABLE("2", "1", "https://u").children().last()
        assertEquals(ClickEvent.openUrl("https://u"), u.clickEvent())
        assertTrue(u.hasDecoration(UNDERLINED))
    }
}

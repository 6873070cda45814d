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
import nl.ralnenex.mariacraft.translations.Messages
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MessageTest {
    private fun p(c: Component) = PlainTextComponentSerializer.plainText().serialize(c)

    /** Prefixes, prefix = false, type colours and %1$s / %2$d slots. */
    @Test
    fun prefixAndSlots() {
        val w = Messages.Warp.NO_WARP("x")
        assertEquals("[Maria] Warp 'x' does not exist.", p(w))
        assertEquals(RED, w.children()[3].color())
        val j = Messages.Spleef.JOIN("Big", 2)
        assertEquals("[Spleef] You have joined the game in Big with currently 2 players!", p(j))
        assertEquals(DARK_AQUA, j.children()[3].color())
        assertEquals("The plugin for this command is disabled.", p(Messages.CMD_DISABLED()))
        assertEquals("[Maria] There is a new version available: 2 (current version: 1)\nhttps://u", p(Messages.MARIA_UPDATE_AVAILABLE("2", "1", "https://u")))
        assertEquals("\n - Home: INACTIVE - DISABLED", p(Messages.MARIA_STATUS_INACTIVE("Home", UnloadReason.DISABLED)))
        assertEquals("[Maria] You have set the location for b!", p(Message.HOME_SET("b")))
    }

    /** The usage layout. */
    @Test
    fun usage() = assertEquals(
        "[Maria] Usage: keep-inventory - Shows the current setting for you\n - yes: Enable the plugin for you\n - no: Disable the plugin for you",
        p(Messages.Inventory.HELP())
    )

    /** component() slots, click command with hover text, and URL click. */
    @Test
    fun componentsAndClicks() {
        val b = text("Bob", GOLD)
        val t = Messages.Warp.TELEPORT_OTHER(b, "foo")
        assertEquals("[Maria] Teleporting Bob to warp 'foo'!", p(t))
        assertEquals(b, t.children()[4])
        val c = Messages.Spleef.CREATED(b, "Big Arena", "big").children()[5]
        assertEquals("Big Arena", p(c))
        assertEquals(ClickEvent.runCommand("/spleef join big"), c.clickEvent())
        assertEquals(HoverEvent.showText(text("Join this arena!")), c.hoverEvent())
        assertEquals(BLUE, c.color())
        assertTrue(c.hasDecoration(BOLD))
        val u = Messages.MARIA_UPDATE_AVAILABLE("2", "1", "https://u").children().last()
        assertEquals(ClickEvent.openUrl("https://u"), u.clickEvent())
        assertTrue(u.hasDecoration(UNDERLINED))
    }
}

@file:JvmName("MessageKt")

package nl.ralnenex.mariacraft

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer

/**
 * Formatting happens before '&' codes are read, so '&' codes inside args also become colours.
 */
fun textComponent(message: String, vararg args: Any): TextComponent =
    LegacyComponentSerializer
        .legacy('&')
        .deserialize(String.format(message, *args))

/**
 * Always bold blue. Null events leave the text with no click or hover behaviour.
 */
fun clickableComponent(
    message: String,
    clickEvent: ClickEvent? = null,
    hoverEvent: HoverEvent<*>? = null,
): TextComponent = Component.text()
    .append(
        Component.text(message)
            .color(NamedTextColor.BLUE)
            .decoration(TextDecoration.BOLD, true)
    ).clickEvent(clickEvent)
    .hoverEvent(hoverEvent)
    .build()

/*
 * Defines each chat message as an enum constant that pairs a section from Base, a color category
 * from Type and a text, and renders it into an Adventure component when the constant is invoked.
 * Invoking a constant takes one of two paths: constants with Usage entries build a multi-line help
 * listing, and the rest format their text with the given arguments and parse '&' codes through
 * textComponent. The body is then wrapped in a gray-bracketed section prefix unless prefix is
 * false. clickableComponent separately builds bold blue components with optional click and hover
 * events.
 */
package nl.ralnenex.mariacraft

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer

/**
 * For constants with uses, message is not a format pattern but the command name shown after
 * 'Usage:', and it is never passed to String.format.
 */
enum class Message(
    private val base: Base,
    private val type: Type,
    private val message: String,
    private val uses: List<Usage> = emptyList(),
    private val prefix: Boolean = true,
) {
    CMD_DISABLED(Base.MARIA, Type.WARNING, "The plugin for this command is disabled."),

    BACK_COMMENCE(Base.MARIA, Type.MESSAGE, "Commencing teleport!"),
    BACK_MISSING(Base.MARIA, Type.WARNING, "No previous location known."),

    HOME_SET(Base.MARIA, Type.MESSAGE, "You have set the location for %s!"),
    HOME_LIST(Base.MARIA, Type.MESSAGE, "Home list (%d):"),
    HOME_NO(Base.MARIA, Type.WARNING, "You don't have a home called %s."),
    HOME_PROHIBITED(Base.MARIA, Type.WARNING, "Home '%s' has a prohibited name."),
    HOME_TELEPORT(Base.MARIA, Type.MESSAGE, "Teleporting to %s."),
    HOME_DELETE(Base.MARIA, Type.MESSAGE, "Home '%s' has been deleted."),

    HOME_HELP(
        Base.MARIA,
        Type.MESSAGE,
        "home",
        listOf(
            Usage("help", "Shows this help message"),
            Usage("list", "Show all your homes"),
            Usage("set {home}", "Teleport to a home (default if none given)"),
            Usage("delete {home}", "Delete a home (default if none given)"),
        )
    ),

    INVENTORY_WILL_SAVE(Base.MARIA, Type.MESSAGE, "Your inventory will be saved!"),
    /**
     * The '&' codes switch color mid-sentence once textComponent parses them; the text still goes
     * through String.format, so a literal percent sign would have to be written as '%%'.
     */
    INVENTORY_WILL_NOTE_SAVE(Base.MARIA, Type.MESSAGE, "Your inventory will &4not&3 be saved. You must recollect yourself."),
    INVENTORY_SAVE(Base.MARIA, Type.MESSAGE, "Saved!"),
    INVENTORY_USAGE(Base.MARIA, Type.WARNING, "Usage: /keep-inventory [yes|no]"),
    INVENTORY_KEPT(Base.MARIA, Type.MESSAGE, "Stay calm! Your inventory has been saved!"),

    SPAWN_UNSET(Base.MARIA, Type.WARNING, "The world spawn has not been set!"),
    SPAWN_COMMENCE(Base.MARIA, Type.MESSAGE, "Commencing spawn!"),
    SPAWN_OTHER(Base.MARIA, Type.MESSAGE, "Commencing spawn for player %s!"),
    SPAWN_OTHER_FAIL(Base.MARIA, Type.WARNING, "That player could not be found"),
    SPAWN_SET(Base.MARIA, Type.MESSAGE, "Set spawn at %s"),

    SPLEEF_LIST(Base.SPLEEF, Type.MESSAGE, "Arena list (%d):"),
    SPLEEF_NO_ENTER(Base.SPLEEF, Type.WARNING, "You are not allowed to enter the Spleef Arena!"),
    SPLEEF_NO_LEAVE(Base.SPLEEF, Type.WARNING, "You are not allowed to leave the Spleef Arena whilst in a game!"),
    SPLEEF_NO_ARENA(Base.SPLEEF, Type.WARNING, "You need to select an existing Spleef Arena!"),
    SPLEEF_START(Base.SPLEEF, Type.MESSAGE, "Starting the game!"),
    /**
     * The sentence stops after 'You can now ', so it reads unfinished on its own;
     * SPLEEF_STARTABLE_APPEND supplies the ending without repeating the prefix.
     */
    SPLEEF_STARTABLE(Base.SPLEEF, Type.MESSAGE, "There are now %d players in the game. You can now "),
    SPLEEF_STARTABLE_APPEND(Base.SPLEEF, Type.MESSAGE, " the game!", prefix = false),
    SPLEEF_STARTED(Base.SPLEEF, Type.MESSAGE, "You have started a game in %s!"),
    /**
     * Like SPLEEF_STARTABLE, this is the first half of a sentence whose closing '!' comes from the
     * prefix-less SPLEEF_CREATED_APPEND.
     */
    SPLEEF_CREATED(Base.SPLEEF, Type.MESSAGE, "%s has started a game in "),
    SPLEEF_CREATED_APPEND(Base.SPLEEF, Type.MESSAGE, "!", prefix = false),
    SPLEEF_JOIN(Base.SPLEEF, Type.MESSAGE, "You have joined the game in %s with currently %d players!"),
    SPLEEF_JOINED(Base.SPLEEF, Type.MESSAGE, "%s has joined the game with currently %d players!"),
    SPLEEF_CANT_START(Base.SPLEEF, Type.WARNING, "You can't start the game with only one player!"),
    SPLEEF_CANT_LEAVE_NO_JOIN(Base.SPLEEF, Type.WARNING, "You can't leave if you are not in a game!"),
    SPLEEF_CANT_LEAVE_RUNNING(Base.SPLEEF, Type.WARNING, "You can't leave while the game is running!"),
    SPLEEF_CANT_JOIN_JOINED(Base.SPLEEF, Type.WARNING, "You can't join this game because you have already joined %s!"),
    SPLEEF_CANT_JOIN_RUNNING(Base.SPLEEF, Type.WARNING, "You can't join the game at %s because it is already running!"),
    SPLEEF_CANT_CHANGE_GAMEMODE(Base.SPLEEF, Type.WARNING, "You can't change your gamemode during a game!"),
    SPLEEF_WIN(Base.SPLEEF, Type.AWESOME, "You have won! Congratulations!"),
    SPLEEF_WON(Base.SPLEEF, Type.AWESOME, "%s has won the game at %s! Congrats!!"),
    SPLEEF_DEAD(Base.SPLEEF, Type.MESSAGE, "You have died! You lost."),
    SPLEEF_DIED(Base.SPLEEF, Type.MESSAGE, "%s has fallen! Only %d players left..."),
    SPLEEF_LEAVE(Base.SPLEEF, Type.MESSAGE, "You have left the game in %s!"),
    SPLEEF_LEFT(Base.SPLEEF, Type.MESSAGE, "%s has left the arena... %d players left."),
    SPLEEF_NEW_HOST(Base.SPLEEF, Type.MESSAGE, "%s is the new host for the game in %s!"),
    SPLEEF_ENDED_EMPTY(Base.SPLEEF, Type.MESSAGE, "The game in %s has ended because everybody left :'("),

    SPLEEF_USAGE(
        Base.SPLEEF,
        Type.MESSAGE,
        "spleef",
        listOf(
            Usage("list", "Shows the list of all Spleef Arenas"),
            Usage("join {arena}", "Joins a game in the specified Spleef Arena"),
            Usage("leave", "Leaves the current game"),
            Usage("start", "Starts the game if you are the host"),
        )
    );

    /**
     * Arguments are used only on the plain path; usage constants ignore them. If there are fewer
     * arguments than placeholders, String.format throws. Example: HOME_SET("base") becomes 'You
     * have set the location for base!' in dark aqua, and the prefix turns it into '[Maria] You
     * have set the location for base!'.
     */
    operator fun invoke(vararg args: Any): TextComponent {
        val color = type.color
        // The header reads 'Usage: <message>', so HOME_HELP starts with 'Usage: home' and lists
        // four entries under it.
        val text = if (uses.isNotEmpty()) {
            Component.text {
                it.append(Component.text("Usage", color))
                    .append(Component.text(": ", NamedTextColor.GRAY))
                    .append(Component.text(message, NamedTextColor.GREEN))

                // Each entry starts with its own newline component, so the entries stack under the
                // header. The command is always green, while the description takes the constant's
                // type color.
                uses.forEach { usage ->
                    it
                        .append(textComponent("\n"))
                        .append(Component.text(" - ", NamedTextColor.GRAY))
                        .append(Component.text(usage.command, NamedTextColor.GREEN))
                        .append(Component.text(": ", NamedTextColor.GRAY))
                        .append(Component.text(usage.description, color))
                }
            }
        } else {
            // The type color set here is the default for any parsed parts that have no '&' code of
            // their own.
            textComponent(message, *args).color(color)
        }

        // For example, SPLEEF_START renders as '[Spleef] Starting the game!', with gray brackets,
        // a green section name and a dark aqua body.
        return if (prefix) {
            Component.text {
                it.append(Component.text('[', NamedTextColor.GRAY))
                    .append(Component.text(base.text, NamedTextColor.GREEN))
                    .append(Component.text("] ", NamedTextColor.GRAY))
                    .append(text)
            }
        } else text
    }
}

/**
 * Formatting happens before parsing, so '&' sequences inside the arguments are also read as
 * formatting codes.
 */
fun textComponent(message: String, vararg args: Any): TextComponent =
    LegacyComponentSerializer
        .legacy('&')
        .deserialize(String.format(message, *args))

/**
 * The color and bold style sit on the inner text, while the events sit on the outer builder and
 * cover the whole component; a null event leaves that event unset.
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

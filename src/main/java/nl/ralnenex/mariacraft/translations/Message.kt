/*
 * Builds Adventure chat components from a small builder language. The companion functions run an
 * init lambda on a MessageBuilder, which gathers text, url, click and component-placeholder
 * sections plus optional usage entries into an immutable Message. Invoking that Message with
 * arguments renders an optional "[Base] " prefix. It then renders either a usage layout or the
 * plain sections in order, passing the same argument array to every String.format call. The Type
 * supplies the default color, and each section's own color or decoration overrides it.
 */
package nl.ralnenex.mariacraft.translations

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.NamedTextColor.BLUE
import net.kyori.adventure.text.format.NamedTextColor.DARK_AQUA
import net.kyori.adventure.text.format.NamedTextColor.GOLD
import net.kyori.adventure.text.format.NamedTextColor.GRAY
import net.kyori.adventure.text.format.NamedTextColor.GREEN
import net.kyori.adventure.text.format.NamedTextColor.RED
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.text.format.TextDecoration.BOLD

// Simplifies Adventure for custom messages
class Message private constructor(
	private val base: Base,
	private val type: Type,
	private val sections: List<Section>,
	private val uses: List<Usage> = listOf(),
	private val prefix: Boolean = true
) {


	////////// General Fields  ///////////////////

	enum class Base {
		MARIA, SPLEEF;

		/**
		 * Each underscore becomes a space and every word is capitalised, so MARIA renders as
		 * "Maria".
		 */
		val text: String = name.split('_').joinToString(" ") { str ->
			str.lowercase()
				.replaceFirstChar { it.uppercaseChar() }
		}
	}

	// message type
	enum class Type(val color: NamedTextColor, val decoration: TextDecoration? = null) {
		WARNING(RED), MESSAGE(DARK_AQUA), AWESOME(GOLD)
	}


	////////// Companion Functions ///////////////////

	companion object {
		// message
		fun message(text: String? = null, init: MessageBuilder.() -> Unit = {}) =
			build(Type.MESSAGE, text, init)

		// warning
		fun warning(text: String? = null, init: MessageBuilder.() -> Unit = {}) =
			build(Type.WARNING, text, init)

		// awesome
		fun awesome(text: String? = null, init: MessageBuilder.() -> Unit = {}) =
			build(Type.AWESOME, text, init)

		// build the MessageBuilder from the given `init` lambda
		private fun build(type: Type, text: String?, init: MessageBuilder.() -> Unit) = MessageBuilder(type).apply {
			// The text passed to message, warning or awesome becomes the first section, ahead of
			// anything added inside init.
			if (text != null)
				text(text)

			init()
		}.build()
	}

	// class to help build the adventure component from the fun
	class MessageBuilder(private val type: Type) {
		var base = Base.MARIA
		var prefix = true

		private val sections = mutableListOf<Section>()
		private val uses = mutableListOf<Usage>()

		fun text(text: String, color: NamedTextColor? = null, decoration: TextDecoration? = null) {
			sections.add(Text(text, color, decoration))
		}

		fun component(arg: Int = 1) {
			// The index is 1-based and stored 0-based, so component(2) later reads args[1]. The
			// assert only fires when JVM assertions are enabled.
			assert(arg > 0) { "Component argument index must be bigger than 0" }
			sections.add(ComponentSection(arg - 1))
		}

		fun url(url: String) {
			sections.add(Url(url))
		}

		fun click(text: String, command: String? = null, hover: String? = null) {
			sections.add(Click(text, command, hover))
		}

		fun use(command: String, description: String) {
			uses.add(Usage(command, description))
		}

		fun build(): Message {
			// toList copies both lists, so calls on the builder after build do not change the
			// Message.
			return Message(base, type, sections.toList(), uses.toList(), prefix)
		}
	}

	private data class Usage(val command: String, val description: String)


	////////// Section Classes  ///////////////////

	private open class Section

	private open class Text(val text: String, val color: NamedTextColor?, val decoration: TextDecoration?) : Section()

	/**
	 * The URL is also the displayed text, so it is formatted with the args, shown in SPECIAL and
	 * underlined.
	 */
	private class Url(val url: String) : Text(url, SPECIAL, TextDecoration.UNDERLINED)

	private class Click(
		text: String,
		val clickEvent: String? = null,
		val hoverEvent: String? = null
	) : Text(text, BLUE, BOLD)

	private class ComponentSection(val arg: Int) : Section()


	////////// Object Functions  ///////////////////

	// finally build the Message
	operator fun invoke(vararg args: Any?): TextComponent {
		val component = Component.text()

		if (prefix) buildPrefix(component)

		when {
			// When any usage entry exists, the sections are rendered in HIGHLIGHT after "Usage: "
			// instead of in the type color, followed by one line per entry.
			uses.isNotEmpty() -> buildUsage(component, *args)
			else -> buildMessage(component, type.color, type.decoration, *args)
		}

		return component.build()
	}

	private fun buildUsage(component: TextComponent.Builder, vararg args: Any?) {
		component.append(
			Component.text("Usage", type.color),
			Component.text(": ", SPECIAL)
		)

		// add the message after 'Usage: '
		buildMessage(component, HIGHLIGHT, null, *args)

		uses.forEach { entry ->
			component.append(
				Component.text("\n - ", SPECIAL),
				Component.text(entry.command, HIGHLIGHT),
				Component.text(": ", SPECIAL),
				Component.text(entry.description, type.color)
			)
		}
	}

	private fun buildMessage(component: TextComponent.Builder, color: NamedTextColor, decoration: TextDecoration?, vararg args: Any?) {
		sections.forEach { section ->
			val comp: Component = when (section) {
				is ComponentSection -> args[section.arg] as Component

				is Text -> buildTextComponent(section, color, decoration, *args)

				else -> throw Error()
			}

			component.append(comp)
		}
	}

	/**
	 * Every Text section is run through String.format with all args, including those meant for
	 * component slots, so a literal percent sign must be written as %%. For example, "Hi %s" with
	 * ("Bob") renders "Hi Bob".
	 */
	private fun buildTextComponent(
		section: Text,
		color: NamedTextColor,
		decoration: TextDecoration?,
		vararg args: Any?
	): TextComponent {
		// Build section
		val text = String.format(section.text, *args)

		// The section's own color wins over the passed color, so Click text stays BLUE even inside
		// a usage message.
		val color = section.color ?: color
		var comp = Component.text(text, color)

		// Add decoration
		val deco = section.decoration ?: decoration
		// A decoration is only applied when it is non-null, which means MESSAGE, WARNING and
		// AWESOME add none unless the section sets one.
		if (deco != null) comp = comp.decoration(deco, true)

		when (section) {
			// Add click/hover events
			is Click -> {
				// The command is formatted with the args, so "/tp %s" with ("Bob") runs "/tp Bob".
				// A null command adds no click event.
				val click = section.clickEvent?.let { String.format(it, *args) }
				if (click != null) {
					comp = comp.clickEvent(ClickEvent.runCommand(click))
				}

				val hover = section.hoverEvent?.let { String.format(it, *args) }
				if (hover != null) {
					comp = comp.hoverEvent(
						HoverEvent.showText(Component.text(hover))
					)
				}

			}

			// URL
			is Url ->
				comp = comp.clickEvent(
					ClickEvent.openUrl(
						String.format(section.url, *args)
					)
				)
		}

		return comp
	}

	/**
	 * Produces "[Maria] " with gray brackets and the base name in HIGHLIGHT.
	 */
	private fun buildPrefix(component: TextComponent.Builder): TextComponent.Builder {
		return component.append(
			Component.text('[', SPECIAL),
			Component.text(base.text, HIGHLIGHT),
			Component.text("] ", SPECIAL)
		)
	}

}

// used in general
private val HIGHLIGHT = GREEN
/**
 * SPECIAL is the default color of Url sections and the color of every bracket and separator.
 */
val SPECIAL = GRAY

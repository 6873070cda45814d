/*
 * Defines the plugin's chat texts as fixed Message values, grouped into nested objects per
 * feature. Each value comes from one of Message's message, warning or awesome factories. A factory
 * gets either a plain string or a MessageBuilder block that chains text, click, url, use and
 * component pieces, sometimes with prefix switched off. Placeholders are positional format
 * specifiers such as %1$s; the dollar sign is escaped because Kotlin would otherwise read it as a
 * string template. Spleef texts go through private helpers that set the Spleef base before running
 * the caller's block.
 */
package nl.ralnenex.mariacraft.translations

import net.kyori.adventure.text.format.NamedTextColor

/**
 * As a Kotlin object, Messages is created on first access, and each nested object is created
 * separately when it is first touched.
 */
object Messages {

	/**
	 * Both command-level errors switch prefix off inside their builder block.
	 */
	val CMD_DISABLED =
		Message.warning("The plugin for this command is disabled.") { prefix = false }

	val CMD_MUST_BE_PLAYER =
		Message.warning("You must be a player to execute this command.") { prefix = false }

	val MARIA_UP_TO_DATE = Message.message {
		text("You are running the latest version: ")
		text("%1\$s", NamedTextColor.GOLD)
	}

	/**
	 * Argument order is new version, then current version, then the link; the "\n" puts the link
	 * on its own line.
	 */
	val MARIA_UPDATE_AVAILABLE = Message.message {
		text("There is a new version available: ")
		text("%1\$s", NamedTextColor.GOLD)
		text(" (current version: ")
		text("%2\$s", NamedTextColor.GOLD)
		text(")\n")
		url("%3\$s")
	}

	val MARIA_MISSING_PLUGIN = Message.warning("You must supply a plugin name.")

	val MARIA_UNKNOWN_PLUGIN = Message.warning("Plugin %1\$s does not exist.")

	val MARIA_PLUGIN_ALREADY_ENABLED = Message.warning("Plugin %1\$s is already enabled.")

	val MARIA_PLUGIN_ALREADY_DISABLED = Message.warning("Plugin %1\$s is already disabled.")

	/**
	 * Argument 1 is the plugin name and argument 2 the failure reason, which gets the SPECIAL
	 * styling.
	 */
	val MARIA_PLUGIN_ENABLE_FAILED = Message.warning {
		text("Plugin %1\$s could not be enabled: ")
		text("%2\$s", SPECIAL)
	}

	val MARIA_PLUGIN_ENABLED = Message.message("Plugin %1\$s is enabled!")

	val MARIA_PLUGIN_DISABLED = Message.message("Plugin %1\$s is disabled!")

	/**
	 * This is the header line. Argument 1 appears in parentheses and is followed by a colon.
	 */
	val MARIA_STATUS = Message.message("Plugin status") {
		text(" (", SPECIAL)
		text("%1\$s", NamedTextColor.GOLD)
		text("):", SPECIAL)
	}

	/**
	 * Through mariaStatus, argument 1 is the plugin name, so the status word follows "name: ".
	 */
	val MARIA_STATUS_ACTIVE = Message.message {
		mariaStatus()
		text("ACTIVE", NamedTextColor.GREEN)
	}

	/**
	 * Argument 2 follows the red word after a dash, e.g. "INACTIVE - disabled in config".
	 */
	val MARIA_STATUS_INACTIVE = Message.message {
		mariaStatus()
		text("INACTIVE", NamedTextColor.RED)
		text(" - %2\$s", SPECIAL)
	}

	/**
	 * Each use call adds one subcommand with its description under the "maria" heading.
	 */
	val MARIA_HELP = Message.message("maria") {
		use("version", "Check for an update")
		use("status", "Show the status of all Maria plugins")
		use("enable {plugin}", "Enable a Maria plugin")
		use("disable {plugin}", "Disable a Maria plugin")
	}

	/**
	 * Shared start of both status lines: prefix off, a newline and dash as a bullet, then argument
	 * 1 and a colon. Because it runs first in the block, a later line in that block could still
	 * change prefix.
	 */
	private fun Message.MessageBuilder.mariaStatus() {
		prefix = false
		text("\n - ", SPECIAL)
		text("%1\$s")
		text(": ", SPECIAL)
	}

	object Back {

		val COMMENCE = Message.message("Commencing teleport!")

		val MISSING = Message.warning("No previous location known.")
	}

	object Home {

		/**
		 * %1$d is a decimal conversion, so the count passed in must be an integer type rather than
		 * a string.
		 */
		val LIST = Message.message("Home list") {
			text(" (", SPECIAL)
			text("%1\$d")
			text("):", SPECIAL)
		}

		/**
		 * Argument 1 is used twice, as the shown text and inside the command. A home "base" shows
		 * "base" and runs "/home base" when clicked, with "Teleport here!" as the third value.
		 */
		val LIST_ENTRY = Message.message {
			prefix = false
			text("\n - ", SPECIAL)
			click("%1\$s", "/home %1\$s", "Teleport here!")
		}

		val SET = Message.message("You have set the location for %1\$s!")

		/**
		 * Argument 1 is the home limit and must be an integer because of the d conversion.
		 */
		val MAX_HOMES_REACHED = Message.warning {
			text("You already have the maximum amount of ")
			text("%1\$d", NamedTextColor.GOLD)
			text(" homes.")
		}

		val TELEPORT = Message.message("Teleporting to %1\$s!")

		val NO_HOME = Message.warning("Home '%1\$s' does not exist.")

		val PROHIBITED = Message.warning("Home '%1\$s' has a prohibited name.")

		val DELETED = Message.message("Home '%1\$s' has been deleted.")

		val HELP = Message.message("home") {
			use("help", "Shows this help message")
			use("list", "Show all your homes")
			use("set {home}", "Teleport to a home (default if none given)")
			use("delete {home}", "Delete a home (default if none given)")
		}
	}

	object Inventory {

		val WILL_SAVE = Message.message("Your inventory will be saved!")

		val WONT_SAVE = Message.message {
			text("Your inventory will ")
			text("not", NamedTextColor.DARK_RED)
			text(" be saved. You must recollect your items yourself.")
		}

		val KEPT = Message.message("Stay calm! Your inventory has been saved!")

		/**
		 * The bare " - " line describes running the command with no argument, before the two use
		 * lines.
		 */
		val HELP = Message.message("keep-inventory") {
			text(" - ", SPECIAL)
			text("Shows the current setting for you")
			use("yes", "Enable the plugin for you")
			use("no", "Disable the plugin for you")
		}
	}

	object Spawn {

		val SET = Message.message("Set spawn at %1\$s.")

		val UNSET = Message.warning("The world spawn has not been set!")

		val COMMENCE = Message.message("Teleporting to spawn!")

		/**
		 * component() holds the player's place in the sentence, and this text uses no format
		 * specifier.
		 */
		val OTHER = Message.message {
			text("Teleporting ")
			component()
			text(" to spawn!")
		}

		val OTHER_FAIL = Message.warning("That player could not be found.")
	}

	object Warp {

		val ADDED = Message.message("Warp '%1\$s' has been added.")

		val LIST = Message.message("Warp list") {
			text(" (", SPECIAL)
			text("%1\$d")
			text("):", SPECIAL)
		}

		val LIST_ENTRY = Message.message {
			prefix = false
			text("\n - ", SPECIAL)
			click("%1\$s", "/warp %1\$s", "Teleport here!")
		}

		val TELEPORT = Message.message("Teleporting to warp '%1\$s'!")

		/**
		 * The text's specifier starts at %2$s, after the component() piece, so the warp name is
		 * argument 2.
		 */
		val TELEPORT_OTHER = Message.message {
			text("Teleporting ")
			component()
			text(" to warp '%2\$s'!")
		}

		val TELEPORT_FAILED = Message.warning("Could not teleport to warp '%1\$s'.")

		/**
		 * Argument 1 is the warp name and argument 2 the world name.
		 */
		val WORLD_UNAVAILABLE = Message.warning("Warp '%1\$s' belongs to unavailable world '%2\$s'.")

		val NO_WARP = Message.warning("Warp '%1\$s' does not exist.")

		val NO_PLAYER = Message.warning("Player '%1\$s' could not be found.")

		val NO_PERMISSION = Message.warning {
			text("You do not have permission ")
			text("%1\$s", NamedTextColor.GOLD)
			text(".")
		}

		val MISSING_NAME = Message.warning("You must supply a warp name.")

		val PROHIBITED = Message.warning("Warp '%1\$s' has a prohibited name.")

		val HELP = Message.message("warp") {
			use("add {warp}", "Add or update a warp at your location")
			use("list", "Show all warps")
			use("{warp}", "Teleport to a warp")
			use("{warp} {player}", "Teleport another player to a warp")
		}
	}

	/**
	 * Every value here except HELP is built through spleefMessage, spleefWarning or spleefAwesome,
	 * so each carries the SPLEEF base.
	 */
	object Spleef {

		val TITLE_STARTED = spleefMessage {
			prefix = false
			text("Happy ")
			text("Spleefing", NamedTextColor.GOLD)
			text("!")
		}

		val TITLE_COUNTDOWN = spleefMessage {
			prefix = false
			text("Starting ")
			text("Spleef", NamedTextColor.GOLD)
			text(" in ")
			text("%1\$d", NamedTextColor.GOLD)
			text("...")
		}

		val NAME_SPADE = spleefMessage {
			prefix = false
			text("Spleefer", NamedTextColor.AQUA)
		}

		val ERROR_ENDED = spleefWarning("The game has ended. Sorry.")
		val ERROR_MISSING_INVENTORY =
			spleefWarning("We have no previous player data available for you. Did you lose anything?")

		val LIST = spleefMessage("Arena list") {
			text(" (", SPECIAL)
			text("%1\$d")
			text("):", SPECIAL)
		}

		/**
		 * The shown text (argument 1) and the join target (argument 2) are separate, so an arena
		 * can show one label while the command uses another value.
		 */
		val LIST_ENTRY = spleefMessage {
			prefix = false
			text("\n - ", SPECIAL)
			click("%1\$s", "/spleef join %2\$s", "Join the arena!")
		}

		val NO_ENTER = spleefWarning("You are not allowed to enter the Spleef Arena at this time!")

		val NO_LEAVE = spleefWarning("You are not allowed to leave the Spleef Arena whilst in a game!")

		val NO_ARENA = spleefWarning("Arena does not exist!")

		val START = spleefMessage("Starting the game!")

		/**
		 * This click passes only a label and a command, with no third hover value, unlike the list
		 * entries.
		 */
		val STARTABLE = spleefMessage {
			text("There are now %1\$d players in the game. You can now ")
			click("start", "/spleef start")
			text(" the game!")
		}

		val STARTED = spleefMessage("You have started a game in %1\$s!")
		/**
		 * After component(), argument 2 is the arena label shown and argument 3 the value put into
		 * the join command.
		 */
		val CREATED = spleefMessage {
			component()
			text(" has started a game in ")
			click("%2\$s", "/spleef join %3\$s", "Join this arena!")
			text("!")
		}

		val JOIN = spleefMessage("You have joined the game in %1\$s with currently %2\$d players!")
		/**
		 * The player count is argument 2 and uses the d conversion.
		 */
		val JOINED = spleefMessage {
			component()
			text(" has joined the game with currently %2\$d players!")
		}

		val CANT_START = spleefWarning("You can't start the game with only one player!")
		val CANT_LEAVE_NO_JOIN = spleefWarning("You can't leave if you are not in a game!")
		val CANT_LEAVE_RUNNING = spleefWarning("You can't leave while the game is running!")
		val CANT_JOIN_JOINED = spleefWarning("You can't join this game because you have already joined %1\$s!")
		val CANT_JOIN_RUNNING = spleefWarning("You can't join the game at %1\$s because it is already running!")
		val CANT_CHANGE_GAMEMODE = spleefWarning("You can't change your gamemode during a game!")

		/**
		 * Both win texts use the awesome factory instead of message or warning.
		 */
		val WIN = spleefAwesome("You have won! Congratulations!")
		val WON = spleefAwesome {
			component()
			text(" has won the game at %2\$s! Congrats!!")
		}

		val DEAD = spleefMessage("You have died! You lost.")
		/**
		 * Argument 2 is the number of remaining players, as an integer.
		 */
		val DIED = spleefMessage {
			component()
			text(" has fallen! Only %2\$d players left...")
		}

		val LEAVE = spleefMessage("You have left the game in %s!")
		val LEFT = spleefMessage {
			component()
			text(" has left the arena... %2\$d players left.")
		}

		/**
		 * Argument 2 names the arena whose host changed.
		 */
		val NEW_HOST = spleefMessage {
			component()
			text(" is the new host for the game in %2\$s!")
		}

		val ENDED_EMPTY = spleefMessage("The game in %1\$s has ended because everybody left.")


		/**
		 * Built with Message.message directly instead of spleefMessage, so it does not get the
		 * SPLEEF base.
		 */
		val HELP = Message.message("spleef") {
			use("list", "Shows the list of all Spleef Arenas")
			use("join {arena}", "Join a game in the specified Spleef Arena")
			use("leave", "Leave the current game")
			use("start", "Starts the game if you are the host")
		}


		/**
		 * text defaults to null and init to an empty block, so callers may give a string, a block
		 * or both; the factory gets its own block that wraps init through spleef.
		 */
		private fun spleefMessage(text: String? = null, init: Message.MessageBuilder.() -> Unit = {}): Message =
			Message.message(text) { spleef(init) }

		private fun spleefWarning(text: String? = null, init: Message.MessageBuilder.() -> Unit = {}): Message =
			Message.warning(text) { spleef(init) }

		private fun spleefAwesome(text: String? = null, init: Message.MessageBuilder.() -> Unit = {}): Message =
			Message.awesome(text) { spleef(init) }


		/**
		 * base is assigned before init runs, so an init block that assigns base itself would
		 * override SPLEEF.
		 */
		private fun Message.MessageBuilder.spleef(init: Message.MessageBuilder.() -> Unit) {
			base = Message.Base.SPLEEF
			init()
		}
	}
}

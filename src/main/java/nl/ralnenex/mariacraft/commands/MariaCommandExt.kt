package nl.ralnenex.mariacraft.commands

import org.bukkit.entity.Player

/**
 * A MariaCommandExt provides an inheritable abstract implementation of MariaCommands.
 * Each command can have an associated class that extends this class, adding their own functionality.
 */
abstract class MariaCommandExt {
    /**
     * The extensions of this MariaCommandExt, keyed by their argument name.
     */
    open val extensions: Map<String, MariaCommandExt> = emptyMap()

    /**
     * The actual code to execute when a player types this command.
     *
     * @return true on success, false otherwise.
     */
    protected abstract fun onCommand(player: Player, label: String, args: Array<String>): Boolean

    /**
     * This function executes this command and all relevant extensions.
     *
     * @return true on success, false otherwise.
     */
    fun execute(player: Player, label: String, args: Array<String>): Boolean = nextExtension(args,
        { it.execute(player, args[0], getExtensionArguments(args)) },
        { onCommand(player, label, args) },
    )

    /**
     * This function executes this command and all relevant extensions when a player is using tab completion.
     *
     * @return a list of valid console/chat inputs.
     */
    open fun complete(player: Player, args: Array<String>): List<String> = nextExtension(args,
        { it.complete(player, getExtensionArguments(args)) },
        {
            // Suggestions cover only the first word past the deepest matched extension. With "ext"
            // an extension, ["ext", "a"] lists ext's keys and arguments, but ["ext", "a", "b"]
            // lists nothing.
            if(args.size == 1) {
                val list = ArrayList<String>()
                // Extension names come before plain arguments, and duplicates between them are
                // kept.
                list.addAll(extensions.keys)
                list.addAll(getArguments(player))
                list
            } else {
                emptyList()
            }
        }
    )

    /**
     * A list of valid arguments for this command, used with tab completion.
     *
     * @return a list of valid console/chat inputs.
     */
    protected open fun getArguments(player: Player) = emptyList<String>()


    /**
     * Returns all arguments, used for the arguments of command extensions (they don't include the name of the first extension)
     *
     * @return [args] without the first value.
     */
    private fun getExtensionArguments(args: Array<String>) =
        if(args.size > 1) args.copyOfRange(1, args.size) else arrayOf()

    /**
     * Executes the [main] function, or the still nested extensions of [args].
     *
     * If the current extension does not have any more nested extensions, [main] is executed instead.
     *
     * [ext] is executed when args[0] is a valid extension of this command's extension.
     */
    private fun <T>nextExtension(args: Array<String>, ext: (MariaCommandExt) -> T, main: () -> T) : T =
        if(args.isNotEmpty() && extensions.containsKey(args[0])) {
            // Reached only after containsKey(args[0]) returned true, so the lookup finds an entry.
            ext(extensions[args[0]]!!)
        } else {
            // Also taken for empty args, so a command typed without arguments runs its own
            // onCommand.
            main()
        }
}

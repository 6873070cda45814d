package nl.ralnenex.mariacraft.commands

/**
 * Argument names kept as constants so every use spells them the same.
 */
const val CMD_HELP = "help"
const val CMD_LIST = "list"

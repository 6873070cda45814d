@file:JvmName("CmdKeepInventoryKt")

package nl.ralnenex.mariacraft.plugins.inventory

/**
 * The match is case-sensitive, so "Yes" or "YES" gets the help text.
 */
const val ANSWER_YES = "yes"
const val ANSWER_NO  = "no"

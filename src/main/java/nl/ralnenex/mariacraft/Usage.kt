/*
 * Holds one subcommand pattern and its description for a help listing.
 */
package nl.ralnenex.mariacraft

class Usage(val command: String, val description: String)

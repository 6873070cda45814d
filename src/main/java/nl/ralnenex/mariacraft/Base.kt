/*
 * Names the plugin sections whose text appears inside bracketed message prefixes.
 */
package nl.ralnenex.mariacraft

enum class Base(val text: String) {
    MARIA("Maria"),
    SPLEEF("Spleef")
}

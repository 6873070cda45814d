/*
 * Phases of a spleef game; every state other than LOBBY counts as running.
 */
package nl.ralnenex.mariacraft.plugins.spleef

enum class SpleefState {

    LOBBY,
    STARTING,
    RUNNING

}

package nl.ralnenex.mariacraft.plugins.home

/**
 * Home name used whenever a HomeManager method is called without one.
 */
const val DEFAULT_HOME = "home"

package nl.ralnenex.mariacraft.plugins.home

/**
 * Config key for the per-player home limit; defaults to 3.
 */
internal const val MAX_HOMES_SETTING = "max-homes"
internal const val DEFAULT_MAX_HOMES = 3

package nl.ralnenex.mariacraft

/**
 * Why a sub-plugin is not active.
 */
enum class UnloadReason {
    DISABLED,
    EXCEPTION,
    MISSING_DEPENDENCY,
}

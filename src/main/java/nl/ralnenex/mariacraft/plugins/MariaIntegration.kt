package nl.ralnenex.mariacraft.plugins

/**
 * A MariaIntegration handles integration between an existing plugin and a MariaPlugin.
 *
 * Use [onDisable] to unregister any integration functionality that is still present.
 */
interface MariaIntegration {
    /**
     * enableIntegration calls this right after the integration is created.
     */
    fun onEnable()

    /**
     * Should undo whatever onEnable registered.
     */
    fun onDisable()
}

/*
 * Registers furnace recipes from a fixed table, each switched on by a boolean config entry.
 * saveDefaultConfig writes a true default for any missing entry, and onEnable reads the same entry
 * to decide whether to build and register each recipe. Both steps derive their names from
 * getRecipeName, so the config path and the recipe key stay matched.
 */
package nl.ralnenex.mariacraft.plugins.recipes

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.inventory.FurnaceRecipe
import org.bukkit.inventory.ItemStack

/**
 * Adds new custom item recipes.
 */
class RecipesPlugin(maria: Maria.Api) : MariaPlugin(maria) {
    private val recipes = mapOf(
        "leather" to RecipeData(
            source = Material.ROTTEN_FLESH,
            result = Material.LEATHER,
        )
    )

    override fun saveDefaultConfig(config: Maria.Api.MariaConfig) {
        recipes.forEach { (name, _) ->
            val configName = getRecipeName(name)
            // A value that is already set, even false, is kept as it is.
            if (!config.contains(configName)) {
                config[configName] = true
            }
        }
    }

    override fun onEnable() {
        // A missing entry reads as false, so that recipe is skipped.
        recipes.forEach { (name, data) ->
            if (!maria.config.getBoolean(getRecipeName(name), false)) return@forEach

            // Smelting one source item yields count result items, gives no experience and takes
            // 100 ticks.
            val recipe = FurnaceRecipe(
                /* key = */     getRecipeKey(name),
                /* result = */  ItemStack(data.result, data.count),
                /* source = */  data.source,
                /* experience = */ 0F,
                /* cookingTime = */ 100,
            )

            maria.addRecipe(this, recipe)
        }
    }

    private fun getRecipeKey(name: String): NamespacedKey {
        return maria.getNamespaceKey(this, getRecipeName(name))
    }

    /**
     * For example, "leather" becomes "recipes.leather", which serves as both the config path and
     * the namespaced key value.
     */
    private fun getRecipeName(name: String) = "recipes.$name"

    private data class RecipeData(
        val source: Material,
        val result: Material,
        val count: Int = 1,
    )
}

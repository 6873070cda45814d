/*
 * Base for spleef commands; each subclass gets the shared SpleefPlugin as spleef.
 */
package nl.ralnenex.mariacraft.plugins.spleef.commands

import nl.ralnenex.mariacraft.commands.MariaCommandExt
import nl.ralnenex.mariacraft.plugins.spleef.SpleefPlugin

abstract class SpleefCommandExt(protected val spleef: SpleefPlugin) : MariaCommandExt()

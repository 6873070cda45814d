/*
 * Checks whether a newer plugin release exists by fetching GitLab repository tags and CurseForge
 * server-mod files, keeping only versions found in both, and storing the highest as newestVersion.
 * Both check and the scheduled runner go through update, and hasUpdate then compares newestVersion
 * with currentVersion. The runner also logs the result and messages each online operator. A
 * current version of "nightly" skips fetching and never reports an update.
 */
package nl.ralnenex.mariacraft

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.scheduler.BukkitRunnable

class UpdateChecker(val currentVersion: String, logger: Logger) {
    private val pattern = Regex("\\d+\\.\\d+\\.\\d+")
    private val client = HttpClient()
    private val gson = GsonBuilder().create()
    // The system properties maria.update.gitlab and maria.update.curseforge point the check at other hosts.
    private val gitLabHost = System.getProperty("maria.update.gitlab", "https://gitlab.vendor.example")
    private val curseForgeHost = System.getProperty("maria.update.curseforge", "https://api.curseforge.com")

    var newestVersion: String = currentVersion
        private set

    fun check() {
        update()
    }

    fun close() = client.close()

    val hasUpdate: Boolean
        get() {
            if (currentVersion == "nightly") return false
            // A current version that is not in x.y.z form counts as outdated whenever it differs
            // from newestVersion. Otherwise the comparison is numeric, so "1.2.0" against "1.10.0"
            // compares 2 with 10 and reports an update.
            if (currentVersion != newestVersion) {
                return if (pattern.matches(currentVersion)) {
                    Version(currentVersion) < Version(newestVersion)
                } else {
                    true
                }
            }
            return false
        }

    fun sendMessage(player: Player) {
        player.sendMessage(
            Messages.MARIA_UPDATE_AVAILABLE(
                newestVersion,
                currentVersion,
                "https://dev.bukkit.org/projects/mariacraft"
            )
        )
    }

    /**
     * Runs update on whatever thread the scheduler uses, then logs the result and messages online
     * operators.
     */
    val runner: BukkitRunnable = object : BukkitRunnable() {
        override fun run() {
            update()
            if (hasUpdate) {
                logger.info(
                    listOf(
                        "New version available: $newestVersion",
                        "(current version $currentVersion)",
                        "https://dev.bukkit.org/projects/mariacraft"
                    )
                        .joinToString(" ")
                )

                if (hasUpdate) {
                    Bukkit.getOnlinePlayers()
                        .filter { it.isOp }
                        .forEach(::sendMessage)
                }
            }
        }
    }

    private fun update() {
        newestVersion = if (currentVersion == "nightly") currentVersion else getLatestVersion()
    }

    // Newest version that is published both as a GitLab tag and as a CurseForge release
    private fun getLatestVersion(): String {
        // Blocks the calling thread until both requests finish; the two requests run one after the
        // other.
        return runBlocking {
            val gitLabVersions = getGitLabVersions()
            val curseForgeVersions = getCurseForgeVersions()

            // Intersection uses the data-class equality on the raw string, so "1.2" and "1.2.0" do
            // not match. max throws NoSuchElementException when no version is in both sets, and
            // that exception leaves update uncaught.
            gitLabVersions.intersect(curseForgeVersions).max().version
        }
    }

    private suspend fun getGitLabVersions(): Set<Version> {
        val tags = getObjectList<GitLabTag>("$gitLabHost/api/v4/projects/10/repository/tags")
        // Tag names are used whole, so a non-numeric part makes compareTo throw
        // NumberFormatException during max.
        return tags.map { Version(it.name) }.toSet()
    }

    private suspend fun getCurseForgeVersions(): Set<Version> {
        val versions =
            getObjectList<CurseForgeVersion>("$curseForgeHost/servermods/files?projectIds=610331")
        // Only the first x.y.z found in a file name is kept, and files without one are dropped;
        // "Plugin v1.4.2" yields "1.4.2".
        return versions.filter { it.releaseType == "release" }.mapNotNull { pattern.find(it.name) }
            .map { Version(it.groupValues[0]) }.toSet()
    }

    private suspend inline fun <reified T> getObjectList(urlString: String): List<T> {
        val response: HttpResponse = client.get(urlString)
        val stringBody: String = response.body()
        // The anonymous TypeToken subclass captures the reified element type, so Gson builds a
        // list of T rather than a list of generic maps.
        return gson.fromJson(stringBody, object : TypeToken<List<T>>() {})
    }

    private data class Version(val version: String) : Comparable<Version> {
        /**
         * Parts are compared numerically, and missing trailing parts count as 0. For "1.2" against
         * "1.2.1", the third parts compare as 0 and 1, giving -1.
         */
        override fun compareTo(other: Version): Int {

            val thisParts = version.split(".")
            val otherParts = other.version.split(".")

            val max = maxOf(thisParts.size, otherParts.size)

            for (i in 0 until max) {
                val thisPart = if (i < thisParts.size) thisParts[i].toInt() else 0
                val thatPart = if (i < otherParts.size) otherParts[i].toInt() else 0

                if (thisPart < thatPart) return -1
                if (thisPart > thatPart) return 1
            }
            return 0

        }
    }

    private data class GitLabTag(val name: String)
    private data class CurseForgeVersion(val name: String, val releaseType: String)

}

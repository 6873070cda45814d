package nl.ralnenex.mariacraft

import java.io.File
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.io.TempDir
import standin.StandInServer
import standin.UpdateService

/**
 * Starts the plug-in from target/classes on the stand-in server, as the README's start does with the
 * jar, with the update check pointed at a stand-in of its two services.
 */
abstract class ServerTest {
    @TempDir
    lateinit var dir: File
    private var server: StandInServer? = null
    private var updates: UpdateService? = null

    val data get() = File(dir, "plugins/MariaCraft")

    fun start(
        vararg lines: String,
        blueMap: Boolean = true,
        dynmap: Boolean = true,
        tags: List<String> = listOf("1.0.0"),
        files: List<String> = listOf("MariaCraft-1.0.0.jar:release"),
    ): String {
        updates?.stop()
        val service = UpdateService(0, tags, files)
        updates = service
        System.setProperty("maria.update.gitlab", "http://127.0.0.1:${service.port()}")
        System.setProperty("maria.update.curseforge", "http://127.0.0.1:${service.port()}")
        server = StandInServer(dir, System.out)
        return server!!.start(File("target/classes"), blueMap, dynmap) + run(*lines)
    }

    fun run(vararg lines: String) = lines.joinToString("\n") { server!!.execute(it) }

    fun stop(): String = server!!.stop().also { server = null }

    @AfterEach
    fun tearDown() {
        server?.stop()
        updates?.stop()
    }
}

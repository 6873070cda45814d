/*
 * Keeps one value mirrored in a JSON file. The value is read when the object is built, reread by
 * load and written back pretty-printed by save, falling back to the supplied default whenever
 * reading fails.
 */
package nl.ralnenex.mariacraft

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.FileReader

class File<T>(api: Maria.Api, name: String, private val type: TypeToken<T>, private val default: () -> T) {

    private val dataFile: java.io.File = api.getFile("$name.json")
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Only load can replace this value; changes to a mutable value reach disk only when save is
     * called.
     */
    var data: T = loadData(); private set

    fun save() {
        dataFile.writeText(gson.toJson(data))
    }

    fun load(): T {
        data = loadData()
        return data
    }

    private fun loadData(): T {
        try {
            // An empty file reads as null, which also gets the default.
            return gson.fromJson(FileReader(dataFile), type.type) ?: default()
        } catch (e: Throwable) {
            // The default is returned but not written, so the file stays as it was until save.
            return default()
        }
    }

}

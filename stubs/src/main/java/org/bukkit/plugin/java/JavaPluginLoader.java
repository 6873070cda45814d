// Stand-in of Bukkit's JavaPluginLoader API: carries the server and its plug-in loggers, not the real Paper API.
package org.bukkit.plugin.java;

import java.util.function.Function;
import java.util.logging.Logger;
import org.bukkit.Server;

public final class JavaPluginLoader {
    final Server server;
    final Function<String, Logger> loggers;

    public JavaPluginLoader(Server server, Function<String, Logger> loggers) { this.server = server; this.loggers = loggers; }
}

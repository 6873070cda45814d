// Stand-in of Bukkit's CommandSender API, not the real Paper API.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {}

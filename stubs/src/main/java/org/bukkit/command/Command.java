// Stand-in for Paper's Command.
package org.bukkit.command;

/**
 * No getters here, unlike Bukkit's Command, which has getName and getUsage.
 */
public class Command {

    protected final String name, usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }
}

// Stand-in for Paper's ChatColor: only the code translation.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    // The given char before a colour or format code becomes §.
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}

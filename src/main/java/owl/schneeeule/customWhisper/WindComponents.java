/*
 * Turns config templates that use legacy colour codes into Adventure text components.
 * prepareStringForMiniMessage rewrites hex codes and single-character codes, written with & or the
 * section sign, as MiniMessage tags, and translateStringToTextComponent parses the result. Both
 * commands send every template through this path.
 */
package owl.schneeeule.customWhisper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class WindComponents {

    public static TextComponent translateStringToTextComponent(String input){

        // Tags added by the rewrite and any MiniMessage tags written directly in the template are
        // parsed in the same pass.
        return (TextComponent) MiniMessage.miniMessage().deserialize(prepareStringForMiniMessage(input));

    }

    public static String prepareStringForMiniMessage(String input){

        // Matches "&#" followed by six hex digits in either case, so "&#ff8800Hi" becomes
        // "<reset><#ff8800>Hi".
        Pattern pattern = Pattern.compile("&#[a-fA-F0-9]{6}");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()){
            String color = input.substring(matcher.start(), matcher.end());
            // String.replace rewrites every occurrence of that code at once. The matcher is
            // rebuilt because input is now a new string, and the loop ends when no hex code is
            // left.
            input = input.replace(color,"<reset><"+color.substring(1)+">");
            matcher = pattern.matcher(input);
        }

        // Colour codes get a leading <reset> so a new colour also clears earlier bold or italic,
        // as legacy codes do. The format codes k, l, m, n and o only add their tag, and r maps to
        // a bare <reset>. Only lowercase letters are matched, so "&A" stays as typed.
        input = input
                .replace("\u00a70","<reset><black>").replace("&0","<reset><black>")
                .replace("\u00a71","<reset><dark_blue>").replace("&1","<reset><dark_blue>")
                .replace("\u00a72","<reset><dark_green>").replace("&2","<reset><dark_green>")
                .replace("\u00a73","<reset><dark_aqua>").replace("&3","<reset><dark_aqua>")
                .replace("\u00a74","<reset><dark_red>").replace("&4","<reset><dark_red>")
                .replace("\u00a75","<reset><dark_purple>").replace("&5","<reset><dark_purple>")
                .replace("\u00a76","<reset><gold>").replace("&6","<reset><gold>")
                .replace("\u00a77","<reset><grey>").replace("&7","<reset><grey>")
                .replace("\u00a78","<reset><dark_grey>").replace("&8","<reset><dark_grey>")
                .replace("\u00a79","<reset><blue>").replace("&9","<reset><blue>")
                .replace("\u00a7a","<reset><green>").replace("&a","<reset><green>")
                .replace("\u00a7b","<reset><aqua>").replace("&b","<reset><aqua>")
                .replace("\u00a7c","<reset><red>").replace("&c","<reset><red>")
                .replace("\u00a7d","<reset><light_purple>").replace("&d","<reset><light_purple>")
                .replace("\u00a7e","<reset><yellow>").replace("&e","<reset><yellow>")
                .replace("\u00a7f","<reset><white>").replace("&f","<reset><white>")
                .replace("\u00a7k","<obfuscated>").replace("&k","<obfuscated>")
                .replace("\u00a7l","<bold>").replace("&l","<bold>")
                .replace("\u00a7m","<strikethrough>").replace("&m","<strikethrough>")
                .replace("\u00a7n","<underlined>").replace("&n","<underlined>")
                .replace("\u00a7o","<italic>").replace("&o","<italic>")
                .replace("\u00a7r","<reset>").replace("&r","<reset>");

        return input;
    }

}

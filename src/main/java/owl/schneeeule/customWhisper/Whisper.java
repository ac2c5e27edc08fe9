/*
 * Handles /whisper <player> <message>. It checks for a missing target, then for a target that is
 * offline or hidden, then for a missing message, and answers each case with its configured
 * template. On success it points both players at each other in the shared reply map so either can
 * use /reply. It then joins the remaining arguments into the message and sends the filled send
 * template to the sender and the receive template to the receiver.
 */
package owl.schneeeule.customWhisper;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextReplacementConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Whisper implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if (!(commandSender instanceof Player player)) {
            return false;
        }

        if (args.length < 1) {
            player.sendMessage(WindComponents.translateStringToTextComponent(CustomWhisper.instance.usage));
            return true;
        }

        Player receiver = Bukkit.getPlayer(args[0]);

        // A target the sender cannot see gets the same reply as an offline one, so hidden players
        // are not revealed. The typed argument, not a resolved name, fills {Receiver}.
        if (receiver == null || !player.canSee(receiver)) {
            player.sendMessage(WindComponents.translateStringToTextComponent(CustomWhisper.instance.offline.replace("{Receiver}",args[0]).replace("{receiver}",args[0])));
            return true;
        }

        // Only the target name was given.
        if (args.length < 2){
            player.sendMessage(WindComponents.translateStringToTextComponent(CustomWhisper.instance.empty));
            return true;
        }

        String senderName = player.getName();
        String receiverName = receiver.getName();

        if (CustomWhisper.reply.containsKey(player.getUniqueId())){
            CustomWhisper.reply.remove(player.getUniqueId());
        }
        // Both directions are stored, so the receiver can answer the sender and the sender can
        // keep replying to the receiver.
        CustomWhisper.reply.put(receiver, player.getUniqueId());

        if (CustomWhisper.reply.containsKey(receiver.getUniqueId())){
            CustomWhisper.reply.remove(receiver.getUniqueId());
        }
        CustomWhisper.reply.put(player, receiver.getUniqueId());

        StringBuilder stringBuilder = new StringBuilder();

        // Starts at 1 to skip the target name, so "/whisper Bob hi there" gives "hi there " with a
        // trailing space.
        for (int i = 1 ; i < args.length ; i++) {
            stringBuilder.append(args[i]).append(" ");
        }

        String content = stringBuilder.toString();

        // The & to section-sign conversion is applied only to the player's text and only with this
        // permission.
        if (player.hasPermission("whisper.colourcodes")){
            content = ChatColor.translateAlternateColorCodes('&',content);
        }

        // Here {Receiver} is the found player's own name from getName(), not the typed argument
        // used in the offline message.
        TextComponent sendMessage = WindComponents.translateStringToTextComponent(CustomWhisper.instance.send.replace("{Sender}",senderName).replace("{sender}",senderName).replace("{Receiver}",receiverName).replace("{receiver}",receiverName));
        sendMessage = (TextComponent) sendMessage.replaceText(TextReplacementConfig.builder().matchLiteral("{Content}").replacement(Component.text(content)).build());
        TextComponent receiveMessage = WindComponents.translateStringToTextComponent(CustomWhisper.instance.receive.replace("{Sender}",senderName).replace("{sender}",senderName).replace("{Receiver}",receiverName).replace("{receiver}",receiverName));
        receiveMessage = (TextComponent) receiveMessage.replaceText(TextReplacementConfig.builder().matchLiteral("{Content}").replacement(Component.text(content)).build());

        player.sendMessage(sendMessage);
        receiver.sendMessage(receiveMessage);

        return true;

    }

}

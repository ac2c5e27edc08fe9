/*
 * Handles /reply: it looks up the UUID stored for the sender in the shared reply map and whispers
 * to that player without a name argument. A sender with no entry gets the silent template, and a
 * partner who is offline gets the left template instead of a message. On success it records the
 * sender as the receiver's reply target so the receiver can answer back. It then builds and sends
 * the same pair of messages as Whisper.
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

public class Reply implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Console and other non-player senders get false, which makes Bukkit show the command's
        // usage text.
        if (!(commandSender instanceof Player player)) {
            return false;
        }

        if (CustomWhisper.reply.containsKey(player)){

            // getPlayer(UUID) gives null when the partner is not online; the branch below handles
            // that.
            Player receiver = Bukkit.getPlayer(CustomWhisper.reply.get(player));

            String senderName = player.getName();
            // The name comes from the offline player record, so the left message can still name a
            // partner who has gone.
            String receiverName = Bukkit.getOfflinePlayer(CustomWhisper.reply.get(player)).getName();

            if (receiver == null) {
                if (CustomWhisper.reply.containsKey(player.getUniqueId())){
                    CustomWhisper.reply.remove(player.getUniqueId());
                }
                // Only with the quit-clearing flag does a failed reply drop the sender's entry;
                // without it, each later /reply shows the left message again until the sender
                // whispers to someone new.
                if (CustomWhisper.instance.clearReplysOnQuit) {
                    CustomWhisper.reply.remove(player);
                }
                player.sendMessage(WindComponents.translateStringToTextComponent(CustomWhisper.instance.left.replace("{Receiver}",receiverName).replace("{receiver}",receiverName)));
                return true;
            }

            // Unlike Whisper there is no target argument, so every argument is message text and
            // zero arguments means an empty message.
            if (args.length < 1){
                player.sendMessage(WindComponents.translateStringToTextComponent(CustomWhisper.instance.empty));
                return true;
            }

            if (CustomWhisper.reply.containsKey(player.getUniqueId())){
                CustomWhisper.reply.remove(player.getUniqueId());
            }
            // Points the receiver back at the sender; the sender's own entry already names the
            // receiver, so it is left as is.
            CustomWhisper.reply.put(receiver, player.getUniqueId());

            StringBuilder stringBuilder = new StringBuilder();

            // Each word gets a trailing space, so args {"hi","there"} give "hi there ".
            for (int i = 0 ; i < args.length ; i++){
                stringBuilder.append(args[i]).append(" ");
            }

            String content = stringBuilder.toString();

            if (player.hasPermission("whisper.colourcodes")){
                content = ChatColor.translateAlternateColorCodes('&',content);
            }

            // Names are substituted before MiniMessage parsing, while {Content} is replaced
            // afterwards with a plain text component, so tags the player types are not parsed.
            // Both capitalisations of each placeholder are accepted.
            TextComponent sendMessage = WindComponents.translateStringToTextComponent(CustomWhisper.instance.send.replace("{Sender}",senderName).replace("{sender}",senderName).replace("{Receiver}",receiverName).replace("{receiver}",receiverName));
            sendMessage = (TextComponent) sendMessage.replaceText(TextReplacementConfig.builder().matchLiteral("{Content}").replacement(Component.text(content)).build());
            TextComponent receiveMessage = WindComponents.translateStringToTextComponent(CustomWhisper.instance.receive.replace("{Sender}",senderName).replace("{sender}",senderName).replace("{Receiver}",receiverName).replace("{receiver}",receiverName));
            receiveMessage = (TextComponent) receiveMessage.replaceText(TextReplacementConfig.builder().matchLiteral("{Content}").replacement(Component.text(content)).build());

            player.sendMessage(sendMessage);
            receiver.sendMessage(receiveMessage);

        } else {
            // Reached when the sender has no partner stored in the map.
            player.sendMessage(WindComponents.translateStringToTextComponent(CustomWhisper.instance.silent));
        }
        return true;
    }
}

package owl.schneeeule.customWhisper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Hosts the plug-in on the stand-in server and checks what the players get.
 */
class CustomWhisperTest {

    @TempDir
    File plugins;
    Server server = new Server();

    @BeforeEach
    void start() throws Exception {
        CustomWhisper.reply.clear();
        server.load(getClass().getClassLoader(), plugins);
        server.run("join Alice");
        server.run("join Bob");
    }

    List<String> messages(String name) {
        return Bukkit.getPlayer(name).messages;
    }

    @Test
    void whisperReachesBoth() {
        server.run("Alice /whisper bob hi there");
        assertEquals(List.of("<gray>[me -> </gray><gold>Bob</gold><gray>] </gray><white>hi there "), messages("Alice"));
        assertEquals(List.of("<gray>[</gray><gold>Alice</gold><gray> -> me] </gray><white>hi there "), messages("Bob"));
    }
}

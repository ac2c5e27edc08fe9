/*
 * Runs the plug-in named by plugin.yml on the test class path inside org.bukkit.Server, and checks
 * what whisper and reply send through the MiniMessage text each Player keeps. Before each test,
 * start clears the static CustomWhisper.reply map, builds a new Server that loads the plug-in
 * under a temporary plugins folder, and joins Alice and Bob. restart edits the written config.yml
 * and runs start again, so changed settings are read.
 */
package owl.schneeeule.customWhisper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Hosts the plug-in on the stand-in server and checks what the players get.
 */
class CustomWhisperTest {

    @TempDir
    File plugins;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // The map is static and outlives each Server, so without this a test would see earlier
        // tests' entries.
        CustomWhisper.reply.clear();
        server = new Server();
        server.load(getClass().getClassLoader(), plugins);
        server.run("join Alice");
        server.run("join Bob");
    }

    // Starts again on the config.yml already there, with one text changed.
    void restart(String from, String to) throws Exception {
        Path config = plugins.toPath().resolve("CustomWhisper/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
        // Alice and Bob join again as new Player objects, so references taken before a restart no
        // longer match.
        start();
    }

    List<String> messages(String name) {
        return Bukkit.getPlayer(name).messages;
    }

    String last(String name) {
        return messages(name).get(messages(name).size() - 1);
    }

    @Test
    void enableWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
        // The plug-in must have written the bundled /config.yml unchanged on enable.
        byte[] bundled = getClass().getResourceAsStream("/config.yml").readAllBytes();
        assertEquals(new String(bundled, StandardCharsets.UTF_8), Files.readString(plugins.toPath().resolve("CustomWhisper/config.yml")));
        // The changed text appears after the restart, so an existing config.yml is kept and read,
        // not overwritten.
        restart("Nobody to reply to.", "Nobody here.");
        server.run("Alice /reply hi");
        assertEquals("<red>Nobody here.", last("Alice"));
    }

    @Test
    void whisperReachesBoth() {
        server.run("Alice /whisper bob hi there");
        assertEquals(List.of("<gray>[me -> </gray><#ff8800>Bob</#ff8800><gray>] </gray><white>hi there "), messages("Alice"));
        assertEquals(List.of("<gray>[</gray><#ff8800>Alice</#ff8800><gray> -> me] </gray><white>hi there "), messages("Bob"));
    }

    @Test
    void whisperErrorPaths() {
        server.run("Alice /whisper");
        assertEquals("<red>Usage: /whisper [player] [message]", last("Alice"));
        server.run("Alice /whisper Carl hi");
        assertEquals("<red>Carl is not online.", last("Alice"));
        server.run("Alice /whisper Bob");
        assertEquals("<red>Please write a message.", last("Alice"));
        // Once Alice cannot see Bob, he counts as offline to her, the name is echoed as she typed
        // it, and Bob gets nothing.
        server.run("hide Alice Bob");
        server.run("Alice /whisper bob hi");
        assertEquals("<red>bob is not online.", last("Alice"));
        assertEquals(List.of(), messages("Bob"));
    }

    @Test
    void consoleGetsTheUsageFromPluginYml() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The console prints to System.out instead of keeping messages, so its output is captured
        // here.
        System.setOut(new PrintStream(printed, true));
        server.run("/whisper Bob hi");
        server.run("/reply hi");
        System.setOut(out);
        // Each usage comes from plugin.yml and is sent when the executor returns false; the
        // backslashes are MiniMessage escaping the angle brackets in that plain text.
        assertEquals("[Console] /whisper \\<player> \\<message>\n[Console] /reply \\<message>\n", printed.toString());
    }

    @Test
    void replyGoesBackAndForth() {
        server.run("Alice /whisper Bob hi");
        // Bob can reply because Alice's whisper set his target, and replies then keep going
        // between the two.
        server.run("Bob /reply back");
        assertEquals("<gray>[</gray><#ff8800>Bob</#ff8800><gray> -> me] </gray><white>back ", last("Alice"));
        server.run("Alice /reply again");
        assertEquals("<gray>[</gray><#ff8800>Alice</#ff8800><gray> -> me] </gray><white>again ", last("Bob"));
    }

    @Test
    void replyErrorPaths() {
        server.run("Alice /reply hi");
        assertEquals("<red>Nobody to reply to.", last("Alice"));
        server.run("Alice /whisper Bob hi");
        server.run("Bob /reply");
        assertEquals("<red>Please write a message.", last("Bob"));
        server.run("quit Alice");
        // With the default config, the first reply after Alice quits says she has left, and the
        // next finds nobody to reply to.
        server.run("Bob /reply hi");
        assertEquals("<red>Alice has left.", last("Bob"));
        server.run("Bob /reply hi");
        assertEquals("<red>Nobody to reply to.", last("Bob"));
    }

    @Test
    void onlyPermittedPlayersColourTheirMessages() {
        server.run("join Carl whisper.colourcodes");
        // Only Carl holds whisper.colourcodes, so only his &c becomes a § code, in whispers and
        // replies alike; Bob's and Alice's stay literal.
        server.run("Carl /whisper Bob &chi");
        assertTrue(last("Bob").endsWith("<white>\u00a7chi "));
        server.run("Bob /reply &chi");
        assertTrue(last("Carl").endsWith("<white>&chi "));
        server.run("Carl /reply &chi");
        assertTrue(last("Bob").endsWith("<white>\u00a7chi "));
        server.run("Alice /whisper Bob &chi");
        assertTrue(last("Bob").endsWith("<white>&chi "));
    }

    @Test
    void quitForgetsTheQuitterOnlyWhenConfigured() throws Exception {
        server.run("Alice /whisper Bob hi");
        Player alice = Bukkit.getPlayer("Alice");
        server.run("quit Alice");
        // Alice's Player was kept beforehand because looking her up by name fails once she is
        // offline.
        assertFalse(CustomWhisper.reply.containsKey(alice));
        restart("clear-replys-on-quit: true", "clear-replys-on-quit: false");
        server.run("Alice /whisper Bob hi");
        alice = Bukkit.getPlayer("Alice");
        server.run("quit Alice");
        assertTrue(CustomWhisper.reply.containsKey(alice));
        server.run("Bob /reply hi");
        server.run("Bob /reply hi");
        // Entry 0 is Alice's whisper; with clearing on quit turned off, both later replies still
        // name Alice.
        assertEquals(List.of("<red>Alice has left.", "<red>Alice has left."), messages("Bob").subList(1, 3));
    }
}

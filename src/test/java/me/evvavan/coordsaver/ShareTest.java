/*
 * Drives sharing and receiving end to end. The Share button's screens send public chat or /msg
 * whispers, which appear in Client.sent(). Incoming share lines gain a clickable Accept/Reject
 * reply whose Accept runs a local /coordsaver_accept command. Malformed accept commands store
 * nothing and send nothing. Each test joins its own server address, so stored files stay separate
 * per test.
 */
package me.evvavan.coordsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.evvavan.coordsaver.ui.CoordinateScreen;
import me.evvavan.coordsaver.ui.ManualShareScreen;
import me.evvavan.coordsaver.ui.ShareCoordinateScreen;

import net.minecraft.client.main.Main;

/** Sharing and receiving coordinates (ShareCoordinateScreen, ManualShareScreen, ShareAcceptHandler). */
class ShareTest {
    /**
     * The share text for a coordinate as Client.add creates it (Base at 1, 64, 1), and the exact
     * string expected on the server.
     */
    private static final String SHARED = "[CoordShare] Base (1.0, 64.0, 1.0) in minecraft:overworld";

    @BeforeEach
    void setUp() {
        Client.reset();
    }

    private static String acceptLink() {
        // The first sibling of the newest chat line is the Accept button, and its click event's
        // text shows the command it would run.
        return Client.newestChat().getSiblings().get(0).getStyle().clickEvent().toString();
    }

    /** J10: shared to public chat, to a listed player, or to a typed name (blank does nothing). */
    @Test
    void sharesToChatOrAPlayer() {
        // Listing Alex as online makes the share screen offer him a button.
        Client.run("join server share.example", "players Alex");
        Client.add("Base", "minecraft:overworld");
        Client.run("key shift+f");
        // Button offset 2 is Share.
        Client.clickRow("Base", 2);
        assertTrue(Client.screen() instanceof ShareCoordinateScreen);
        Client.run("click Share to Server Chat (Public)");
        assertTrue(Client.screen() instanceof CoordinateScreen);
        // The confirmation is in Korean although reset chose English.
        assertEquals("§a[좌표저장모드] 📢 전체 채팅으로 좌표를 공유했습니다!", Client.lastChat());

        Client.clickRow("Base", 2);
        Client.run("click 👤 Alex");
        Client.clickRow("Base", 2);
        // Pressing Send with the name box empty stays on ManualShareScreen and sends nothing,
        // which is why only three lines reach the server below.
        Client.run("click Share by typing name manually", "click Send");
        assertTrue(Client.screen() instanceof ManualShareScreen);
        assertTrue(Client.drawn(Client.MC.gameRenderer.screenFrame).contains("Enter the player name to whisper:"));
        Client.run("type 1 Bob", "click Send");
        assertTrue(Client.screen() instanceof CoordinateScreen);
        // Order of sends: the public line first, then Alex's whisper, then Bob's whisper.
        assertEquals(List.of(SHARED, "/msg Alex " + SHARED, "/msg Bob " + SHARED), Client.sent());
        assertEquals("§a[좌표저장모드] 📤 Bob님에게 좌표를 전송했습니다!", Client.lastChat());
    }

    /** J11: a shared line gets Accept/Reject; Accept stores it, Reject answers, neither reaches the server. */
    @Test
    void receivesAShare() throws Exception {
        // Not "Base": another test may have just shared that name, which is then skipped for 4 s.
        String camp = "[CoordShare] Camp (1.0, 64.0, 1.0) in minecraft:overworld";
        Client.run("join server receive.example", "chat Alex " + camp);
        // Main.plain strips the formatting codes, leaving the reply line's two buttons.
        assertEquals(" ↪ [Accept]  [Reject]", Main.plain(Client.lastChat()));
        Client.run("click [Accept]");
        // The file for a server is named server_ followed by the address, so this one holds only
        // what was accepted here.
        assertEquals(List.of(new Coordinate("Camp", "minecraft:overworld", 1, 64, 1)), Client.stored("server_receive.example"));
        assertEquals("§a[CoordSaver] ✅ Saved 'Camp'!", Client.lastChat());

        // The same share arrives again and is rejected this time, so the file keeps its single
        // entry.
        Client.run("chat Alex " + camp, "click [Reject]");
        assertEquals("§7[CoordSaver] ❌ Ignored shared coordinate.", Client.lastChat());
        assertEquals(1, Client.stored("server_receive.example").size());
        // Neither the accept command nor the rejection reached the server.
        assertEquals(List.of(), Client.sent());

        // A share line from Steve, the name the debug listing prints besides the added players,
        // stays plain chat with no buttons.
        Client.run("chat Steve " + camp);
        assertEquals("<Steve> " + camp, Client.lastChat());
    }

    @Test
    void recognisesSharesAfterAPrefixInBothLanguages() {
        // A whisper prefix before the Korean tag, a name with a space and a negative decimal are
        // all still recognised.
        Client.run("join server prefix.example", "chat Alex [귓속말] [좌표공유] 우리 집 (-5.5, 70.0, 3.0) in minecraft:the_nether");
        // The accept command joins name, x, y, z and world with pipes, the same form Client.add
        // feeds in.
        assertEquals("RunCommand[command=/coordsaver_accept|우리 집|-5.5|70.0|3.0|minecraft:the_nether]", acceptLink());
    }

    @Test
    void malformedAcceptCommandsSaveNothingAndStayLocal() throws Exception {
        // The three lines are an x with two dots, an empty world, and a line starting with '!'
        // instead of '/'. None is stored, and not even the line without a slash goes to the
        // server.
        Client.run("join server malformed.example",
                "say /coordsaver_accept|Bad|1.2.3|64|1|minecraft:overworld",
                "say /coordsaver_accept|NoWorld|1|64|1|",
                "say !coordsaver_accept|Typed|1|64|1");
        assertEquals(List.of(), Client.stored("server_malformed.example"));
        assertEquals(List.of(), Client.sent());
    }

    /** Own share echoed back by the server under another name within 4 s is not offered again. */
    @Test
    void skipsOwnShareReReceivedWithinFourSeconds() {
        Client.run("join server echo.example");
        Client.add("Base", "minecraft:overworld");
        Client.run("key shift+f");
        Client.clickRow("Base", 2);
        // The public share is followed at once by the same text from another sender, well inside 4
        // s, so no buttons are added and the newest chat is the plain line.
        Client.run("click Share to Server Chat (Public)", "chat Relay " + SHARED);
        assertEquals("<Relay> " + SHARED, Client.lastChat());
    }

    /** J16: the debug listing prints each online player's name. */
    @Test
    void debugListingPrintsOnlinePlayers() {
        Client.run("join server list.example", "players Alex Bob");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out while the debug listing runs. The finally block restores it, so a
        // failure cannot swallow the output of later tests.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            new me.evvavan.coordsaver.ui.Test().test();
        } finally {
            System.setOut(out);
        }
        // Steve is printed first, ahead of the two players added with "players".
        assertEquals(List.of("Steve", "Alex", "Bob"), printed.toString(StandardCharsets.UTF_8).lines().toList());
        // The listing only prints and sends nothing under Steve's name to the server.
        assertFalse(Client.sent().contains("Steve"));
    }
}
